/*
 * Education form; the base flow is unchanged, with only the layout, type and hint supplied.
 */
package com.evneno.skwyteacher.my.submitinfo;

import com.evneno.skwyteacher.R;

/**
 * 学历认证
 */
public class CommitEduActivity extends CommitCerActivity {
	public CommitEduActivity() {
		super(R.layout.activity_commitedu, "学历认证", "请输入毕业院校和学历");
	}
}
