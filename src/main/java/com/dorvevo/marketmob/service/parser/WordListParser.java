/*
 * Collects the "|"-separated entries of a "words" tag inside an "item" element into a list that
 * getWords returns, and stops at the closing "item" tag.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WordListParser extends BaseXmlParser
{

	public List getWords()
	{
		return words;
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
					// Blank "words" text leaves this list empty, and without an "item" tag the
					// list stays null.
					words = new ArrayList();
				} else
				if(xmlpullparser.getName().equals("words"))
				{
					String s = xmlpullparser.nextText();
					if(s != null && s.trim().length() != 0)
					{
						// For "a|b|c" three words are added in order; String.split drops trailing
						// empty entries, so "a|b|" yields two.
						String as[] = s.split("\\|");
						int j = as.length;
						int k = 0;
						while(k < j) 
						{
							String s1 = as[k];
							words.add(s1);
							k++;
						}
					}
				}
			} else
			if(i == 3 && xmlpullparser.getName().equals("item"))
				return;
			i = xmlpullparser.next();
		} while(true);
	}

	private List words;
}
