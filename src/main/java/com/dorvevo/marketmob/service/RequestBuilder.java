/*
 * Declares factory methods that each return a Settings object describing one request. The
 * overloads differ only in parameter types and count, so the compiler picks the request shape from
 * the arguments given. Because several overloads take only ints, argument order and count decide
 * the call, and parameter names are not checked.
 */
package com.dorvevo.marketmob.service;

import com.dorvevo.marketmob.service.parser.Settings;

import java.util.List;

public interface RequestBuilder
{
	public abstract Settings createRequest();

	public abstract Settings createRequest(int targetGroupId);

	public abstract Settings createRequest(int groupId, double rating, String content);

	public abstract Settings createRequest(int token, int groupId);

	public abstract Settings createRequest(int token, int groupId, int pageSize);

	/**
	 * Unlike the five-int overload below, the token here comes last, after categoryId, distinct
	 * and pageSize.
	 */
	public abstract Settings createRequest(int categoryId, int distinct, int pageSize, int token);

	public abstract Settings createRequest(int token, int categoryId, int distinct, int pageSize, int sort);

	public abstract Settings createRequest(int token, int groupId, String packageName);

	public abstract Settings createRequest(int token, String packageName, int groupId, int groupReferId);

	/**
	 * An int argument selects createRequest(int) instead; a long, such as 5L, is needed to reach
	 * this overload.
	 */
	public abstract Settings createRequest(long localMaxId);

	public abstract Settings createRequest(String packageName);

	public abstract Settings createRequest(String packageName, int token);

	public abstract Settings createRequest(String packageName, int pageNo, int pageSize);

	/**
	 * This overload is told apart from the next one only by where the int sits: third here, fourth
	 * there.
	 */
	public abstract Settings createRequest(String pn, String ln, int versionCode, String version, String currentVersion,
			String channel);

	public abstract Settings createRequest(String pn, String ln, String version, int versionCode, String channel);

	public abstract Settings createRequest(String pn, String ln, String version, String vcode, int checkType);

	public abstract Settings createRequest(String interfaceName, String versionName, String inf, String ip, String clientVersion,
			String channelId, String clientCode);

	public abstract Settings createRequest(List packageNames);

	public abstract Settings createListRequest();

	public abstract Settings createListRequest(List apkArray);

	public abstract Settings createListRequest(String packageName, int groupId);

	public abstract Settings createListRequest(int countRequest);

	public abstract Settings createListRequest(int countRequest, int groupId);

	/**
	 * Same int signature as the four-int createRequest, but declared with token first.
	 */
	public abstract Settings createListRequest(int token, int categoryId, int distinct, int pageSize);

	public abstract Settings createListRequest(int token, int categoryId, int distinct, int pageSize, int sort);

	public abstract Settings createPageRequest(int pageNo);

	public abstract Settings createPageRequest(int pageNo, int pageSize);

	/**
	 * With four ints this is the only createPageRequest overload; the same arguments passed to
	 * createRequest reach a different method.
	 */
	public abstract Settings createPageRequest(int bWant, int token, int groupId, int pageSize);

	public abstract Settings createDetailRequest(int groupId);

	public abstract Settings createDetailRequest(int groupId, int pageSize);

	public abstract Settings createSearchRequest(int pageNo);

	public abstract Settings createSearchRequest(int pageNo, int pageSize);

	public abstract Settings createCategoryRequest(int categoryId);
}
