/*
 * Lazily builds two configurations from XML resources: the category tab list with its three
 * selected tabs, and the entry for this device model. A parse failure is printed and null is
 * returned, and the next call tries again. saveCategoryTab updates the cached object, so
 * getCategoryAppTab must have built it first.
 */
package com.dorvevo.marketmob.config;

import android.content.res.XmlResourceParser;
import android.os.Build;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.storage.AppPreferences;

public class ConfigManager {
	private AMApplication app;
	private CategoryAppTab categoryAppTab;
	private SpModelConfig spModelConfig;

	public ConfigManager(AMApplication application) {
		this.app = application;
	}

	public CategoryAppTab getCategoryAppTab() {

		if (categoryAppTab == null) {
			try {
				XmlResourceParser xmlResource = app.getResources().getXml(app.getCtAppsXmlId());
				CtapsParser cpp = new CtapsParser();
				cpp.parse(xmlResource);
				xmlResource.close();
				categoryAppTab = new CategoryAppTab(cpp.getTabs());
				categoryAppTab.setVersion(cpp.getVersion());
				AppPreferences appPreferences = app.getSettings();
				// getInt returns -1 for an absent key, so on first run the parsed version (1
				// without a version attribute) differs and the defaults are written.
				int sVersion = appPreferences.getInt("ct_version");
				int aVersion = categoryAppTab.getVersion();
				// A new version resets the selections to 0, 1 and 2 and stores them; otherwise the
				// stored choices are read, with those defaults.
				if (aVersion != sVersion) {
					appPreferences.putInt("ct_version", aVersion);
					categoryAppTab.setTab0(appPreferences.resolveInt("ct_tab_0", 0, true));
					categoryAppTab.setTab1(appPreferences.resolveInt("ct_tab_1", 1, true));
					categoryAppTab.setTab2(appPreferences.resolveInt("ct_tab_2", 2, true));
				} else {
					categoryAppTab.setTab0(appPreferences.resolveInt("ct_tab_0", 0, false));
					categoryAppTab.setTab1(appPreferences.resolveInt("ct_tab_1", 1, false));
					categoryAppTab.setTab2(appPreferences.resolveInt("ct_tab_2", 2, false));
				}
				AppLog.error("RuntypeManager", "categoryAppTab:" + categoryAppTab);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return categoryAppTab;
	}

	public void saveCategoryTab(String key, int newTab) {
		if (key.equals("ct_tab_0")) {
			categoryAppTab.setTab0(newTab);
		} else if (key.equals("ct_tab_1")) {
			categoryAppTab.setTab1(newTab);
		} else if (key.equals("ct_tab_2")) {
			categoryAppTab.setTab2(newTab);
		}
		// Any other key is still stored but changes no cached tab.
		app.getSettings().storeInt(key, newTab);
	}

	public SpModelConfig getSpModelConfig() {
		if (spModelConfig == null) {
			try {
				XmlResourceParser xmlResource = app.getResources().getXml(app.getSpModelXmlId());
				// The model name is lowercased and trimmed before matching; a null model name
				// leaves the result null.
				String spName = (Build.MODEL);
				if (spName != null) {
					SpModelParser spp = new SpModelParser(spName.toLowerCase().trim());
					spp.parse(xmlResource);
					spModelConfig = new SpModelConfig(spp.getModel());
					AppLog.error("RuntypeManager", "SpModelConfig: " + spModelConfig);
				}
				xmlResource.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return spModelConfig;
	}
}
