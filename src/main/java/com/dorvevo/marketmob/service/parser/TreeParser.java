/*
 * Builds a two-level tree: each item becomes a TreeNode in the nodes list, and each subitem inside
 * it becomes a child of that node. Field tags go to the open subitem while child is set and to the
 * item otherwise. id fills the group id, pid the position, name the URL, type the depth, tname the
 * parent URL and icon the title.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvevo.marketmob.data.TreeNode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TreeParser extends BaseXmlParser {

	private List nodes;

	private TreeNode node;

	private TreeNode child;

	public List getNodes() {
		return nodes;
	}

	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		// Events 1, 2 and 3 are END_DOCUMENT, START_TAG and END_TAG.
		while (event != 1) {
			if (event == 2) {
				if (parser.getName().equals("data")) {
					nodes = new ArrayList();
				} else if (parser.getName().equals("item")) {
					node = new TreeNode();
				} else if (parser.getName().equals("subitem")) {
					child = new TreeNode();
				} else if (parser.getName().equals("id")) {
					if (child != null)
						child.setGroupId(Integer.parseInt(parser.nextText()));
					else
						node.setGroupId(Integer.parseInt(parser.nextText()));
				} else if (parser.getName().equals("pid")) {
					if (child != null)
						child.setPosition(Integer.parseInt(parser.nextText()));
					else
						node.setPosition(Integer.parseInt(parser.nextText()));
				} else if (parser.getName().equals("name")) {
					if (child != null)
						child.setUrl(parser.nextText());
					else
						node.setUrl(parser.nextText());
				} else if (parser.getName().equals("type")) {
					if (child != null)
						child.setDepth(Integer.parseInt(parser.nextText()));
					else
						node.setDepth(Integer.parseInt(parser.nextText()));
				} else if (parser.getName().equals("tname")) {
					if (child != null)
						child.setParentUrl(parser.nextText());
					else
						node.setParentUrl(parser.nextText());
				} else if (parser.getName().equals("icon")) {
					if (child != null)
						child.setTitle(parser.nextText());
					else
						node.setTitle(parser.nextText());
				}
			} else if (event == 3) {
				if (parser.getName().equals("item"))
					nodes.add(node);
				else if (parser.getName().equals("subitem")) {
					node.addChild(child);
					// Resetting child routes later fields back to the item. For example, with id
					// 1, then a subitem with id 2, then name a, the item gets id 1 and URL a and
					// one child with id 2.
					child = null;
				} else if (parser.getName().equals("data"))
					break;
			}
			event = parser.next();
		}
	}
}
