/*
 * Reads a single item from the data element into one AppInfo: the id text becomes the app id and
 * the time text is stored as the package name.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.AppInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppInfoParser extends BaseXmlParser
{
	private AppInfo appInfo;

	/**
	 * @return the appInfo
	 */
	public AppInfo getAppInfo()
	{
		return appInfo;
	}

	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("item"))
				{
					appInfo = new AppInfo();
				}
				else if (parser.getName().equals("id"))
				{
					appInfo.setAppId(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("time"))
				{
					appInfo.setPackageName(parser.nextText().toString());
				}
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if (parser.getName().equals("item"))
				{
					// Stops at the first item's end tag, so any later items are passed over by the
					// base loop, which does not act on item tags.
					break;
				}
			}
			event = parser.next();
		}
	}
}
