/*
 * Reads one "item" element from a pull parser into a new ApkMeta that getDetail returns, with each
 * known child tag going to one setter and unknown tags skipped. The loop stops at the closing
 * "item" tag or at the end of the document. If no "item" start tag was seen, detail stays null.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.ApkMeta;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemDetailParser extends BaseXmlParser
{

	public ItemDetailParser()
	{
	}

	public ApkMeta getDetail()
	{
		return detail;
	}

	@Override
	protected void parseData(XmlPullParser xmlpullparser)
		throws IOException, XmlPullParserException
	{
		// The event codes are those of XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
		// END_TAG.
		int i = xmlpullparser.getEventType();
		do
		{
			if(i == 1)
				break;
			if(i == 2)
			{
				if(xmlpullparser.getName().equals("item"))
				{
					detail = new ApkMeta();
				} else
				if(xmlpullparser.getName().equals("description"))
				{
					// Field tags must come after an "item" start tag, because detail is null until
					// then.
					detail.setIntroduction(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("dnum"))
				{
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text,
					// and that exception ends the parse.
					detail.setDownloadCount(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("cnum"))
				{
					detail.setCommentCount(Integer.parseInt(xmlpullparser.nextText()));
				} else
				if(xmlpullparser.getName().equals("imagesurl"))
				{
					String s = xmlpullparser.nextText();
					// Blank text leaves the screenshot URLs unset rather than storing a single empty
					// entry.
					if(s != null && s.trim().length() > 0)
						detail.setScreenshotUrls(s.split(","));
				} else
				if(xmlpullparser.getName().equals("email"))
				{
					detail.setEmail(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("officialsite"))
				{
					detail.setWebsite(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("audittime"))
				{
					detail.setAuditTime(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("imprint"))
				{
					detail.setImprint(xmlpullparser.nextText());
				} else
				if(xmlpullparser.getName().equals("crate"))
				{
					String s1 = xmlpullparser.nextText();
					if(s1 != null && s1.trim().length() > 0)
					{
						// keep only the value part of each "key:value" entry
						String as[] = s1.trim().split("\\|");
						// For "x:1|y:2" the array becomes {"1", "2"}; an entry without a colon
						// throws ArrayIndexOutOfBoundsException.
						for(int j = 0; j < as.length; j++)
							as[j] = as[j].split(":")[1];

						detail.setAbis(as);
					}
				}
			} else
			if(i == 3 && xmlpullparser.getName().equals("item"))
				return;
			i = xmlpullparser.next();
		} while(true);
	}

	private ApkMeta detail;
}
