/*
 * Accepts files whose path ends in ".apk" and accepts directories, but rejects a directory that
 * has 850 or more entries (logged) or whose path ends in "hiapk_market" or ".0102".
 */
package com.dorvevo.marketmob.service.parser;

import java.io.File;
import java.io.FileFilter;

import com.dorvevo.marketmob.AppLog;

class ApkFileFilter
	implements FileFilter
{

	@Override
	public boolean accept(File file)
	{
		boolean flag = true;
		if(!file.isDirectory())
		{
			if(!file.getPath().endsWith(".apk"))
				flag = false;
		} else
		{
			// skip directories with very many entries and the market's own folders
			String as[] = file.list();
			// A null listing skips the count check and leaves only the path test; 849 entries
			// pass, 850 are rejected.
			if(as != null && as.length >= 850)
			{
				AppLog.error("................", (new StringBuilder()).append("pCount: ").append(as.length).append(" pathname: ").append(file).toString());
				flag = false;
			} else
			if(file.getPath().endsWith("hiapk_market") || file.getPath().endsWith(".0102"))
				flag = false;
		}
		return flag;
	}

	ApkFileFilter(FileScanner filescanner)
	{
		owner = filescanner;
	}

	final FileScanner owner;
}
