/*
 * Scans the device model XML for the sp element whose name equals the given model name, ignoring
 * case, and copies its name and inflash into the SpModel created at the model element. Parsing
 * stops at the first match or at the model end tag, so later entries are never read.
 */
package com.dorvevo.marketmob.config;

import android.content.res.XmlResourceParser;

import com.dorvevo.marketmob.service.ServiceException;

public class SpModelParser {
	private SpModel model;
	private String spName;

	SpModelParser(String spName) {
		this.spName = spName;
	}

	public SpModel getModel() {
		return model;
	}

	public void parse(XmlResourceParser parser) throws ServiceException {
		try {
			// Event codes: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG.
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
				if (eventType == 2) {
					if (parser.getName().equals("model")) {
						model = new SpModel();
					} else if (parser.getName().equals("sp")) {
						String name = parser.getAttributeValue(null, "name");
						if (spName.equalsIgnoreCase(name)) {
							model.setName(name);
							String inFlash = parser.getAttributeValue(null, "inflash");
							model.setInFlash(inFlash);
							break;
						}
					}
				} else if (eventType == 3) {
					if (parser.getName().equals("model")) {
						break;
					}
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
}
