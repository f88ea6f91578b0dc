/*
 * Feeds hand-built replies through the social parsers: a list with paging, an app list, a login
 * reply, a submit reply and an error reply. reply wraps a result code, an optional pinfo block and
 * a data body in the response envelope. It also adds a fixed description, which the error test
 * expects back as the exception message.
 */
package com.dorvevo.marketfir.service.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvevo.marketfir.weibo.FriendShowAppResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Social replies in the response envelope through their parsers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeiboParsersTest {

	/**
	 * pinfo is placed between resultstate and data, so an empty string yields an envelope without
	 * paging info.
	 */
	static byte[] reply(String code, String pinfo, String data) throws Exception {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>" + code
				+ "</code><description>login first</description></resultstate>" + pinfo + "<data>" + data
				+ "</data></response>").getBytes("utf-8");
	}

	@Test
	public void showListWithPaging() throws Exception {
		// The paging block carries rn 3, ps 2, pi 1 and pn 2; the asserts below read 3 back as the
		// total and 2 as the count.
		ShowListParser parser = new ShowListParser();
		parser.parse(reply("0", "<pinfo><rn>3</rn><ps>2</ps><pi>1</pi><pn>2</pn></pinfo>",
				"<item><weiboid>42</weiboid><nick>ann</nick><share>5</share><showtime>1000</showtime>"
						+ "<app><id>7</id><name>Chess</name><pkn>org.chess</pkn><rating>4</rating><icon>/i/7.png</icon></app>"
						+ "<app><id>8</id><name>Go</name></app></item>"
						+ "<item><weiboid>43</weiboid><nick>bob</nick></item>"));
		List<FriendShowAppResult> items = parser.getItems();
		assertEquals(2, items.size());
		WeiboInfo ann = items.get(0).getWeiboInfo();
		assertEquals(42, ann.getWeiboId());
		assertEquals("ann", ann.getNick());
		assertEquals(5, ann.getShareCount());
		List apps = items.get(0).getApps();
		assertEquals(2, apps.size());
		AppDetail chess = (AppDetail) apps.get(0);
		assertEquals(7, chess.getId());
		assertEquals(8, chess.getSequence());
		assertEquals("/i/7.png", chess.getIconUrl());
		// An item without any app element still yields an empty app list rather than null.
		assertEquals(0, items.get(1).getApps().size());
		assertEquals(3, parser.getPageState().getTotal());
		assertEquals(2, parser.getPageState().getCount());

		// This parser reads apps nested in an apps element; the second item has none and gets an
		// empty list.
		ShowAppListParser appList = new ShowAppListParser();
		appList.parse(reply("0", "", "<item><weiboid>42</weiboid><apps><app><id>7</id></app></apps></item>"
				+ "<item><weiboid>43</weiboid></item>"));
		assertEquals(1, appList.getItems().get(0).getApps().size());
		assertEquals(0, appList.getItems().get(1).getApps().size());
	}

	@Test
	public void loginAndSubmitReplies() throws Exception {
		WeiboLoginParser login = new WeiboLoginParser();
		// The reply spells the element loaction, and an empty one parses to an empty string rather
		// than null.
		login.parse(reply("0", "", "<weibosid>s1</weibosid><weiboid>42</weiboid><nick>ann</nick><loaction></loaction>"
				+ "<followers>3</followers><share>5</share>"));
		WeiboLoginResult result = login.getResult();
		assertEquals("s1", result.getWeiboSid());
		assertEquals(42, result.getWeiboInfo().getWeiboId());
		assertEquals("", result.getWeiboInfo().getLocation());

		SubmitResultParser submit = new SubmitResultParser();
		// The submit parser returns the share element as its int result.
		submit.parse(reply("0", "", "<share>6</share>"));
		assertEquals(6, submit.getResult());
	}

	@Test
	public void errorCodeReply() throws Exception {
		// A non-zero code makes parse throw a ServiceException carrying that code and the
		// description, even though the data holds a valid share.
		try {
			new SubmitResultParser().parse(reply("4", "", "<share>6</share>"));
			fail();
		} catch (ServiceException e) {
			assertEquals(4, e.getExCode());
			assertEquals("login first", e.getExMessage());
		}
	}
}
