/*
 * Reads the "id", "butt" and "stamp" children of an "item" element as ints into a new ButtonStamp,
 * which getStampInfo returns. Parsing stops at the closing "item" tag or at the end of the
 * document.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.ButtonStamp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StampParser extends BaseXmlParser
{

	public ButtonStamp getStampInfo()
	{
		return stampInfo;
	}

	@Override
	protected void parseData(XmlPullParser xmlpullparser)
		throws IOException, XmlPullParserException
	{
		int i = xmlpullparser.getEventType();
		do
		{
			if(i == 1)
				break;
			if(i == 2)
			{
				if(xmlpullparser.getName().equals("item"))
				{
					stampInfo = new ButtonStamp();
				} else
				if(xmlpullparser.getName().equals("id"))
				{
					// All three values go through Integer.parseInt, so empty or non-numeric text
					// throws NumberFormatException. The tags must follow an "item" start, since
					// stampInfo is null before it.
					stampInfo.setId(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("butt"))
				{
					stampInfo.setButton(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("stamp"))
					stampInfo.setStamp(Integer.parseInt(xmlpullparser.nextText()));
			} else
			if(i == 3 && xmlpullparser.getName().equals("item"))
				return;
			i = xmlpullparser.next();
		} while(true);
	}

	private ButtonStamp stampInfo;
}
