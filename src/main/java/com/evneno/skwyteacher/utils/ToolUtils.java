/*
 * Static helpers for the screens: a shared clock against fast repeated taps, phone and ID number
 * format checks, two-decimal money text, photo handling (EXIF rotation, downsampled decoding by
 * powers of two, rotating, saving as JPEG, decoding a content Uri), joining texts where they
 * overlap, and reading manifest meta-data. The helpers do not depend on each other; only
 * isFastDoubleClick keeps state, one clock for the whole process.
 */
package com.evneno.skwyteacher.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class ToolUtils {

	/**
	 * The time of the last accepted click, shared by every caller, so a tap on one view can block
	 * a tap on another within 500 ms.
	 */
	private static long lastClickTime;

	/**
	 * 两次点击间隔小于500毫秒视为重复点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A blocked click does not move the clock: taps at 0, 300 and 600 ms give false, true,
		// false, because 600 is measured from 0.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 手机号码：1开头的11位数字，第二位为3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		// String.matches needs the whole string to match, so a 12-digit number or one with a
		// leading space fails.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 身份证号：15位数字，或17位数字加数字/X
	 */
	public static boolean isIDCard(String idCard) {
		// Only length and characters are checked; for example, 17 digits followed by a lowercase x
		// pass.
		return idCard != null && idCard.matches("\\d{15}|\\d{17}[0-9Xx]");
	}

	/**
	 * 金额保留两位小数
	 */
	public static String format(double price) {
		// 5 gives "5.00" and 1234.5 gives "1234.50", with no grouping; DecimalFormat rounds
		// half-even and uses the default locale's decimal sign.
		return new DecimalFormat("##0.00").format(price);
	}

	/**
	 * 读取图片的旋转角度(EXIF)
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped or transposed orientations, the normal one, and files that cannot be read
			// all fall through to 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 按2的倍数缩小解码，使宽高都不超过size
	 */
	public static Bitmap revitionImageSize(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// For example, 3000x2000 with size 800: scale 2 still gives 1500, and scale 4 gives
		// 750x500, so the image decodes at a quarter of each side.
		while (options.outWidth / scale > size || options.outHeight / scale > size) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap rotateBitMap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Passing true filters the rotated pixels so that edges come out smooth.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存为JPEG，返回文件路径，失败返回null
	 */
	public static String savePicToSdcard(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Quality 100 keeps the most detail at the largest file size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeUriAsBitmap(Uri uri, Context ctx) {
		try {
			return BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把选中的文字接到原文字后，原文字末尾与选中文字开头重叠的部分只保留一次
	 * 如 "上海市浦东" + "浦东新区" = "上海市浦东新区"
	 */
	public static String addAndReplaceString(String oldText, String text) {
		// Trying i from 0 upward tests the longest end of oldText first, so the largest overlap
		// wins: "abc" + "cd" gives "abcd", and with no overlap "ab" + "xy" gives "abxy".
		for (int i = 0; i < oldText.length(); i++) {
			if (text.startsWith(oldText.substring(i))) {
				return oldText.substring(0, i) + text;
			}
		}
		return oldText + text;
	}

	/**
	 * 读取AndroidManifest中application的meta-data，没有时返回null
	 */
	public static String getAppMetaData(Context ctx, String key) {
		try {
			// A manifest with no meta-data throws inside the try and returns null; a missing key
			// also gives null.
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
}
