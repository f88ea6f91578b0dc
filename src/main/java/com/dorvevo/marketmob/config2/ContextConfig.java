/*
 * Serializable holder for this client's device, app and session descriptors, plus one process-wide
 * static setting, the server base address, which PushClient reads when it looks up the redirect
 * server. The instance fields are independent plain properties. Only protocolVersion and
 * tutorialVersion start with a value, 1.0; the rest stay null, 0 or false until set.
 */
package com.dorvevo.marketmob.config2;

import java.io.Serializable;

public class ContextConfig implements Serializable{



	/**
	 * Fixed serialization id; keep it when changing fields so that instances serialized earlier
	 * still deserialize.
	 */
	private static final long serialVersionUID = 391014354442902238L;

	// The server base address setting: null keeps each host the code names; set, every request goes to it.
	private static String serverBase;

	/**
	 * Static fields are not serialized, so this setting is never part of a serialized
	 * ContextConfig; it applies to the whole process until it is changed.
	 */
	public static void setServerBase(String base) {
		serverBase = base;
	}

	public static String serverBase(String codeHost) {
		return serverBase == null ? codeHost : serverBase;
	}

	private String version;


	private int versionCode;



	private String platform;

	private String model;

	private String deviceName;

	private String density;

	private String resolution;

	private String firmware;

	private String deviceId;

	private String simId;

	private String vid;

	private String cid;

	private String authorization;
	
	private String runType;
	
	private String smt;

	private String sdkVersion;

	private String language;

	private boolean permiInstall;

	private String protocolVersion = "1.0";

	private String tutorialVersion = "1.0";
	
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setPermiInstall(boolean permiInstall) {
		this.permiInstall = permiInstall;
	}
	public String getModel() {
		return model;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getVid() {
		return vid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSmt() {
		return smt;
	}
	public void setSmt(String smt) {
		this.smt = smt;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	public String getFirmware() {
		return firmware;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getResolution() {
		return resolution;
	}
	public void setDensity(String density) {
		this.density = density;
	}
	public String getDensity() {
		return density;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setSimId(String simId) {
		this.simId = simId;
	}
	public String getSimId() {
		return simId;
	}
	
	public void setRunType(String runType) {
		this.runType = runType;
	}
	public String getRunType() {
		return runType;
	}
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	public String getAuthorization() {
		return authorization;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public boolean getPermiInstall() {
		return permiInstall;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}
	
	public void setTutorialVersion(String tutorialVersion) {
		this.tutorialVersion = tutorialVersion;
	}

	public String getTutorialVersion() {
		return tutorialVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Fields appear in name order, and platform is not printed.
	 */
	@Override
	public String toString() {
		return "ContextConfig [" +
				"authorization=" + authorization +
				", cid=" + cid +
				", density=" + density +
				", deviceId=" + deviceId +
				", deviceName=" + deviceName +
				", firmware=" + firmware +
				", language=" + language +
				", model=" + model +
				", permiInstall=" + permiInstall +
				", protocolVersion=" + protocolVersion +
				", resolution=" + resolution +
				", runType=" + runType +
				", sdkVersion=" + sdkVersion +
				", simId=" + simId +
				", smt=" + smt +
				", tutorialVersion=" + tutorialVersion +
				", version=" + version +
				", versionCode=" + versionCode +
				", vid=" + vid +
				"]";
	}


}
