// Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload (-1 not sent, -2 cancelled).
package com.qiniu.android.http;

public class ResponseInfo {
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}
}
