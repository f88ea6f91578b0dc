/*
 * Builds request Settings for the market protocol. Most methods write a query string of the form
 * qt= followed by a code and key=value pairs into the Settings name, taking the code from the qt
 * fields or writing it literally. Two list overloads also put an XML body of package names and
 * version codes into the Settings, and two methods set a URL. Free text goes through EncodeUtils,
 * while several id and device fields are appended as given. Overloads differ only by parameter
 * types, so the overload a caller picks decides which qt code is sent.
 */
package com.dorvevo.marketmob.service.parser;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.RequestBuilder;
import com.dorvevo.marketmob.util.EncodeUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class ProtocolRequestFactory implements RequestBuilder {

	/**
	 * This is the only public code constant and the rest are private; some codes, such as 1100,
	 * 1019 or 1106, appear only as literals in the methods.
	 */
	public final int qt1009 = 1009;

	private final int qt1001 = 1001;

	private final int qt1002 = 1002;

	private final int qt1003 = 1003;

	private final int qt1005 = 1005;

	private final int qt1006 = 1006;

	private final int qt1007 = 1007;

	private final int qt1008 = 1008;

	private final int qt1010 = 1010;

	private final int qt1011 = 1011;

	private final int qt1012 = 1012;

	private final int qt1013 = 1013;

	private final int qt1014 = 1014;

	private final int qt1015 = 1015;

	private final int qt1016 = 1016;

	private final int qt1017 = 1017;

	private final int qt1018 = 1018;

	private final int qt1020 = 1020;

	/**
	 * The request carries the code alone, with no parameters.
	 */
	@Override
	public Settings createRequest() {
		Settings settings = new Settings();
		settings.setName("qt=1100");
		return settings;
	}

	/**
	 * Example: id 42 gives the name qt=1007&id=42.
	 */
	@Override
	public Settings createRequest(int id) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1007);
		sb.append("&id=");
		sb.append(id);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * The double is appended by StringBuilder, so a score of 4 is sent as 4.0 and 3.5 as 3.5; only
	 * text is encoded.
	 */
	@Override
	public Settings createRequest(int id, double score, String text) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1006);
		sb.append("&id=");
		sb.append(id);
		sb.append("&score=");
		sb.append(score);
		sb.append("&text=");
		sb.append(EncodeUtils.encode(text));
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Code 1019 is written literally, and appId goes under the key aid.
	 */
	@Override
	public Settings createRequest(int appId, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=1019");
		sb.append("&aid=");
		sb.append(appId);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Example: id 7, pi 1, ps 20 gives qt=1011&id=7&pi=1&ps=20.
	 */
	@Override
	public Settings createRequest(int id, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1011);
		sb.append("&id=");
		sb.append(id);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	@Override
	public Settings createRequest(int rid, int sort, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1018);
		sb.append("&rid=");
		sb.append(rid);
		sb.append("&sort=");
		sb.append(sort);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This shares code 1008 with createPageRequest(int, int, int, int), but only this one adds
	 * pid. For example, pid 3, sort 0, feeType 1, pi 1, ps 10 gives
	 * qt=1008&pid=3&sort=0&feeType=1&pi=1&ps=10.
	 */
	@Override
	public Settings createRequest(int pid, int sort, int feeType, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1008);
		sb.append("&pid=");
		sb.append(pid);
		sb.append("&sort=");
		sb.append(sort);
		sb.append("&feeType=");
		sb.append(feeType);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This takes the same id and text pair as the score overload, but under code 1009 and with an
	 * int type instead of a score.
	 */
	@Override
	public Settings createRequest(int id, int type, String text) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1009);
		sb.append("&id=");
		sb.append(id);
		sb.append("&type=");
		sb.append(type);
		sb.append("&text=");
		sb.append(EncodeUtils.encode(text));
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Only key is encoded; type, pi and ps are plain integers.
	 */
	@Override
	public Settings createRequest(int type, String key, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1005);
		sb.append("&type=");
		sb.append(type);
		sb.append("&key=");
		sb.append(EncodeUtils.encode(key));
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Code 1106 is literal, and the long is written in full, so values past the int range keep all
	 * their digits.
	 */
	@Override
	public Settings createRequest(long oldadid) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=1106");
		sb.append("&oldadid=");
		sb.append(oldadid);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Unlike most builders, this sets a URL, not a name. downloadHash is appended directly after
	 * /service with no separator inserted, so it must bring its own leading slash if one is
	 * needed. It is the only request here that changes the timeouts, setting both to 5000, and
	 * that disables retry.
	 */
	@Override
	public Settings createRequest(String downloadHash) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append(ContextConfig.serverBase("http://market.example") + "/service");
		sb.append(downloadHash);
		settings.setUrl(sb.toString());
		settings.setConnectTimeout(5000);
		settings.setSocketTimeout(5000);
		settings.setRetryEnabled(false);
		return settings;
	}

	/**
	 * vcode is added only for versionCode 0 or above, so passing -1 sends just
	 * qt=1015&packagename= with the encoded package name.
	 */
	@Override
	public Settings createRequest(String packageName, int versionCode) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1015);
		sb.append("&packagename=");
		sb.append(EncodeUtils.encode(packageName));
		if (versionCode >= 0) {
			sb.append("&vcode=");
			sb.append(versionCode);
		}
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * The name uses the single-argument URLEncoder.encode, which applies the platform default
	 * charset, rather than EncodeUtils like the other text fields.
	 */
	@Override
	public Settings createRequest(String text, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1014);
		sb.append("&name=");
		sb.append(URLEncoder.encode(text));
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Code 6001 is literal. Username and model are encoded, while password, imei and imsi are
	 * appended as given, so they must not contain & or = or they split into extra parameters.
	 */
	@Override
	public Settings createRequest(String username, String password, int mode, String imei, String imsi, String model) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=6001");
		sb.append("&mode=");
		sb.append(mode);
		sb.append("&username=");
		sb.append(EncodeUtils.encode(username));
		sb.append("&password=");
		sb.append(password);
		sb.append("&imei=");
		sb.append(imei);
		sb.append("&imsi=");
		sb.append(imsi);
		sb.append("&model=");
		sb.append(EncodeUtils.encode(model));
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * The imei argument is written under the key sign, not imei; email and username are encoded,
	 * and password is not.
	 */
	@Override
	public Settings createRequest(String username, String password, String email, int mode, String imei) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=6002");
		sb.append("&mode=");
		sb.append(mode);
		sb.append("&username=");
		sb.append(EncodeUtils.encode(username));
		sb.append("&password=");
		sb.append(password);
		sb.append("&email=");
		sb.append(EncodeUtils.encode(email));
		sb.append("&sign=");
		sb.append(imei);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This is the only request here that sets both a name and a URL, pointing it at api2.php on
	 * the market server base; vender and runtype go in unencoded.
	 */
	@Override
	public Settings createRequest(String vender, String model, String runtype, String devicename, int vcode) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=1502");
		sb.append("&vender=");
		sb.append(vender);
		sb.append("&model=");
		sb.append(EncodeUtils.encode(model));
		sb.append("&runtype=");
		sb.append(runtype);
		sb.append("&devicename=");
		sb.append(EncodeUtils.encode(devicename));
		sb.append("&vcode=");
		sb.append(vcode);
		settings.setName(sb.toString());
		settings.setUrl(ContextConfig.serverBase("http://market.example") + "/service/api2.php");
		return settings;
	}

	/**
	 * All seven text fields are encoded. The query order (model, uname, con and so on) differs
	 * from the argument order, so the key names, not the positions, tie values to fields.
	 */
	@Override
	public Settings createRequest(String username, String con, String model, String sdk, String mver, String net, String text) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=2004");
		sb.append("&model=");
		sb.append(EncodeUtils.encode(model));
		sb.append("&uname=");
		sb.append(EncodeUtils.encode(username));
		sb.append("&con=");
		sb.append(EncodeUtils.encode(con));
		sb.append("&sdk=");
		sb.append(EncodeUtils.encode(sdk));
		sb.append("&mver=");
		sb.append(EncodeUtils.encode(mver));
		sb.append("&net=");
		sb.append(EncodeUtils.encode(net));
		sb.append("&text=");
		sb.append(EncodeUtils.encode(text));
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * The name is qt=1503, and the XML body holds one item per record, so an empty list gives a
	 * body with an empty data element. Each element must be a SoftwareRecord or the cast throws.
	 */
	@Override
	public Settings createRequest(List list) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=1503");
		settings.setName(sb.toString());
		// The name was already stored as a String, so reusing the variable for the body does not
		// change it.
		sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
		sb.append("<reason><data>");
		SoftwareRecord softwareRecord;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			softwareRecord = (SoftwareRecord) iterator.next();
			sb.append("<item>");
			sb.append("<pname>" + EncodeUtils.encode(softwareRecord.getPackageName()) + "</pname><vcode>" + softwareRecord.getVersionCode() + "</vcode>");
			sb.append("</item>");
		}

		sb.append("</data></reason>");
		settings.setBody(sb.toString());
		return settings;
	}

	/**
	 * Code 2003 is sent with no parameters.
	 */
	@Override
	public Settings createListRequest() {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=2003");
		settings.setName(sb.toString());
		return settings;
	}

	@Override
	public Settings createListRequest(int id) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1013);
		sb.append("&id=");
		sb.append(id);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Example: cid 2, mark 1 gives qt=1017&cid=2&mark=1.
	 */
	@Override
	public Settings createListRequest(int cid, int mark) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1017);
		sb.append("&cid=");
		sb.append(cid);
		sb.append("&mark=");
		sb.append(mark);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * A pid of -49 leaves pid out, so -49, 0, 1, 20 gives qt=1012&poptype=0&pi=1&ps=20, while any
	 * other pid is sent.
	 */
	@Override
	public Settings createListRequest(int pid, int poptype, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1012);
		if (pid != -49)
			sb.append("&pid=").append(pid);
		sb.append("&poptype=");
		sb.append(poptype);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This takes the same parameters, in the same order, as the pid overload of createRequest, but
	 * uses code 1020 instead of 1008.
	 */
	@Override
	public Settings createListRequest(int pid, int sort, int feeType, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1020);
		sb.append("&pid=");
		sb.append(pid);
		sb.append("&sort=");
		sb.append(sort);
		sb.append("&feeType=");
		sb.append(feeType);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * packageNames goes out as a single encoded q value alongside the literal code 1107.
	 */
	@Override
	public Settings createListRequest(String packageNames, int appCounts) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=1107&q=");
		sb.append(EncodeUtils.encode(packageNames));
		sb.append("&num=");
		sb.append(appCounts);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This builds the same body as the 1503 request but under qt=2000 and with a mark per item.
	 * The mark is sent as 1 when the record's mark is 1 and as 0 otherwise, so a mark of 2 is sent
	 * as 0.
	 */
	@Override
	public Settings createListRequest(List list) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=2000");
		settings.setName(sb.toString());
		sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
		sb.append("<reason><data>");
		SoftwareRecord softwareRecord;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			softwareRecord = (SoftwareRecord) iterator.next();
			sb.append("<item>");
			sb.append("<pname>" + EncodeUtils.encode(softwareRecord.getPackageName()) + "</pname><vcode>" + softwareRecord.getVersionCode() + "</vcode><mark>"
					+ (softwareRecord.getMark() != 1 ? 0 : 1) + "</mark>");
			sb.append("</item>");
		}

		sb.append("</data></reason>");
		settings.setBody(sb.toString());
		return settings;
	}

	/**
	 * id is sent under code 1016.
	 */
	@Override
	public Settings createPageRequest(int id) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1016);
		sb.append("&id=");
		sb.append(id);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Example: pi 2, ps 15 gives qt=1001&pi=2&ps=15.
	 */
	@Override
	public Settings createPageRequest(int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1001);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * This uses the same code 1008 as the pid overload of createRequest, without pid.
	 */
	@Override
	public Settings createPageRequest(int sort, int feeType, int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1008);
		sb.append("&sort=");
		sb.append(sort);
		sb.append("&feeType=");
		sb.append(feeType);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * id is sent under code 1010.
	 */
	@Override
	public Settings createDetailRequest(int id) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1010);
		sb.append("&id=");
		sb.append(id);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Code 1105 is literal, and only appCounts is written, under num.
	 */
	@Override
	public Settings createDetailRequest(int categoryId, int appCounts) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(1105);
		sb.append("&num=");
		sb.append(appCounts);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * type is written under the key id.
	 */
	@Override
	public Settings createSearchRequest(int type) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1002);
		sb.append("&id=");
		sb.append(type);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * Code 2001 is literal.
	 */
	@Override
	public Settings createSearchRequest(int pi, int ps) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(2001);
		sb.append("&pi=");
		sb.append(pi);
		sb.append("&ps=");
		sb.append(ps);
		settings.setName(sb.toString());
		return settings;
	}

	/**
	 * mark is written under the key id, with code 1003.
	 */
	@Override
	public Settings createCategoryRequest(int mark) {
		Settings settings = new Settings();
		StringBuilder sb = new StringBuilder();
		sb.append("qt=");
		sb.append(qt1003);
		sb.append("&id=");
		sb.append(mark);
		settings.setName(sb.toString());
		return settings;
	}
}
