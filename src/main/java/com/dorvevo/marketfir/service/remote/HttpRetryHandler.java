/*
 * Decides whether the Apache HTTP client should retry a request that failed with an IOException.
 * It allows at most three retries, always retries a server that gave no response, never retries a
 * failed SSL handshake, and otherwise retries only requests that carry no body.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class HttpRetryHandler implements HttpRequestRetryHandler {
	final FirServiceImpl service;

	HttpRetryHandler(FirServiceImpl service) {
		this.service = service;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// executionCount counts the attempts made so far, so a fourth failure stops the retries.
		if (executionCount > 3) {
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			return true;
		} else if (exception instanceof SSLHandshakeException) {
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// A request that carries an entity, such as a POST body, may change server state, so it is
		// not sent again.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			// Retry if the request is considered idempotent
			return true;
		}
		return false;
	}
}
