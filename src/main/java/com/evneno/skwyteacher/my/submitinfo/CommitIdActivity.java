/*
 * Identity form that adds an ID-card format check after the base empty check, so empty input still
 * shows the hint.
 */
package com.evneno.skwyteacher.my.submitinfo;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.utils.ToolUtils;

/**
 * 身份认证
 */
public class CommitIdActivity extends CommitCerActivity {
	public CommitIdActivity() {
		super(R.layout.activity_commitid, "身份认证", "请输入身份证号");
	}

	@Override
	protected String checkContent(String content) {
		String hint = super.checkContent(content);
		return hint == null && !ToolUtils.isIDCard(content) ? "身份证格式有误" : hint;
	}
}
