/*
 * Version-check result whose flags say whether a newer build exists and whether upgrading is
 * required, with a message and a download address to show. Only currentVersion can be written.
 */
package com.evneno.skwyteacher.basedata;

/**
 * The server's answer to the version check.
 */
public class UpDataVersion {
	private String currentVersion;
	private boolean newVersionAvailable;
	private boolean forceUpgrade;
	private String message;
	private String appUrl;

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

	public String getMessage() {
		return message;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
