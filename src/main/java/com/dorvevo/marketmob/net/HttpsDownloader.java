package com.dorvevo.marketmob.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the same URL over TLS.
 */
public class HttpsDownloader extends Downloader {

	public HttpsDownloader(Context context, TaskCallback callback) {
		super(context, callback);
	}

	@Override
	protected HttpURLConnection openConnection(String url) throws IOException {
		return (HttpURLConnection) new URL(url.replaceFirst("^http://", "https://")).openConnection();
	}
}
