/*
 * Every public call goes through request(), which sends JSON or form bodies over HttpURLConnection
 * and returns the body text. One static cookie is taken from each Set-Cookie answer and sent on
 * later calls. A 401 on a call that allows it triggers autoLogin and exactly one retry with
 * auto-login off. Connect and read timeouts become ConnectTimeoutException, and other I/O errors
 * return null. getImageUrl builds image addresses from keys.
 */
package com.evneno.skwyteacher.net;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器请求：返回应答内容（失败为null），保持登录cookie；
 * 服务器答复未登录(401)时用UserInfo缓存的手机号和密码自动登录后重发，无法登录则抛AutoLoginException
 */
public class HttpUtil {
	// 服务器地址，默认指向本机，可用系统属性server.host设置
	public static String Host = System.getProperty("server.host", "http://127.0.0.1:8080");
	// 图片地址前缀
	public static String imgHost = Host + "/img/";
	// 短信SDK的key（验证码由服务器发送，这里不需要真实的key）
	public static String mobAppKey = "";
	/**
	 * imgHost is built once, when the class loads, so assigning Host later does not change it.
	 */
	public static String mobAppsecret = "";
	public static String mobCountryNum = "86";
	// 登录后的会话cookie
	public static volatile String cookie;

	/**
	 * Sent as Content-Type only when there is a body.
	 */
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

	public static String getRequest(String url) throws AutoLoginException, ConnectTimeoutException {
		return request(url, null, null, true);
	}

	public static String postRequest(String url, JSONObject json) throws AutoLoginException, ConnectTimeoutException {
		// The JSON text is the body; a null json is not allowed here.
		return request(url, JSON, json.toString(), true);
	}

	public static String postRequest(String url, JSONArray json) throws AutoLoginException, ConnectTimeoutException {
		return request(url, JSON, json.toString(), true);
	}

	public static String postRequest(String url, Map<String, Object> map) throws AutoLoginException, ConnectTimeoutException {
		return request(url, JSON, new JSONObject(map).toString(), true);
	}

	public static String postFormRequest(String url, Map<String, Object> map) throws AutoLoginException, ConnectTimeoutException {
		// The map is form-encoded by form(), the same encoding autoLogin uses.
		return request(url, FORM, form(map), true);
	}

	// 不自动登录
	public static String postRequestNoLogin(String url, Map<String, Object> map) throws AutoLoginException, ConnectTimeoutException {
		// A 401 answer here is returned as text instead of triggering a login.
		return request(url, JSON, new JSONObject(map).toString(), false);
	}

	public static String getImageUrl(String path) {
		return getImageUrl(path, null);
	}

	// path为图片的key或完整地址，style为图片样式后缀（如"-s_avatar_160"）
	public static String getImageUrl(String path, String style) {
		// A null or empty path gives "" even when a style is passed.
		if (path == null || path.length() == 0) {
			return "";
		}
		// Keys get imgHost in front and full addresses are kept; key "a/b.jpg" with style
		// "-s_avatar_160" gives imgHost + "a/b.jpg-s_avatar_160".
		return (path.startsWith("http") ? path : imgHost + path) + (style == null ? "" : style);
	}

	private static String request(String url, String type, String body, boolean autoLogin)
			throws AutoLoginException, ConnectTimeoutException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are 10 s to connect and 20 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// With no body the request stays a GET. Writing to the output stream makes
			// HttpURLConnection send a POST.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and waits for the status line.
			int code = conn.getResponseCode();
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Only the part before the first ';' is kept: "SID=abc; Path=/" becomes "SID=abc".
				// The login answer also passes through here, which is how the retry after
				// autoLogin carries the new session.
				cookie = setCookie.split(";")[0];
			}
			// The retry passes false, so a second 401 comes back as a normal answer instead of
			// looping.
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED && autoLogin) {
				autoLogin();
				return request(url, type, body, false);
			}
			// For 400 and above the error body is returned as text, so a 500 with a JSON body
			// still reaches the caller; a missing error stream gives null.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until the stream ends, then decodes all bytes as UTF-8 at once
			// so multi-byte characters are not split.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (ConnectException | SocketTimeoutException e) {
			throw new ConnectTimeoutException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 用缓存的手机号和密码重新登录（与登录页相同的表单）
	private static synchronized void autoLogin() throws AutoLoginException, ConnectTimeoutException {
		UserInfo info = UserInfo.getInstance();
		// Without a cached phone and password there is nothing to log in with, so the caller gets
		// AutoLoginException.
		if (info.getPhone() == null || info.getPassword() == null) {
			throw new AutoLoginException("请先登录");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", info.getPhone());
		map.put("password", info.getPassword());
		map.put("userType", 2);
		map.put("clientId", info.getClientId());
		map.put("deviceToken", "");
		map.put("deviceType", "ANDROID");
		// auto-login is false here, so a 401 from the login URL cannot call autoLogin again.
		String body = request(Host + "/api/v1/login", FORM, form(map), false);
		try {
			// Success means status 0; a null body, another status or text that is not JSON all end
			// in AutoLoginException.
			if (body != null && new JSONObject(body).getInt("status") == 0) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new AutoLoginException("自动登录失败");
	}

	private static String form(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				// Null values are left out, while empty strings are kept: {deviceToken="",
				// clientId=null} gives "deviceToken=". Pair order follows the map's iteration
				// order.
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is always supported, so this encoding error cannot happen in practice and is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
