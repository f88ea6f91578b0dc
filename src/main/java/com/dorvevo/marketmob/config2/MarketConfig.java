/*
 * Plain mutable settings bean holding behaviour flags, a language mark, a local directory and two
 * durations in milliseconds, each starting from its field initializer.
 */
package com.dorvevo.marketmob.config2;

public class MarketConfig {

	private int appLangMark = 3;

	private boolean autoInstall = true;

	private boolean hasPushSound = true;

	private boolean showUpdateNote = false;
	
	/**
	 * Has no initializer, so it is false until set.
	 */
	private boolean checkUpdateInWifi;
	private boolean exemptionAllow = false ;
	
	private boolean loadAppIcon = true;
	
	private boolean loadAppScreenshot = true;
	
	private boolean downloadInWifi = false;
	
	/**
	 * Null until setLocalApkDir is called.
	 */
	private String localApkDir;
	/**
	 * 3*60*60*1000 is 10,800,000 ms, which is three hours; it is computed in int, which holds it,
	 * then widened to long. There is no setter, so it keeps this value.
	 */
	private long updateInfoCacheTime = 3*60*60*1000;
	
	/**
	 * 15*60*1000 is 900,000 ms, which is fifteen minutes; like updateInfoCacheTime, it has no
	 * setter.
	 */
	private long maxContextReinit = 15 * 60 * 1000;
	

	public void setAppLangMark(int appLangMark) {
		this.appLangMark = appLangMark;
	}

	public void setLocalApkDir(String localApkDir) {
		this.localApkDir = localApkDir;
	}

	public void setHasPushSound(boolean hasPushSound) {
		this.hasPushSound = hasPushSound;
	}

	public boolean getHasPushSound() {
		return hasPushSound;
	}

	public void setShowUpdateNote(boolean showUpdateNote) {
		this.showUpdateNote = showUpdateNote;
	}

	public boolean getShowUpdateNote() {
		return showUpdateNote;
	}

	public void setCheckUpdateInWifi(boolean checkUpdateInWifi) {
		this.checkUpdateInWifi = checkUpdateInWifi;
	}

	public boolean getCheckUpdateInWifi() {
		return checkUpdateInWifi;
	}

	public void setExemptionAllow(boolean exemptionAllow) {
		this.exemptionAllow = exemptionAllow;
	}

	public boolean getLoadAppIcon() {
		return loadAppIcon;
	}

	public void setLoadAppIcon(boolean loadAppIcon) {
		this.loadAppIcon = loadAppIcon;
	}

	public boolean getDownloadInWifi() {
		return downloadInWifi;
	}

	public void setLoadAppScreenshot(boolean loadAppScreenshot) {
		this.loadAppScreenshot = loadAppScreenshot;
	}

	public boolean getAutoInstall() {
		return autoInstall;
	}

	public int getAppLangMark() {
		return appLangMark;
	}

	public void setDownloadInWifi(boolean downloadInWifi) {
		this.downloadInWifi = downloadInWifi;
	}

	public long getMaxContextReinit() {
		return maxContextReinit;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public long getUpdateInfoCacheTime() {
		return updateInfoCacheTime;
	}

	public String getLocalApkDir() {
		return localApkDir;
	}

	/**
	 * checkUpdateInWifi, showUpdateNote and downloadInWifi are not printed.
	 */
	@Override
	public String toString() {
		return "MarketConfig [" +
				", appLangMark=" + appLangMark +
				", autoInstall=" + autoInstall +
				", exemptionAllow=" + exemptionAllow +
				", hasPushSound=" + hasPushSound +
				", loadAppIcon=" + loadAppIcon +
				", loadAppScreenshot=" + loadAppScreenshot +
				", localApkDir=" + localApkDir +
				", maxContextReinit=" + maxContextReinit +
				", updateInfoCacheTime=" + updateInfoCacheTime +
				"]";
	}
	
}
