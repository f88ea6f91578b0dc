package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.SessionInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maps the "sessionid", "pushid" and "smscat" tags onto a SessionInfo.
 */
public class SessionParser extends BaseXmlParser
{

	public SessionInfo getSessionInfo()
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
					// A new SessionInfo is created for each "item" start tag, and the field tags that
					// follow fill it in.
					sessionInfo = new SessionInfo();
				} else
				if(xmlpullparser.getName().equals("sessionid"))
				{
					sessionInfo.setSessionId(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("pushid"))
				{
					sessionInfo.setPushId(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("smscat"))
					sessionInfo.setSmsCat(xmlpullparser.nextText());
			} else
			if(i == 3 && xmlpullparser.getName().equals("item"))
				return;
			i = xmlpullparser.next();
		} while(true);
	}

	private SessionInfo sessionInfo;
}
