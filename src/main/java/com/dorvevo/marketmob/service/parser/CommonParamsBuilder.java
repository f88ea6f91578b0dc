/*
 * Builds the query string shared by market requests from the device fields in a ContextConfig and
 * closes it with a sign hashed from the device id plus a fixed suffix; getResourceUrl gives the
 * resource-data endpoint.
 */
package com.dorvevo.marketmob.service.parser;

import android.text.TextUtils;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.util.EncodeUtils;
import com.dorvevo.marketmob.util.HashUtils;

/**
 * 通用参数构建者
 */
public class CommonParamsBuilder {
	private ContextConfig deviceInfo;

	/**
	 * 构造方法
	 * 
	 * @param deviceInfo
	 */
	public CommonParamsBuilder(ContextConfig deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * 根据设备信息构造通用请求参数，并附加签名。
	 */
	public String buildCommonParams() {
		// Parameters go out in a fixed order, e.g. mt=M&qt=601&chl=C&pid=51&ver=..., and chl and
		// mobilekey are dropped when empty.
		StringBuffer buffer = new StringBuffer();
		buffer.append("mt=" + deviceInfo.getModel());
		buffer.append("&qt=601");
		String channel = deviceInfo.getCid();
		if (!TextUtils.isEmpty(channel)) {
			buffer.append("&chl=" + channel);
		}
		buffer.append("&pid=51");
		buffer.append("&ver=" + EncodeUtils.encode(deviceInfo.getVersion()));
		buffer.append("&sbxh=" + EncodeUtils.encode(deviceInfo.getDeviceName()));
		buffer.append("&gjbb=" + EncodeUtils.encode(deviceInfo.getFirmware()));
		String mobileKey = deviceInfo.getDeviceId();
		if (!TextUtils.isEmpty(mobileKey)) {
			buffer.append("&mobilekey=" + mobileKey);
		}
		// The sign is appended even when mobilekey was left out, hashing the id as it stands.
		buffer.append("&sign=" + HashUtils.hash(mobileKey + "YOUR_SIGN_SALT"));
		return buffer.toString();
	}

	public String getResourceUrl() {
		return ContextConfig.serverBase("http://resource.example") + "/service/GetResourceData.aspx";
	}

}
