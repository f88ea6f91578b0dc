/*
 * Leaves the data section unread, so parse only checks resultstate and reads pinfo.
 */
package com.dorvevo.marketmob.service.parser;

import org.xmlpull.v1.XmlPullParser;

public class NoOpParser extends BaseXmlParser {
	@Override
	protected void parseData(XmlPullParser parser) {
	}
}
