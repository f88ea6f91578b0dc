package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Decides whether HttpClient retries a failed request.
 */
class RetryHandler implements HttpRequestRetryHandler
{
	final MarketServiceImpl client;

	/**
	 * Creates an instance of the RetryHandler.
	 * 
	 * @param client
	 *            The client to use when executing a retry request. 客户端
	 */
	RetryHandler(final MarketServiceImpl client)
	{
		this.client = client;
	}

	/**
	 * 处理重试请求
	 * 
	 * @param exception
	 *            the exception that occurred
	 * @param retryCount
	 *            the number of times a method will be retried 尝试的次数
	 * @param context
	 *            The context for the request execution.
	 * @return <code>true</code> if the method will be retried, 返回为真或者假
	 *         <code>false</code> otherwise
	 */
	public boolean retryRequest(final IOException exception, int retryCount, final HttpContext context)
	{
		// With this check there are at most three retries.
		if (retryCount > 3)
		{
			return false;
		}
		// A server that dropped the connection without a response is always retried, up to the
		// limit.
		if (exception instanceof NoHttpResponseException)
		{
			return true;
		}
		else if (exception instanceof SSLHandshakeException)
		{
			return false;
		}
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		// Requests with a body are not retried, since sending the body again might repeat its
		// effect.
		return !(request instanceof HttpEntityEnclosingRequest);
	}
}
