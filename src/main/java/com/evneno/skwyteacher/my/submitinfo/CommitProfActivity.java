/*
 * Professional certificate form using the base flow with its own layout and hint.
 */
package com.evneno.skwyteacher.my.submitinfo;

import com.evneno.skwyteacher.R;

/**
 * 专业认证
 */
public class CommitProfActivity extends CommitCerActivity {
	public CommitProfActivity() {
		super(R.layout.activity_commitprof, "专业认证", "请输入专业证书名称");
	}
}
