package com.dorvevo.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the market server: answers every market qt the client sends, in the reply shapes
 * its parsers read, from the data file market.txt beside it. Favourites, comments and marks are
 * kept in memory. Every app answers as not bought unless setBought is called. Sign-in (6001,
 * 6002) is a plain stand-in that issues a session id and a numeric push id; favourites need that
 * session (code 4 otherwise). Images are small generated PNGs, each apk a tiny zip.
 */
public class MarketServer implements StubHost.Api {

	static class App {
		int id, vcode, category, size, downloads, week;
		String name, pkg, version, author, description, added;
		float rating;
		double price;
	}

	static class Comment {
		int id, appId, up, down;
		String nick, time, rating, content, version;
	}

	private final StubHost host;
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<App> apps = new ArrayList<App>();
	private final List<String[]> perms = new ArrayList<String[]>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<String> tags = new ArrayList<String>();
	private String[] ad;
	private int marketVcode, marketSize;
	private String marketVersion;
	private final Set<Integer> favourites = new LinkedHashSet<Integer>();
	private final Set<Integer> bought = new HashSet<Integer>();
	private final Set<String> sessions = new HashSet<String>();
	private final List<String> reports = new ArrayList<String>();
	private int nextSession = 1000;

	public MarketServer(StubHost host) throws IOException {
		this.host = host;
		BufferedReader in = new BufferedReader(new InputStreamReader(
				MarketServer.class.getResourceAsStream("market.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] f = line.split("\\|");
			if (f[0].equals("category")) {
				categories.add(f);
			} else if (f[0].equals("app")) {
				App a = new App();
				a.id = Integer.parseInt(f[1]);
				a.name = f[2];
				a.pkg = f[3];
				a.version = f[4];
				a.vcode = Integer.parseInt(f[5]);
				a.author = f[6];
				a.category = Integer.parseInt(f[7]);
				a.size = Integer.parseInt(f[8]);
				a.rating = Float.parseFloat(f[9]);
				a.price = Double.parseDouble(f[10]);
				a.description = f[11];
				a.added = f[12];
				a.downloads = Integer.parseInt(f[13]);
				a.week = Integer.parseInt(f[14]);
				apps.add(a);
			} else if (f[0].equals("perm")) {
				perms.add(f);
			} else if (f[0].equals("comment")) {
				Comment c = new Comment();
				c.id = Integer.parseInt(f[1]);
				c.appId = Integer.parseInt(f[2]);
				c.nick = f[3];
				c.time = f[4];
				c.rating = f[5];
				c.content = f[6];
				c.up = Integer.parseInt(f[7]);
				c.down = Integer.parseInt(f[8]);
				c.version = f[9];
				comments.add(c);
			} else if (f[0].equals("tag")) {
				tags.add(f[1]);
			} else if (f[0].equals("ad")) {
				ad = f;
			} else if (f[0].equals("market")) {
				marketVcode = Integer.parseInt(f[1]);
				marketVersion = f[2];
				marketSize = Integer.parseInt(f[3]);
			}
		}
		in.close();
		host.add(this);
	}

	/** Makes an app answer as bought (or not) from now on. */
	public synchronized void setBought(int appId, boolean isBought) {
		if (isBought) {
			bought.add(Integer.valueOf(appId));
		} else {
			bought.remove(Integer.valueOf(appId));
		}
	}

	/** The bad-content reports received, as "id:type:text". */
	public synchronized List<String> getReports() {
		return new ArrayList<String>(reports);
	}

	/** The ids of the favourite apps, in the order they were added. */
	public synchronized List<Integer> getFavourites() {
		return new ArrayList<Integer>(favourites);
	}

	@Override
	public synchronized String answer(int qt, Map<String, String> q, String body, HttpExchange ex) {
		String session = ex.getRequestHeaders().getFirst("sessionid");
		switch (qt) {
		case 1001:
			return page(apps, q);
		case 1002:
		case 1007:
		case 2001:
			if (session == null || !sessions.contains(session)) {
				return error(4, "请先登录");
			}
			if (qt == 1007) {
				favourites.add(Integer.valueOf(num(q, "id")));
			} else if (qt == 1002) {
				favourites.remove(Integer.valueOf(num(q, "id")));
			} else {
				List<App> list = new ArrayList<App>();
				for (Integer id : favourites) {
					list.add(app(id.intValue()));
				}
				return page(list, q);
			}
			return ok("");
		case 2003:
			return ok("<data>" + categoryItems() + "</data>");
		case 1005: {
			String key = q.get("key").toLowerCase();
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				if (a.name.toLowerCase().contains(key) || a.author.toLowerCase().contains(key)) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1006: {
			Comment c = new Comment();
			c.id = 200 + comments.size();
			c.appId = num(q, "id");
			c.nick = "me";
			c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			c.rating = q.get("score");
			c.content = q.get("text");
			c.version = app(c.appId).version;
			comments.add(0, c);
			return ok("<data><item><id>" + c.id + "</id><time>" + c.time + "</time></item></data>");
		}
		case 1008:
		case 1020: {
			// pid 3 and 4 are the rankings of all apps: the fast risers and those downloading now.
			final int pid = q.containsKey("pid") ? num(q, "pid") : 0, sort = num(q, "sort");
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				if (pid == 0 || pid == 3 || pid == 4 || a.category == pid || parentOf(a.category) == pid) {
					list.add(a);
				}
			}
			list.sort(Comparator.comparingDouble((App a) -> rank(a, pid, sort)).reversed());
			return page(list, q);
		}
		case 1009:
			reports.add(q.get("id") + ":" + q.get("type") + ":" + q.get("text"));
			return ok("");
		case 1010: {
			App a = app(num(q, "id"));
			int count = 0;
			for (Comment c : comments) {
				count += c.appId == a.id ? 1 : 0;
			}
			return ok("<data><item><description>" + esc(a.description) + "</description><dnum>" + a.downloads
					+ "</dnum><cnum>" + count + "</cnum><imagesurl>/image/shot" + a.id + "_1.png,/image/shot" + a.id
					+ "_2.png</imagesurl><email>dev@" + a.pkg + "</email><officialsite>http://" + a.pkg
					+ "</officialsite><audittime>" + a.added + "</audittime><imprint>" + esc(a.author)
					+ "</imprint><crate>age:3+|lang:en</crate></item></data>");
		}
		case 1011: {
			List<Comment> list = new ArrayList<Comment>();
			for (Comment c : comments) {
				if (c.appId == num(q, "id")) {
					list.add(c);
				}
			}
			int pi = num(q, "pi"), ps = num(q, "ps");
			StringBuilder sb = new StringBuilder(pinfo(list.size(), ps, pi)).append("<data>");
			for (int i = (pi - 1) * ps; i < list.size() && i < pi * ps; i++) {
				sb.append(commentItem(list.get(i)));
			}
			return ok(sb.append("</data>").toString());
		}
		case 1012: {
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				if (a.rating >= 4 && (!q.containsKey("pid") || parentOf(a.category) == num(q, "pid"))) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1013: {
			StringBuilder sb = new StringBuilder("<data>");
			for (String[] p : perms) {
				if (Integer.parseInt(p[1]) == num(q, "id")) {
					sb.append("<item><title>").append(esc(p[2])).append("</title><description>").append(esc(p[3]))
							.append("</description><hide>").append(p[4]).append("</hide></item>");
				}
			}
			return ok(sb.append("</data>").toString());
		}
		case 1014: {
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				if (a.author.equals(q.get("name"))) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1015: {
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				if (a.pkg.equals(q.get("packagename")) && (!q.containsKey("vcode") || a.vcode == num(q, "vcode"))) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1016: {
			App first = app(num(q, "id"));
			List<App> list = new ArrayList<App>();
			list.add(first);
			for (App a : apps) {
				if (a.pkg.equals(first.pkg) && a != first) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1017:
			for (Comment c : comments) {
				if (c.id == num(q, "cid")) {
					if (num(q, "mark") == 0) {
						c.up++;
					} else {
						c.down++;
					}
					return ok("<data><item><id>" + c.id + "</id><butt>" + c.up + "</butt><stamp>" + c.down
							+ "</stamp></item></data>");
				}
			}
			return error(2, "no such comment");
		case 1018:
		case 1019: {
			int id = num(q, qt == 1018 ? "rid" : "aid");
			List<App> list = new ArrayList<App>();
			for (App a : apps) {
				// 1018 (the detail's other versions): the author's apps; 1019: related, same root category.
				if (qt == 1018 ? a.author.equals(app(id).author)
						: a.id != id && parentOf(a.category) == parentOf(app(id).category)) {
					list.add(a);
				}
			}
			return page(list, q);
		}
		case 1100:
		case 2004:
		case 6002:
			return ok("");
		case 1105:
		case 1107: {
			List<String> words = new ArrayList<String>();
			if (qt == 1105) {
				words.addAll(tags);
			} else {
				for (App a : apps) {
					if (a.name.toLowerCase().startsWith(q.get("q").toLowerCase()) && !words.contains(a.name)) {
						words.add(a.name);
					}
				}
			}
			words = words.subList(0, Math.min(words.size(), num(q, "num")));
			return ok("<data><item><words>" + esc(String.join("|", words)) + "</words></item></data>");
		}
		case 1106:
			if (Long.parseLong(q.get("oldadid")) >= Long.parseLong(ad[1])) {
				return ok("");
			}
			return ok("<data><item><id>" + ad[1] + "</id><time>" + ad[4] + "</time><title>" + esc(ad[2])
					+ "</title><des>" + esc(ad[3]) + "</des></item></data>");
		case 1502:
			if (num(q, "vcode") >= marketVcode) {
				return ok("");
			}
			return ok("<data><id>1</id><name>Market</name><pname>com.dorvevo.marketpad</pname><version>" + marketVersion
					+ "</version><vcode>" + marketVcode + "</vcode><size>" + marketSize + "</size><file>" + host.base()
					+ "/service/apk/market.apk</file><content>Faster lists.</content></data>");
		case 2000: {
			StringBuilder sb = new StringBuilder("<data>");
			Matcher m = Pattern.compile("<pname>(.*?)</pname><vcode>(\\d+)</vcode>").matcher(body);
			while (m.find()) {
				App newest = null;
				for (App a : apps) {
					if (a.pkg.equals(m.group(1)) && a.vcode > Integer.parseInt(m.group(2))
							&& (newest == null || a.vcode > newest.vcode)) {
						newest = a;
					}
				}
				if (newest != null) {
					sb.append(appItem(newest));
				}
			}
			return ok(sb.append("</data>").toString());
		}
		case 6001: {
			String sid = "s" + (nextSession++);
			sessions.add(sid);
			return ok("<data><item><sessionid>" + sid + "</sessionid><pushid>" + (nextSession + 70000)
					+ "</pushid><smscat>0</smscat></item></data>");
		}
		default:
			return null;
		}
	}

	@Override
	public byte[] file(String path) {
		try {
			if (path.startsWith("/image/")) {
				BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
				Color color = new Color(path.hashCode() & 0xffffff);
				for (int x = 0; x < 8; x++) {
					for (int y = 0; y < 8; y++) {
						image.setRGB(x, y, color.getRGB());
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				return out.toByteArray();
			}
			if (path.startsWith("/apk/")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(path.getBytes("UTF-8"));
				zip.closeEntry();
				zip.close();
				return out.toByteArray();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return null;
	}

	private App app(int id) {
		for (App a : apps) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/**
	 * What a list is ordered by, highest first: the fast risers (pid 3) by the share of their
	 * downloads made this week, those downloading now (pid 4) by this week's downloads; any other
	 * list by its sort: 1 and 9 the newest, 2 the popular (this week's downloads), 3 the top rated,
	 * 4 the top (all downloads). Any other sort keeps the data file's order.
	 */
	private static double rank(App a, int pid, int sort) {
		if (pid == 3) {
			return (double) a.week / a.downloads;
		}
		if (pid == 4 || sort == 2) {
			return a.week;
		}
		if (sort == 1 || sort == 9) {
			return Integer.parseInt(a.added.replace("-", ""));
		}
		if (sort == 3) {
			return a.rating;
		}
		return sort == 4 ? a.downloads : 0;
	}

	private int parentOf(int category) {
		for (String[] c : categories) {
			if (Integer.parseInt(c[1]) == category) {
				return c[2].equals("0") ? category : Integer.parseInt(c[2]);
			}
		}
		return category;
	}

	private String page(List<App> list, Map<String, String> q) {
		int pi = q.containsKey("pi") ? num(q, "pi") : 1;
		int ps = q.containsKey("ps") ? num(q, "ps") : 20;
		StringBuilder sb = new StringBuilder(pinfo(list.size(), ps, pi)).append("<data>");
		for (int i = (pi - 1) * ps; i < list.size() && i < pi * ps; i++) {
			sb.append(appItem(list.get(i)));
		}
		return ok(sb.append("</data>").toString());
	}

	private String appItem(App a) {
		return "<item><id>" + a.id + "</id><name>" + esc(a.name) + "</name><pkn>" + a.pkg + "</pkn><version>"
				+ a.version + "</version><vcode>" + a.vcode + "</vcode><lang>1</lang><author>" + esc(a.author)
				+ "</author><size>" + a.size + "</size><rating>" + a.rating + "</rating><price>" + a.price
				+ "</price><feetype>" + (a.price > 0 ? 1 : 0) + "</feetype><icon>/image/app" + a.id
				+ ".png</icon><downurl>" + host.base() + "/service/apk/" + a.id + ".apk</downurl><isBought>"
				+ bought.contains(Integer.valueOf(a.id)) + "</isBought><adicon>/image/ad" + a.id
				+ ".png</adicon><addes>" + esc(a.description) + "</addes><ifpub>0</ifpub><imprint>"
				+ esc(a.author) + "</imprint></item>";
	}

	private String commentItem(Comment c) {
		return "<item><id>" + c.id + "</id><aid>" + c.appId + "</aid><nick>" + esc(c.nick) + "</nick><time>" + c.time
				+ "</time><rating>" + c.rating + "</rating><content>" + esc(c.content) + "</content><butt>" + c.up
				+ "</butt><stamp>" + c.down + "</stamp><vname>" + c.version + "</vname></item>";
	}

	private String categoryItems() {
		StringBuilder sb = new StringBuilder();
		for (String[] c : categories) {
			if (c[2].equals("0")) {
				sb.append("<item>").append(categoryFields(c));
				for (String[] sub : categories) {
					if (sub[2].equals(c[1])) {
						sb.append("<subitem>").append(categoryFields(sub)).append("</subitem>");
					}
				}
				sb.append("</item>");
			}
		}
		return sb.toString();
	}

	private String categoryFields(String[] c) {
		return "<id>" + c[1] + "</id><pid>" + c[2] + "</pid><name>" + esc(c[3]) + "</name><type>"
				+ (c[2].equals("0") ? 1 : 2) + "</type><tname>" + esc(c[3]) + "</tname><icon>/image/cat" + c[1]
				+ ".png</icon>";
	}

	private static String pinfo(int total, int ps, int pi) {
		return "<pinfo><rn>" + total + "</rn><ps>" + ps + "</ps><pi>" + pi + "</pi><pn>" + ((total + ps - 1) / ps)
				+ "</pn></pinfo>";
	}

	private static int num(Map<String, String> q, String name) {
		return Integer.parseInt(q.get(name));
	}

	static String ok(String rest) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>0</code><description></description>"
				+ "</resultstate>" + rest + "</response>";
	}

	static String error(int code, String description) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>" + code + "</code><description>"
				+ esc(description) + "</description></resultstate></response>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
