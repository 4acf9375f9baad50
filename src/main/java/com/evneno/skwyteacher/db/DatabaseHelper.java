package com.evneno.skwyteacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evneno.skwyteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库：随应用打包在raw/skwyteacher中，首次使用时复制到应用的数据库目录后只读打开。
 * 所有使用者共用一个连接，每次getInstance加一次引用，使用者close时减一次，最后一个close时才真正关闭。
 */
public class DatabaseHelper {

	private static final String DB_NAME = "skwyteacher.db";
	private static SQLiteDatabase db;

	/**
	 * Every call returns the same connection. The first open counts as one reference and later
	 * calls acquire another, so callers close once per call.
	 */
	public static synchronized SQLiteDatabase getInstance(Context context) {
		if (db != null && db.isOpen()) {
			db.acquireReference();
			return db;
		}
		File file = context.getDatabasePath(DB_NAME);
		// Copies only when the file is missing; an existing file is never replaced here.
		if (!file.exists()) {
			copyDatabase(context, file);
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		return db;
	}

	private static void copyDatabase(Context context, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.skwyteacher);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partial copy so the next getInstance tries the copy again.
			file.delete();
		}
	}
}
