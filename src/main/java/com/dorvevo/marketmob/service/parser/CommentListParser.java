/*
 * Builds a list of AppInfo objects, one per item in the data element, using AppInfo fields to hold
 * comment data: nick goes to the name, time to the package name, content to the file path, butt to
 * the download count, stamp to the file size and vname to the icon URL. The list is created at the
 * data start tag, each item is appended at its end tag, and parsing stops at the data end tag.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.util.PackageUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommentListParser extends BaseXmlParser
{
	private List list;
	private AppInfo current;

	/**
	 * @return the parsed items
	 */
	public List getList()
	{
		return list;
	}

	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("data"))
				{
					list = new ArrayList();
				}
				else if (parser.getName().equals("item"))
				{
					current = new AppInfo();
				}
				else if (parser.getName().equals("id"))
				{
					current.setAppId(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("aid"))
				{
					// The aid number is stored as the position.
					current.setPosition(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("nick"))
				{
					current.setName(parser.nextText());
				}
				else if (parser.getName().equals("time"))
				{
					current.setPackageName(parser.nextText().toString());
				}
				else if (parser.getName().equals("rating"))
				{
					float rating = Float.parseFloat((parser.nextText()));
					// PackageUtil.toRating converts the parsed value, and the result is cast to
					// float before being stored.
					current.setRating((float) PackageUtil.toRating(rating));
				}
				else if (parser.getName().equals("content"))
				{
					current.setFilePath(parser.nextText());
				}
				else if (parser.getName().equals("butt"))
				{
					current.setDownloadCount(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("stamp"))
				{
					current.setFileSize(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("vname"))
				{
					current.setIconUrl(parser.nextText());
				}
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if (parser.getName().equals("item"))
				{
					list.add(current);
				}
				else if (parser.getName().equals("data"))
				{
					break;
				}
			}
			event = parser.next();
		}
	}
}
