/*
 * Reads the first item of the data element into one LoadingBackground, taking its order number and
 * URL, and stops at that item's end tag.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.LoadingBackground;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoadingBackgroundParser extends BaseXmlParser
{
	private LoadingBackground background;

	/**
	 * @return the background
	 */
	public LoadingBackground getBackground()
	{
		return background;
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
					background = new LoadingBackground();
				}
				else if (parser.getName().equals("order"))
				{
					// Non-numeric order text throws NumberFormatException, which parse reports as
					// code 5.
					background.setOrder(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("url"))
				{
					background.setUrl(parser.nextText());
				}
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if (parser.getName().equals("item"))
				{
					// Later items are left to the base loop, which ignores item tags.
					break;
				}
			}
			event = parser.next();
		}
	}
}
