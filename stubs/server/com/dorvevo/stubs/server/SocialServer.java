package com.dorvevo.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the social ("weibo") server: a small working replacement answering qt 3001-3012 on
 * /service/api2.php and serving head images under /social/head/, all computed from
 * social.txt. It shares the market stand-in's StubHost, so one server base serves both. What the client posts (shown apps, praises, follows, private messages) is kept
 * in memory for later replies. Weibo login (3001) is a plain stand-in: any password is taken for
 * a known account, which gets a new weibo session id and its profile.
 */
public class SocialServer implements HttpHandler {

	static class User {
		long id;
		String account, nick, location, colour, description, verifiedInfo, tags, text;
		int gender, verified;
		boolean registered;
	}

	static class App {
		int id, versionCode, size;
		String packageName, name, version, author = "";
	}

	static class Show {
		App app;
		long time;
	}

	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<Integer, App> apps = new LinkedHashMap<Integer, App>();
	private final Set<String> follows = new HashSet<String>();
	private final Set<String> praises = new HashSet<String>();
	private final Map<Long, List<Show>> shows = new HashMap<Long, List<Show>>();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	/** Private messages as {from, to, text}. */
	public final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());
	private StubHost host;
	private String base;

	public SocialServer() throws IOException {
		InputStream in = SocialServer.class.getResourceAsStream("social.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user")) {
				User u = new User();
				u.id = Long.parseLong(f[1]);
				u.account = f[2];
				u.nick = f[3];
				u.location = f[4];
				u.gender = Integer.parseInt(f[5]);
				u.verified = Integer.parseInt(f[6]);
				u.registered = Boolean.parseBoolean(f[7]);
				u.colour = f[8];
				u.description = f[9];
				u.verifiedInfo = f[10];
				u.tags = f[11];
				u.text = f[12];
				users.put(u.id, u);
				shows.put(u.id, new ArrayList<Show>());
			} else if (f[0].equals("follow")) {
				follows.add(f[1] + ">" + f[2]);
			} else if (f[0].equals("app")) {
				App a = new App();
				a.id = Integer.parseInt(f[1]);
				a.packageName = f[2];
				a.name = f[3];
				a.version = f[4];
				a.versionCode = Integer.parseInt(f[5]);
				a.size = Integer.parseInt(f[6]);
				a.author = f[7];
				apps.put(a.id, a);
			} else if (f[0].equals("show")) {
				Show s = new Show();
				s.app = apps.get(Integer.parseInt(f[2]));
				s.time = Long.parseLong(f[3]);
				shows.get(Long.parseLong(f[1])).add(s);
			} else if (f[0].equals("praise")) {
				praises.add(f[1] + ">" + f[2]);
			}
		}
		reader.close();
	}

	/** Starts a host of its own (on 127.0.0.1 with an ephemeral port) carrying only this server. */
	public static SocialServer start() throws IOException {
		SocialServer social = new SocialServer();
		social.host = new StubHost();
		social.attach(social.host);
		return social;
	}

	/** Answers the social qt values and the head images on the given host. */
	public void attach(StubHost host) {
		this.base = host.base();
		host.share(this, SocialServer::answers, "/social/");
	}

	public String getBase() {
		return base;
	}

	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	/** True for the qt values this server answers. */
	public static boolean answers(int qt) {
		return qt >= 3001 && qt <= 3012;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		String type = "text/xml; charset=utf-8";
		String path = ex.getRequestURI().getPath();
		Matcher head = Pattern.compile("/social/head/(\\d+)\\.png").matcher(path);
		if (head.matches()) {
			User u = users.get(Long.parseLong(head.group(1)));
			if (u == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			reply = png(Integer.parseInt(u.colour, 16));
			type = "image/png";
		} else {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String sid = ex.getRequestHeaders().getFirst("weibosid");
			synchronized (this) {
				reply = answer(q, body, sid).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	String answer(Map<String, String> q, String body, String sid) {
		int qt = Integer.parseInt(q.get("qt"));
		long me = q.containsKey("weiboid") ? Long.parseLong(q.get("weiboid")) : -1;
		// Calls acting as a user need the weibo session that login gave that user.
		if ((qt == 3002 || qt == 3007 || qt == 3008 || qt == 3009 || qt == 3010)
				&& (sid == null || !Long.valueOf(me).equals(sessions.get(sid)))) {
			return error(4, "weibo binding expired");
		}
		StringBuilder b = new StringBuilder();
		switch (qt) {
		case 3001: {
			User u = null;
			for (User each : users.values()) {
				if (each.account.equals(q.get("weibo"))) {
					u = each;
				}
			}
			if (u == null) {
				return error(2, "unknown weibo account");
			}
			String newSid = "ws" + u.id + "x" + (sessions.size() + 1);
			sessions.put(newSid, u.id);
			b.append("<data>").append(el("weibosid", newSid)).append(el("weiboid", u.id)).append(el("nick", u.nick))
					.append(el("loaction", u.location)).append(el("description", u.description))
					.append(el("headimg", headUrl(u))).append(el("followers", countFollows(u.id, false)))
					.append(el("friends", countFollows(u.id, true))).append(el("share", shows.get(u.id).size()))
					.append(el("verified", u.verified)).append(el("gender", u.gender))
					.append(el("praise", countPraises(u.id))).append("</data>");
			return ok(b);
		}
		case 3002: {
			boolean show = true;
			for (String[] item : items(body)) {
				show = "0".equals(item[3]);
				List<Show> mine = shows.get(me);
				Show found = null;
				for (Show s : mine) {
					if (s.app.packageName.equals(item[1])) {
						found = s;
					}
				}
				if (show && found == null) {
					Show s = new Show();
					s.app = appFor(item[1], item[0], Integer.parseInt(item[2]));
					s.time = System.currentTimeMillis();
					mine.add(s);
				} else if (!show && found != null) {
					mine.remove(found);
				}
			}
			b.append("<data>").append(el("share", shows.get(me).size())).append("</data>");
			return ok(b);
		}
		case 3003: {
			List<User> list = new ArrayList<User>();
			for (User u : users.values()) {
				if (!shows.get(u.id).isEmpty()) {
					list.add(u);
				}
			}
			final boolean byPraise = "2".equals(q.get("sort"));
			Collections.sort(list, (x, y) -> byPraise ? countPraises(y.id) - countPraises(x.id)
					: Long.compare(latest(y.id), latest(x.id)));
			List<?> page = page(list, q, b);
			b.append("<data>");
			for (Object o : page) {
				User u = (User) o;
				b.append("<item>").append(el("weiboid", u.id)).append(el("nick", u.nick))
						.append(el("headimg", headUrl(u))).append(el("share", shows.get(u.id).size()))
						.append(el("description", u.description)).append(el("showtime", latest(u.id)))
						.append(el("praise", countPraises(u.id))).append(el("verified", u.verified))
						.append(el("gender", u.gender));
				for (Show s : newestFirst(u.id)) {
					b.append("<app>").append(appFields(s.app)).append("</app>");
				}
				b.append("</item>");
			}
			b.append("</data>");
			return ok(b);
		}
		case 3004: {
			int icons = Integer.parseInt(q.get("appicons"));
			int size = Integer.parseInt(q.get("size"));
			b.append("<data>");
			int n = 0;
			for (User u : users.values()) {
				if (n < size && follows.contains(me + ">" + u.id)) {
					n++;
					b.append("<item>").append(userFields(u)).append(el("share", shows.get(u.id).size()))
							.append(el("praise", countPraises(u.id))).append("<apps>");
					List<Show> list = newestFirst(u.id);
					for (int i = 0; i < list.size() && i < icons; i++) {
						b.append("<app>").append(el("id", list.get(i).app.id)).append(el("icon", "/image/app" + list.get(i).app.id + ".png"))
								.append("</app>");
					}
					b.append("</apps></item>");
				}
			}
			b.append("</data>");
			return ok(b);
		}
		case 3005: {
			List<?> page = page(newestFirst(me), q, b);
			b.append("<data>");
			for (Object o : page) {
				b.append("<item>").append(appFields(((Show) o).app)).append("</item>");
			}
			b.append("</data>");
			return ok(b);
		}
		case 3006: {
			List<User> list = new ArrayList<User>();
			for (User u : users.values()) {
				if (follows.contains(u.id + ">" + me)) {
					list.add(u);
				}
			}
			List<?> page = page(list, q, b);
			b.append("<data>");
			for (Object o : page) {
				User u = (User) o;
				boolean invited = false;
				for (String[] m : messages) {
					invited |= m[0].equals(String.valueOf(me)) && m[1].equals(String.valueOf(u.id));
				}
				b.append("<item>").append(userFields(u)).append(el("reg", u.registered))
						.append(el("invite", invited)).append("</item>");
			}
			b.append("</data>");
			return ok(b);
		}
		case 3007:
			messages.add(new String[] { String.valueOf(me), q.get("sendid"), q.get("msg") });
			return ok(b);
		case 3008: {
			b.append("<data>");
			for (String[] item : items(body)) {
				boolean shown = false;
				for (Show s : shows.get(me)) {
					shown |= s.app.packageName.equals(item[1]);
				}
				b.append("<item>").append(el("pname", item[1])).append(el("vcode", item[2]))
						.append(el("mark", shown ? 1 : 0)).append("</item>");
			}
			b.append("</data>");
			return ok(b);
		}
		case 3009: {
			long target = Long.parseLong(q.get("fid"));
			// 1: praised now, 3: praised before (the count stays).
			int mark = praises.add(me + ">" + target) ? 1 : 3;
			b.append("<data>").append(el("mark", mark)).append(el("praise", countPraises(target))).append("</data>");
			return ok(b);
		}
		case 3010: {
			long target = Long.parseLong(q.get("fid"));
			if ("1".equals(q.get("type"))) {
				follows.add(me + ">" + target);
			} else {
				follows.remove(me + ">" + target);
			}
			b.append("<data>").append(el("mark", 1)).append(el("relation", relation(me, target))).append("</data>");
			return ok(b);
		}
		case 3011: {
			User u = users.get(Long.parseLong(q.get("fid")));
			if (u == null) {
				return error(2, "unknown weibo user");
			}
			b.append("<data>").append(el("location", u.location)).append(el("description", u.description));
			if (me > 0) {
				b.append(el("relation", relation(me, u.id)));
			}
			b.append(el("vrifiedinfo", u.verifiedInfo)).append(el("tags", u.tags)).append(el("text", u.text))
					.append("</data>");
			return ok(b);
		}
		case 3012: {
			int aid = Integer.parseInt(q.get("aid"));
			List<User> list = new ArrayList<User>();
			for (User u : users.values()) {
				for (Show s : shows.get(u.id)) {
					if (s.app.id == aid && !list.contains(u)) {
						list.add(u);
					}
				}
			}
			List<?> page = page(list, q, b);
			b.append("<data>");
			for (Object o : page) {
				User u = (User) o;
				b.append("<item>").append(el("weiboid", u.id)).append(el("nick", u.nick))
						.append(el("headimg", headUrl(u))).append(el("share", shows.get(u.id).size()))
						.append(el("praise", countPraises(u.id))).append(el("verified", u.verified))
						.append(el("gender", u.gender)).append("</item>");
			}
			b.append("</data>");
			return ok(b);
		}
		default:
			return error(1, "unknown qt " + qt);
		}
	}

	/** 1: target follows me, 2: I follow target, 3: both, 4: neither or myself. */
	private int relation(long me, long target) {
		boolean mine = follows.contains(me + ">" + target);
		boolean theirs = follows.contains(target + ">" + me);
		return me == target ? 4 : mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 4;
	}

	private int countFollows(long id, boolean friends) {
		int n = 0;
		for (String f : follows) {
			n += f.split(">")[friends ? 0 : 1].equals(String.valueOf(id)) ? 1 : 0;
		}
		return n;
	}

	private int countPraises(long id) {
		int n = 0;
		for (String p : praises) {
			n += p.split(">")[1].equals(String.valueOf(id)) ? 1 : 0;
		}
		return n;
	}

	private long latest(long id) {
		long t = 0;
		for (Show s : shows.get(id)) {
			t = Math.max(t, s.time);
		}
		return t;
	}

	private List<Show> newestFirst(long id) {
		List<Show> list = new ArrayList<Show>(shows.containsKey(id) ? shows.get(id) : new ArrayList<Show>());
		Collections.sort(list, (x, y) -> Long.compare(y.time, x.time));
		return list;
	}

	/** The app of this package, added to the catalogue when the client shows one it lacks. */
	private App appFor(String packageName, String name, int versionCode) {
		for (App a : apps.values()) {
			if (a.packageName.equals(packageName)) {
				return a;
			}
		}
		App a = new App();
		a.id = 1000 + apps.size();
		a.packageName = packageName;
		a.name = name;
		a.version = String.valueOf(versionCode);
		a.versionCode = versionCode;
		apps.put(a.id, a);
		return a;
	}

	/** Writes pinfo for pi/ps (1-based page) and returns that page of the list. */
	private List<?> page(List<?> list, Map<String, String> q, StringBuilder b) {
		int pi = Integer.parseInt(q.get("pi"));
		int ps = Integer.parseInt(q.get("ps"));
		int from = Math.min(list.size(), (pi - 1) * ps);
		int to = Math.min(list.size(), from + ps);
		b.append("<pinfo>").append(el("rn", list.size())).append(el("ps", ps)).append(el("pi", pi))
				.append(el("pn", (list.size() + ps - 1) / ps)).append("</pinfo>");
		return list.subList(from, to);
	}

	private String headUrl(User u) {
		return base + "/social/head/" + u.id + ".png";
	}

	private String userFields(User u) {
		return el("weiboid", u.id) + el("nick", u.nick) + el("headimg", headUrl(u)) + el("location", u.location)
				+ el("description", u.description) + el("verified", u.verified) + el("gender", u.gender);
	}

	private String appFields(App a) {
		return el("id", a.id) + el("version", a.version) + el("vcode", a.versionCode) + el("lang", 1)
				+ el("author", a.author) + el("name", a.name) + el("pkn", a.packageName) + el("size", a.size)
				+ el("rating", "4.0") + el("price", "0") + el("feetype", 0) + el("icon", "/image/app" + a.id + ".png")
				+ el("downurl", base + "/service/apk/" + a.id + ".apk") + el("isBought", false);
	}

	/** The posted reason items as {name, pname, vcode, mark}. */
	private static List<String[]> items(String body) {
		List<String[]> list = new ArrayList<String[]>();
		Matcher m = Pattern.compile("<item>(.*?)</item>").matcher(body);
		while (m.find()) {
			String item = m.group(1);
			list.add(new String[] { decode(tag(item, "name")), tag(item, "pname"), tag(item, "vcode"), tag(item, "mark") });
		}
		return list;
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	private static String decode(String s) {
		return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String ok(StringBuilder data) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>0</code><description></description></resultstate>"
				+ data + "</response>";
	}

	private static String error(int code, String description) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultstate><code>" + code + "</code><description>"
				+ description + "</description></resultstate></response>";
	}

	private static String el(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	/** A 16x16 PNG of one colour. */
	static byte[] png(int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[2048];
		byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
