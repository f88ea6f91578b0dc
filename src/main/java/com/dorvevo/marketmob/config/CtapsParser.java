/*
 * Reads the category tab XML with a pull parser: the ctaps element starts a fresh list and sets
 * the version, each tab element builds an AppTab from its attributes, and the tab's end tag
 * appends it. Any failure is wrapped as ServiceException code 5.
 */
package com.dorvevo.marketmob.config;

import android.content.res.XmlResourceParser;

import com.dorvevo.marketmob.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

public class CtapsParser {
	private List tabs;
	private int version = 1;

	CtapsParser() {
	}

	public List getTabs() {
		return tabs;
	}

	public void parse(XmlResourceParser parser) throws ServiceException {
		try {
			AppTab tab = null;
			// Event codes are the XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG.
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
				if (eventType == 2) {
					if (parser.getName().equals("ctaps")) {
						tabs = new ArrayList();
						String version = parser.getAttributeValue(null, "version");
						this.version = version == null ? 1 : Integer.parseInt(version);
					} else if (parser.getName().equals("tab")) {
						tab = new AppTab();
						// index, sort and fee must be integer attributes; a missing or non-numeric
						// one throws and becomes a ServiceException.
						tab.setIndex(Integer.parseInt(parser.getAttributeValue(null, "index")));
						tab.setName(parser.getAttributeValue(null, "name"));
						tab.setSort(Integer.parseInt(parser.getAttributeValue(null, "sort")));
						tab.setFee(Integer.parseInt(parser.getAttributeValue(null, "fee")));
					}
				} else if (eventType == 3) {
					if (parser.getName().equals("tab"))
						tabs.add(tab);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			} else {
				throw new ServiceException(5, "数据解析异常");
			}
		}
	}

	public int getVersion() {
		return version;
	}
}
