/*
 * Opens the download URL as given, with the platform's default handler for its scheme; the base
 * class does all the fetching.
 */
package com.dorvevo.marketmob.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader extends Downloader {

	public HttpDownloader(Context context, TaskCallback callback) {
		super(context, callback);
	}

	@Override
	protected HttpURLConnection openConnection(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
