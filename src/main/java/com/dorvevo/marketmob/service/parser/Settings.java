package com.dorvevo.marketmob.service.parser;

/**
 * One request: its query (name), post body and url, its connect and socket timeouts in ms and
 * whether a failed request is retried.
 */
public class Settings
{

	public Settings()
	{
		// The timeouts start at -1, meaning they are unset until the setters are called, so the
		// default timeout applies.
		connectTimeout = -1;
		socketTimeout = -1;
		retryEnabled = true;
	}

	public String getName()
	{
		return name;
	}

	public void setConnectTimeout(int i)
	{
		connectTimeout = i;
	}

	public void setName(String s)
	{
		name = s;
	}

	public void setRetryEnabled(boolean flag)
	{
		retryEnabled = flag;
	}

	public String getBody()
	{
		return body;
	}

	public void setSocketTimeout(int i)
	{
		socketTimeout = i;
	}

	public void setBody(String s)
	{
		body = s;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String s)
	{
		url = s;
	}

	public int getConnectTimeout()
	{
		return connectTimeout;
	}

	public int getSocketTimeout()
	{
		return socketTimeout;
	}

	public boolean isRetryEnabled()
	{
		return retryEnabled;
	}

	private String name;
	private String body;
	private String url;
	private int connectTimeout;
	private int socketTimeout;
	private boolean retryEnabled;
}
