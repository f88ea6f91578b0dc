package com.dorvevo.marketmob.net;

import android.content.Context;

import com.dorvevo.marketmob.data.ExtraSoftwareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Fetches one APK into the item's save path on the calling thread, resuming a partial file. start
 * returns normally when done, cancelled or paused, and throws when the download failed.
 */
public abstract class Downloader {
	protected Context context;
	private TaskCallback callback;
	/**
	 * Set from other threads and read by the copying loop; volatile makes the change visible
	 * without locking.
	 */
	private volatile boolean cancelled;
	private volatile boolean paused;

	public Downloader(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	protected abstract HttpURLConnection openConnection(String url) throws IOException;

	public void start(ExtraSoftwareInfo item, String sign, String ts) throws Exception {
		if (cancelled || paused)
			return;
		File file = new File(item.getExtraName());
		// Bytes on disk from an earlier run; the request asks for the rest.
		long done = file.exists() ? file.length() : 0;
		HttpURLConnection conn = openConnection(item.getDownloadUrl());
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("sign", sign);
		conn.setRequestProperty("ts", ts);
		if (done > 0)
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		InputStream in = null;
		OutputStream out = null;
		try {
			int code = conn.getResponseCode();
			if (code != 200 && code != 206)
				throw new IOException("download http code: " + code + " url: " + item.getDownloadUrl());
			// A server that ignores the range sends the whole file again, so the old part is dropped.
			if (code == 200)
				done = 0;
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			// Appends only when resuming; a fresh or restarted download truncates the file.
			out = new FileOutputStream(file, done > 0);
			byte[] buffer = new byte[8192];
			long lastReport = 0;
			int read;
			// The flags are checked between reads, so a cancel or pause takes effect after one
			// buffer or at most one read timeout.
			while (!cancelled && !paused && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				// Progress goes out at most every half second, so the main looper is not flooded.
				if (System.currentTimeMillis() - lastReport > 500) {
					lastReport = System.currentTimeMillis();
					callback.onProgress(item, (int) done);
				}
			}
			// The final count goes out only after a full read, so a pause or cancel leaves the
			// last throttled report as the latest.
			if (!cancelled && !paused)
				callback.onProgress(item, (int) done);
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			conn.disconnect();
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public void pause() {
		paused = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isPaused() {
		return paused;
	}
}
