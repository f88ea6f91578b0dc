package com.dorvevo.marketmob.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for packages, images and the texts shown for an app.
 */
public class PackageUtil {

	public static Drawable bytesToDrawable(byte[] data) {
		// Null data throws here; bytes that do not decode as an image give a null drawable.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Drawable toDrawable(byte[] data) {
		return bytesToDrawable(data);
	}

	/**
	 * Re-encodes image bytes as JPEG to make them smaller; bytes that are no image stay as they
	 * are.
	 */
	public static byte[] compress(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return data;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 75 of 100. Recycling frees the decoded pixels once the bytes are written.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	public static String encode(String text) {
		return EncodeUtils.encode(text);
	}

	/**
	 * A record of an installed package: name, package, version and the apk's path and size
	 * (KB).
	 */
	public static SoftwareRecord createRecord(String tag, boolean updatable, Context context, PackageInfo info) {
		SoftwareRecord record = new SoftwareRecord();
		PackageManager pm = context.getPackageManager();
		record.setName(String.valueOf(info.applicationInfo.loadLabel(pm)));
		record.setPackageName(info.packageName);
		record.setVersionCode(info.versionCode);
		record.setVersion(info.versionName);
		// The description field holds the apk path here.
		record.setDescription(info.applicationInfo.sourceDir);
		if (info.applicationInfo.sourceDir != null) {
			// Whole KB, rounded down: 1,536,500 bytes gives 1500.
			record.setFileSize(new File(info.applicationInfo.sourceDir).length() / 1024);
		}
		record.setInstalled(true);
		record.setUpdatable(updatable);
		return record;
	}

	/**
	 * The installed version code of the package, or -1 when it is not installed.
	 */
	public static int getVersionCode(String packageName, PackageManager pm) {
		try {
			// Flags 0: only the basic package info is fetched.
			return pm.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * The size (KB) as text, e.g. "512.00 KB" or "2.50 MB".
	 */
	public static String formatSize(SoftwareInfo info) {
		return SizeFormatter.format(info.getFileSize(), "KB");
	}

	public static String getSizeText(SoftwareInfo info) {
		return formatSize(info);
	}

	public static String getInfoText(SoftwareInfo info) {
		return formatSize(info);
	}

	/**
	 * Download progress in percent, e.g. "45%".
	 */
	public static String formatProgress(double downloaded, double total) {
		// A zero or negative total gives "0%". The value is cut, not rounded: 2.5 of 3 gives
		// "83%".
		return (int) (total > 0 ? downloaded * 100 / total : 0) + "%";
	}

	public static String formatTime(long time) {
		// Uses the default locale and time zone. A new formatter is made per call;
		// SimpleDateFormat instances are not safe to share between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static void hideSoftInput(Context context, View view) {
		// A null view does nothing.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static double parseScore(String score) {
		// Throws on null or on text that is not a number.
		return Double.parseDouble(score);
	}

	/**
	 * A 0-5 star score as the 0-10 half-star level that RatingView shows.
	 */
	public static int toRating(float score) {
		// Math.round rounds halves up: 3.7 gives 7, and 4.75 gives 10 (from 9.5).
		return Math.round(score * 2);
	}

	public static int toRatingLevel(float score) {
		return toRating(score);
	}
}
