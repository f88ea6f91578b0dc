/*
 * Each constant carries the drawable, title and description resource ids for one function entry.
 */
package com.dorvevo.marketpad.ui.install;

import com.dorvevo.marketpad.R;

enum FuncItem {

	MY_FAV(R.drawable.my_fav, R.string.my_fav, R.string.my_fav_des), CLOUD_POST(R.drawable.cloud_post, R.string.cloud_post, R.string.cloud_post_des), BACK_UP(R.drawable.back_up, R.string.backup_and_instsll,
			R.string.backup_and_instsll_des), SD_APK(R.drawable.sd_apk, R.string.sd_apk, R.string.sd_apk_des), SETTING(R.drawable.setting, R.string.setting, R.string.setting_des), SCAN_DOWN(R.drawable.scan_down,
			R.string.scan_down, R.string.scan_down_des);

	public final int desStringId;

	public final int drawableId;

	public final int stringId;

	/**
	 * The second argument becomes stringId, the title.
	 */
	private FuncItem(int drawableId, int sid, int desStringId) {
		this.drawableId = drawableId;
		this.stringId = sid;
		this.desStringId = desStringId;
	}

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(" DRAWABLE_ID: " + Integer.toHexString(drawableId) + " STRING_ID: " + Integer.toHexString(stringId) + " DES_STRING_ID: " + Integer.toHexString(desStringId));
		return stringBuffer.toString();
	}

}
