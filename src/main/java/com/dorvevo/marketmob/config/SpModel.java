/*
 * Holds the name and inflash attribute of the sp element that SpModelParser matched; both stay
 * null when no entry matched.
 */
package com.dorvevo.marketmob.config;

public class SpModel {
	public String getInFlash() {
		return inFlash;
	}

	private String name;
	private String inFlash;

	void setName(String name) {
		this.name = name;
	}

	void setInFlash(String inFlash) {
		this.inFlash = inFlash;
	}

	@Override
	public String toString() {
		return "SPModel [inFlash=" + inFlash + ", name=" + name + "]";
	}
}
