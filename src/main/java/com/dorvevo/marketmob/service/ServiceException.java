/*
 * Carries a numeric code and a message in its own fields rather than in the Throwable detail
 * message, so getMessage returns null; toString shows both fields.
 */
package com.dorvevo.marketmob.service;

public class ServiceException extends Exception {

	private int exCode;

	private String exMessage;

	public ServiceException() {}

	public ServiceException(int exCode, String exMessage) {
		this.exCode = exCode;
		this.exMessage = exMessage;
	}

	public String getExMessage() {
		return exMessage;
	}

	public void setExCode(int exCode) {
		this.exCode = exCode;
	}

	public void setExMessage(String exMessage) {
		this.exMessage = exMessage;
	}

	public int getExCode() {
		return exCode;
	}

	public String toString() {
		return "ServiceException [exCode=" + exCode + ", exMessage=" + exMessage + "]";
	}

}
