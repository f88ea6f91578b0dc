package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.TextInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maps the "sessionid", "pushid" and "smscat" tags onto a TextInfo's name, path and hash fields.
 */
public class SessionParser extends BaseXmlParser
{

	public TextInfo getSessionInfo()
	{
		return sessionInfo;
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
					// A new TextInfo is created for each "item" start tag, and the field tags that
					// follow fill it in.
					sessionInfo = new TextInfo();
				} else
				if(xmlpullparser.getName().equals("sessionid"))
				{
					sessionInfo.setName(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("pushid"))
				{
					sessionInfo.setPath(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("smscat"))
					sessionInfo.setHash(xmlpullparser.nextText());
			} else
			if(i == 3 && xmlpullparser.getName().equals("item"))
				return;
			i = xmlpullparser.next();
		} while(true);
	}

	private TextInfo sessionInfo;
}
