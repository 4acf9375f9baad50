// Stand-in for Qiniu's UploadManager: stores the file with the server stand-in (POST {Host}/qiniu/upload) and hands on its reply.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.evneno.skwyteacher.net.HttpUtil;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class UploadManager {

	/** Sends the file off the main thread; progress (once the bytes are sent) and completion come on the main thread. */
	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler,
			final UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject response = null;
				boolean sent = false;
				try {
					if (options == null || options.cancellationSignal == null || !options.cancellationSignal.isCancelled()) {
						StringBuilder url = new StringBuilder(HttpUtil.Host).append("/qiniu/upload?key=")
								.append(URLEncoder.encode(key, "UTF-8")).append("&token=").append(URLEncoder.encode(token, "UTF-8"));
						if (options != null && options.params != null)
							for (Map.Entry<String, String> e : options.params.entrySet())
								url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
										.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", options != null && options.mimeType != null ? options.mimeType
								: "application/octet-stream");
						OutputStream out = conn.getOutputStream();
						InputStream file = new FileInputStream(filePath);
						byte[] buf = new byte[8192];
						for (int n; (n = file.read(buf)) > 0;)
							out.write(buf, 0, n);
						file.close();
						out.close();
						sent = true;
						if (conn.getResponseCode() < 400) {
							InputStream in = conn.getInputStream();
							ByteArrayOutputStream body = new ByteArrayOutputStream();
							for (int n; (n = in.read(buf)) > 0;)
								body.write(buf, 0, n);
							in.close();
							response = new JSONObject(body.toString("UTF-8"));
						}
					}
				} catch (Exception e) {
					response = null; // not sent, or the reply is no JSON: the SDK answers null
				}
				final boolean progress = sent;
				// The info is always empty, unlike Qiniu's, which carries the status code and
				// error.
				final ResponseInfo info = new ResponseInfo();
				final JSONObject reply = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Progress comes once, at 1.0, after the whole file is sent, unlike
						// Qiniu's SDK, which reports it as parts go up.
						if (progress && options != null && options.progressHandler != null)
							options.progressHandler.progress(key, 1.0);
						handler.complete(key, info, reply);
					}
				});
			}
		}).start();
	}
}
