// Stand-in for Qiniu's ResponseInfo (the app reads none of its details).
package com.qiniu.android.http;

public class ResponseInfo {
}
