/*
 * Feeds hand-built XML replies to AppDetailListParser, MarketUpdateParser and TreeParser, then
 * reads the results back through their getters. reply() wraps a result code, an optional pinfo
 * block and a data body in the response envelope. A non-zero code makes parse throw a
 * ServiceException with that code and the description, and leaves the list unset. A reply with no
 * resultstate and a non-numeric id fails with code 5.
 */
package com.dorvevo.marketmob.service.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.data.TreeNode;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Market replies in the response envelope (resultstate, pinfo, data) through their parsers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarketParsersTest {

	/**
	 * The description is always "msg", and pinfo is inserted as raw text, so passing "" leaves the
	 * pinfo block out.
	 */
	static byte[] reply(String code, String pinfo, String data) throws Exception {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>" + code
				+ "</code><description>msg</description></resultstate>" + pinfo + "<data>" + data + "</data></response>")
				.getBytes("utf-8");
	}

	@Test
	public void appListWithPaging() throws Exception {
		AppDetailListParser parser = new AppDetailListParser();
		// rn 41, ps 20, pi 2 and pn 3 come back as the total, page size, page and count. The items
		// show that isBought "TRUE" gives true and "no" gives false, that feetype 1 is not free
		// and 0 is free, and that ifpub 1 makes an item pinned.
		parser.parse(reply("0", "<pinfo><rn>41</rn><ps>20</ps><pi>2</pi><pn>3</pn></pinfo>",
				"<item><id>7</id><name>Chess</name><pkn>org.chess</pkn><version>1.2</version><vcode>12</vcode>"
						+ "<size>2048</size><rating>3.5</rating><price>1.5</price><feetype>1</feetype>"
						+ "<icon>/i/7.png</icon><downurl>/apk/7.apk</downurl><isBought>TRUE</isBought><ifpub>1</ifpub>"
						+ "<imprint> note </imprint></item>"
						+ "<item><id>8</id><name>Go</name><feetype>0</feetype><isBought>no</isBought></item>"));
		List list = parser.getList();
		assertEquals(2, list.size());
		AppDetail first = (AppDetail) list.get(0);
		assertEquals(7, first.getId());
		assertEquals("org.chess", first.getPackageName());
		assertEquals("1.2", first.getVersion());
		assertEquals(12, first.getVersionCode());
		assertEquals(2048, first.getFileSize());
		assertEquals(7, first.getSequence());
		assertEquals(1.5, first.getPrice(), 0);
		assertFalse(first.isFree());
		assertTrue(first.isBought());
		assertTrue(first.isPinned());
		assertEquals("/i/7.png", first.getIconUrl());
		assertEquals("/apk/7.apk", first.getDownloadUrl());
		AppDetail second = (AppDetail) list.get(1);
		assertTrue(second.isFree());
		assertFalse(second.isBought());
		PageState page = parser.getPageState();
		assertEquals(41, page.getTotal());
		assertEquals(20, page.getPageSize());
		assertEquals(2, page.getPage());
		assertEquals(3, page.getCount());
	}

	@Test
	public void errorCodeStopsTheParse() throws Exception {
		AppDetailListParser parser = new AppDetailListParser();
		try {
			parser.parse(reply("4", "", "<item><id>1</id></item>"));
			fail();
		} catch (ServiceException e) {
			assertEquals(4, e.getExCode());
			assertEquals("msg", e.getExMessage());
		}
		// After the code-4 failure the list stays null, so no items from the data block are kept.
		assertNull(parser.getList());
		try {
			// This reply has no resultstate and the id is not a number, and the parse fails with
			// code 5.
			new AppDetailListParser().parse("<response><data><item><id>x</id></item></data></response>".getBytes("utf-8"));
			fail();
		} catch (ServiceException e) {
			assertEquals(5, e.getExCode());
		}
	}

	@Test
	public void marketUpdateAndCategoryTree() throws Exception {
		MarketUpdateParser update = new MarketUpdateParser();
		update.parse(reply("0", "", "<id>3</id><name>Market</name><pname>com.dorvevo.marketpad</pname><version>2.0</version>"
				+ "<vcode>20</vcode><size>900</size><file>/apk/market.apk</file><content>fixes</content>"));
		AnnotatedSoftwareInfo info = update.getAppInfo();
		assertEquals(3, info.getId());
		assertEquals("2.0", info.getVersion());
		assertEquals(20, info.getVersionCode());
		assertEquals("/apk/market.apk", info.getDownloadUrl());
		assertEquals("fixes", info.getNote());

		TreeParser tree = new TreeParser();
		tree.parse(reply("0", "", "<item><id>1</id><name>Games</name><icon>/c/1.png</icon>"
				+ "<subitem><id>11</id><name>Board</name></subitem></item><item><id>2</id><name>Tools</name></item>"));
		List nodes = tree.getNodes();
		assertEquals(2, nodes.size());
		TreeNode games = (TreeNode) nodes.get(0);
		// The node's name is read through getUrl and its icon through getItemTitle, and the
		// subitem's id comes back from getGroupId.
		assertEquals("Games", games.getUrl());
		assertEquals("/c/1.png", games.getItemTitle());
		assertEquals(1, games.getChildren().size());
		assertEquals(11, games.getChildren().get(0).getGroupId());
	}
}
