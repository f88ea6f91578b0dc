/*
 * Extra profile data for a user: an int relation code plus strings for tags, text and verified
 * info. All are plain fields that stay zero or null until set and are returned unchanged.
 */
package com.dorvevo.marketfir.weibo;

public class WeiboDetail {

	private int relation;
	
	private String tags;

	private String text;
	
	private String verifiedInfo;

	public void setVerifiedInfo(String verifiedInfo) {
		this.verifiedInfo = verifiedInfo;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getVerifiedInfo() {
		return verifiedInfo;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTags() {
		return tags;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getRelation() {
		return relation;
	}

	@Override
	public String toString() {
		return "WeiboDetail [relation=" + relation + ", tags=" + tags
				+ ", text=" + text + ", vrifiedInfo=" + verifiedInfo + "]";
	}
}
