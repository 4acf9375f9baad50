// Stand-in for EaseUI's EaseUser: how a chat user is shown.
package com.easemob.easeui.domain;

public class EaseUser {
	private final String username;
	private String nick;

	public EaseUser(String username) {
		this.username = username;
	}

	public void setNick(String nick) { this.nick = nick; }
	public void setAvatar(String avatar) { } // the plain chat view shows no pictures

	/** The nickname, or the user name when none is set. */
	public String getNick() { return nick != null ? nick : username; }
}
