/*
 * Collects KeyValueSetting entries from the data element, one per item, with title as the key and
 * description as the value. The list is created at the data start tag and each item is appended at
 * its end tag.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvevo.marketmob.data.KeyValueSetting;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyValueListParser extends BaseXmlParser
{
	private List list;
	private KeyValueSetting current;

	/**
	 * @return the list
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
					current = new KeyValueSetting();
				}
				else if (parser.getName().equals("title"))
				{
					current.setKey(parser.nextText());
				}
				else if (parser.getName().equals("description"))
				{
					current.setValue(parser.nextText());
				}
				else if (parser.getName().equals("hide"))
				{
					// Any text other than "0" enables the entry: "0" gives false, while "1" or an
					// empty value gives true.
					current.setEnabled(!"0".equals(parser.nextText()));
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
