/*
 * Exposes the matched model's inflash value, or null when no model was parsed.
 */
package com.dorvevo.marketmob.config;

public class SpModelConfig {
	private SpModel spModel;

	public SpModelConfig(SpModel spModel) {
		this.spModel = spModel;
	}

	public String getInFlash() {
		return spModel == null ? null : spModel.getInFlash();
	}
}
