/*
 * Walks an XML pull parser over a list document and turns each item element into an ItemRecord.
 * The data start tag creates the list, and an item start tag starts a record that the following
 * child tags fill through its setters. The item end tag appends that record to the list.
 */
package com.dorvevo.marketmob.service.parser;

import com.dorvevo.marketmob.data.ItemRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemListParser extends BaseXmlParser {

	private List items;
	/**
	 * Child tags are read into this record, so they must appear inside an item element.
	 */
	private ItemRecord currentItem;

	public List getItems() {
		return items;
	}

	@Override
	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("data")) {
					items = new ArrayList();
				} else if (parser.getName().equals("item")) {
					currentItem = new ItemRecord();
				} else if (parser.getName().equals("id")) {
					// Text that is not a number makes Long.parseLong throw NumberFormatException,
					// which ends the parse.
					currentItem.setItemId(Long.parseLong(parser.nextText()));
				} else if (parser.getName().equals("author")) {
					String str = parser.nextText();
					currentItem.setApkPath(str == null ? "" : str);
				} else if (parser.getName().equals("icon")) {
					currentItem.setItemTitle(parser.nextText());
				} else if (parser.getName().equals("name")) {
					currentItem.setPackageName(parser.nextText());
				} else if (parser.getName().equals("time")) {
					currentItem.setVersionName(parser.nextText());
				} else if (parser.getName().equals("browse")) {
					currentItem.setDownloadUrl(parser.nextText());
				} else if (parser.getName().equals("browseurl")) {
					currentItem.setCategoryName(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					items.add(currentItem);
				} else if (parser.getName().equals("data")) {
					// Returning at the data end tag leaves any later content unread.
					return;
				}
			}

			eventType = parser.next();
		}

	}

}
