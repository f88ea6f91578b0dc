/*
 * Fills an AnnotatedSoftwareInfo from the children of a "data" element. The id, vcode and size
 * tags become ints, while name, pname, version, file and content are stored as text. Parsing stops
 * at the closing "data" tag or at the end of the document, and getAppInfo returns the result, or
 * null if no "data" element was read.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketUpdateParser extends BaseXmlParser
{

	public AnnotatedSoftwareInfo getAppInfo()
	{
		return appInfo;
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
				if(xmlpullparser.getName().equals("data"))
				{
					appInfo = new AnnotatedSoftwareInfo();
				} else
				if(xmlpullparser.getName().equals("id"))
				{
					// A field tag that comes before "data" hits a null appInfo, and a non-numeric
					// id, vcode or size throws NumberFormatException out of parseData.
					appInfo.setId(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("name"))
				{
					appInfo.setName(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("pname"))
				{
					appInfo.setPackageName(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("version"))
				{
					appInfo.setVersion(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("vcode"))
				{
					appInfo.setVersionCode(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("size"))
				{
					appInfo.setFileSize(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("file"))
				{
					appInfo.setDownloadUrl(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("content"))
					appInfo.setNote(xmlpullparser.nextText());
			} else
			if(i == 3 && xmlpullparser.getName().equals("data"))
				return;
			// After nextText the parser sits on the field's end tag, so next() steps past it to
			// the following event.
			i = xmlpullparser.next();
		} while(true);
	}

	private AnnotatedSoftwareInfo appInfo;
}
