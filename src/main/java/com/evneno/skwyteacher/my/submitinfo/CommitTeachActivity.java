/*
 * Teacher qualification form using the base flow with its own layout, type and hint.
 */
package com.evneno.skwyteacher.my.submitinfo;

import com.evneno.skwyteacher.R;

/**
 * 教师认证
 */
public class CommitTeachActivity extends CommitCerActivity {
	public CommitTeachActivity() {
		super(R.layout.activity_committeach, "教师认证", "请输入教师资格证编号");
	}
}
