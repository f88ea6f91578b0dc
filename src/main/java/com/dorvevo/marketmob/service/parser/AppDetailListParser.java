/*
 * Turns the data element of a response into a list of AppDetail objects, one per item.
 * BaseXmlParser.parse calls parseData at the data start tag, so the first event creates a fresh
 * list. Each field tag then sets a property on the item being built, and the item is appended at
 * its end tag. Parsing stops at the data end tag and control returns to the base loop.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.util.PackageUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppDetailListParser extends BaseXmlParser
{
	private List list;
	private AppDetail current;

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
					current = new AppDetail();
				}
				else if (parser.getName().equals("id"))
				{
					// parseInt throws NumberFormatException on empty or non-numeric text; parse
					// reports that as a ServiceException with code 5.
					current.setId(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("version"))
				{
					current.setVersion(parser.nextText());
				}
				else if (parser.getName().equals("vcode"))
				{
					current.setVersionCode(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("lang"))
				{
					current.setLangMark(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("author"))
				{
					String author = parser.nextText();
					current.setAuthor(author == null ? "" : author);
				}
				else if (parser.getName().equals("name"))
				{
					current.setName(parser.nextText());
				}
				else if (parser.getName().equals("pkn"))
				{
					current.setPackageName(parser.nextText());
				}
				else if (parser.getName().equals("size"))
				{
					current.setFileSize(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("rating"))
				{
					float rating = Float.parseFloat(parser.nextText());
					// The rating is converted by PackageUtil.toRating and stored as the sequence, which
					// the lists read, and as the rating, which the detail reads.
					current.setSequence(PackageUtil.toRating(rating));
					current.setRating(current.getSequence());
				}
				else if (parser.getName().equals("price"))
				{
					current.setPrice(Double.parseDouble(parser.nextText()));
				}
				else if (parser.getName().equals("feetype"))
				{
					// Only the exact text "0" marks the item free; "1", an empty value or any
					// other text gives false.
					current.setFree("0".equals(parser.nextText()));
				}
				else if (parser.getName().equals("icon"))
				{
					current.setIconUrl(parser.nextText());
				}
				else if (parser.getName().equals("downurl"))
				{
					current.setDownloadUrl(parser.nextText());
				}
				else if (parser.getName().equals("isBought"))
				{
					// Boolean.valueOf yields true only for "true" in any letter case, so "1" or
					// "yes" read as false.
					current.setBought(Boolean.valueOf(parser.nextText()).booleanValue());
				}
				else if (parser.getName().equals("adicon"))
				{
					current.setWebsite(parser.nextText());
				}
				else if (parser.getName().equals("addes"))
				{
					current.setEmail(parser.nextText());
				}
				else if (parser.getName().equals("ifpub"))
				{
					// The item is pinned only when the number is exactly 1; 0 or 2 give false.
					current.setPinned(Integer.parseInt(parser.nextText()) == 1);
				}
				else if (parser.getName().equals("imprint"))
				{
					String imprint = parser.nextText();
					current.setRemark(imprint == null ? "" : imprint.trim());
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
					// Breaking here leaves the data end tag as the current event; the base loop's
					// next call then moves past it.
					break;
				}
			}
			event = parser.next();
		}
	}
}
