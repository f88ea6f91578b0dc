package com.dorvevo.marketfir.weibo;

import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;

import java.io.File;

/**
 * A software record marked as shown; identity depends on the package name, not on any id.
 */
public class ShowSoftware extends SoftwareRecord {
	
	// 标记是否是已荐软件
	private int showMark;

	/** 判断为同一软件的标准：包名相等 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SoftwareInfo))
			return false;
		SoftwareInfo other = (SoftwareInfo) obj;
		if (getPackageName() == null) {
			if (other.getPackageName() != null)
				return false;
		} else if (!getPackageName().equals(other.getPackageName()))
			return false;
		return true;
	}

	public void setShowMark(int showMark) {
		this.showMark = showMark;
	}

	/**
	 * The hash uses only the package name, so it stays consistent with equals; a null name hashes to
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getPackageName() == null) ? 0 : getPackageName().hashCode());
		return result;
	}

	/** 获取合适的列表项种类 */
	@Override
	public int getItemType() {
		return new File(getItemTitle()).isFile() ? super.getItemType() : 1111;
	}

	@Override
	public String toString() {
		return "ShowSoftware [showMark=" + showMark + ", toString()=" + super.toString() + "]";
	}

	public int getShowMark() {
		return showMark;
	}
	
}
