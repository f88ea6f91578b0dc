package com.dorvevo.marketmob.service.parser;

/**
 * Holds a name, path and hash, plus download counters and an enabled flag.
 */
public class Settings
{

	public Settings()
	{
		// Progress and total start at -1, meaning they are unset until the setters are called, so
		// neither should be read as a byte count yet.
		downloadProgress = -1;
		downloadTotal = -1;
		enabled = true;
	}

	public String getName()
	{
		return name;
	}

	public void setDownloadProgress(int i)
	{
		downloadProgress = i;
	}

	public void setName(String s)
	{
		name = s;
	}

	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	public String getPath()
	{
		return path;
	}

	public void setDownloadTotal(int i)
	{
		downloadTotal = i;
	}

	public void setPath(String s)
	{
		path = s;
	}

	public String getHash()
	{
		return hash;
	}

	public void setHash(String s)
	{
		hash = s;
	}

	public int getDownloadProgress()
	{
		return downloadProgress;
	}

	public int getDownloadTotal()
	{
		return downloadTotal;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	private String name;
	private String path;
	private String hash;
	private int downloadProgress;
	private int downloadTotal;
	private boolean enabled;
}
