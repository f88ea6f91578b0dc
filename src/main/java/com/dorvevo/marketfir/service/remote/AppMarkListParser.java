/*
 * Reads a server reply into a list of ShowSoftware entries, one per item element, each holding a
 * package name, version code and show mark; reading stops at the closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class AppMarkListParser extends BaseXmlParser{
	public AppMarkListParser() {
	}


	/**
	 * Stays null until a data start tag is read, so getItems returns null for a reply without one.
	 */
	private List items;
	private ShowSoftware item; 
	
	public List getItems() {
		return items;
	}
	
	
	@Override
	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type;
		while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("data")) { 
					items = new ArrayList();
				} else if (parser.getName().equals("item")) {
					item = new ShowSoftware();
				} else if (parser.getName().equals("pname")) {
					// nextText leaves the parser on this element's end tag, so the next() at the
					// loop's end moves past it.
					item.setPackageName(parser.nextText());
				} else if (parser.getName().equals("vcode")) {
					// Non-numeric vcode or mark text makes parseInt throw NumberFormatException,
					// which ends parsing.
					item.setVersionCode(Integer.parseInt(parser.nextText()));
				} else if (parser.getName().equals("mark")) {
					item.setShowMark(Integer.parseInt(parser.nextText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("item")) {
					items.add(item);
				} else if (parser.getName().equals("data")) {
					return;
				}
				break;
			}
			type = parser.next();
		}
	}
}
