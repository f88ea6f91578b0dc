/*
 * Most calls pick a RequestBuilder factory method by their arguments, run the resulting Settings
 * through executeRequest, and feed the raw bytes to a fresh parser whose getters give the return
 * value; list calls share appList and calls with no return data share noOp. executeRequest builds
 * a new HTTP client for each call, adds the session, channel and device headers, inflates gzip
 * replies and turns every failure into a ServiceException. The client is shut down afterwards,
 * whether the call worked or not. Beyond the fields set at construction, nothing is kept between
 * calls.
 */
package com.dorvevo.marketmob.service.parser;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.ButtonStamp;
import com.dorvevo.marketmob.data.CachedFile;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.data.SessionInfo;
import com.dorvevo.marketmob.service.IMarketService;
import com.dorvevo.marketmob.service.RequestBuilder;
import com.dorvevo.marketmob.service.ServiceException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * The market's remote service: builds each call's request with the RequestBuilder, sends it to
 * the market server and reads the reply with the call's parser.
 */
public class MarketServiceImpl implements IMarketService {

	/**
	 * Supplies the HTTP client and the session and channel ids, which are read anew for every
	 * request.
	 */
	private final AMApplication app;
	/**
	 * Device profile read once at construction; it fills most request headers and the device id
	 * sent on registration.
	 */
	private final ContextConfig deviceInfo;
	/**
	 * Supplies the language mark sent with every request.
	 */
	private final MarketConfig appConfig;
	private RequestBuilder requestFactory;

	public MarketServiceImpl(AMApplication app, RequestBuilder requestFactory) {
		this.app = app;
		this.deviceInfo = app.getMarketConfigInstance();
		this.appConfig = app.getAppConfig();
		this.requestFactory = requestFactory;
	}

	/**
	 * Sends one request and returns the whole reply body as bytes; only status 200 counts as
	 * success.
	 */
	private byte[] executeRequest(Settings settings) throws ServiceException {
		DefaultHttpClient httpClient = null;
		try {
			httpClient = NetworkUtil.createHttpClient(app);
			// A retry handler is only installed when the settings ask for it; otherwise the client
			// keeps its default one.
			if (settings.isRetryEnabled()) {
				httpClient.setHttpRequestRetryHandler(new RetryHandler(this));
			}
			// A timeout of zero or less in the settings falls back to 15 seconds, for connecting
			// as well as for waiting on data.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					settings.getConnectTimeout() > 0 ? settings.getConnectTimeout() : 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					settings.getSocketTimeout() > 0 ? settings.getSocketTimeout() : 15000);
			// Without an explicit URL the call goes to the API script on the server base; a name n
			// is then appended as the query string, giving path?n.
			String path = settings.getUrl() == null ? ContextConfig.serverBase("http://market.example") + "/service/api2.php" : settings.getUrl();
			if (settings.getName() != null) {
				path = new StringBuilder(path).append("?").append(settings.getName()).toString();
			}
			HttpRequestBase method = null;
			// A body makes the request a POST of its UTF-8 bytes; without one it is a GET with no
			// payload.
			if (settings.getBody() != null) {
				method = new HttpPost(path);
				byte[] postData = settings.getBody().getBytes("UTF-8");
				((HttpPost) method).setEntity(new ByteArrayEntity(postData));
			} else {
				method = new HttpGet(path);
			}
			// The socket timeout is set on the request as well, with the same 15-second fallback.
			method.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					settings.getSocketTimeout() > 0 ? settings.getSocketTimeout() : 15000);
			// Session id, channel id (sent as ts) and device profile go with every request; the
			// session id is read at send time, so a new one applies from the next call on.
			method.addHeader("sessionid", app.getSessionId());
			method.addHeader("ts", app.getChannelId());
			method.addHeader("resolution", deviceInfo.getResolution());
			method.addHeader("density", deviceInfo.getDensity());
			method.addHeader("sdkversion", deviceInfo.getSdkVersion());
			method.addHeader("vender", deviceInfo.getVid());
			method.addHeader("authorizations", deviceInfo.getAuthorization());
			method.addHeader("applang", String.valueOf(appConfig.getAppLangMark()));
			method.addHeader("abi", deviceInfo.getPlatform());
			// Gzip is offered, but the reply is only inflated when the server says it used it.
			method.addHeader("Accept-Encoding", "gzip");
			method.addHeader("pv", deviceInfo.getProtocolVersion());
			HttpResponse response = httpClient.execute(method);
			int status = response.getStatusLine().getStatusCode();
			// Any other status is reported as the generic code-5 failure.
			if (status != 200) {
				throw new ServiceException(5, "处理异常");
			}
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// The encoding check is exact and case-sensitive, so a value written any other way
			// than gzip is read as plain bytes.
			if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
				return readBody(response, true);
			} else {
				return readBody(response, false);
			}

		} catch (Exception e) {
			// A ServiceException passes through, whether thrown here or carried as another
			// exception's cause; a SocketException becomes code 20 (network); every other failure
			// becomes code 5.
			e.printStackTrace();
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			} else if (e.getCause() instanceof ServiceException) {
				throw (ServiceException) e.getCause();
			} else if (e instanceof SocketException) {
				throw new ServiceException(20, "网络异常，请检查网络连接。");
			} else {
				throw new ServiceException(5, "处理异常");
			}
		} finally {
			// The client lives for one call only, so its connection manager is shut down here on
			// success and failure alike; the body is already in memory by then.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Reads the whole entity into memory; a reply without an entity gives an empty array, not
	 * null.
	 */
	private byte[] readBody(HttpResponse response, boolean isZip) throws IOException {
		InputStream inputStream = null;
		BufferedInputStream bufferInputStream = null;
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			if (isZip) {
				// The gzip stream is wrapped in the same 8 KB buffer, so reads go in 8 KB chunks
				// either way.
				inputStream = new GZIPInputStream(entity.getContent(), 4096);
				bufferInputStream = new BufferedInputStream(inputStream, 1024 * 8);
			} else {
				bufferInputStream = new BufferedInputStream(entity.getContent(), 1024 * 8);
			}
			byte buf[] = new byte[1024 * 8];
			for (int len; (len = bufferInputStream.read(buf, 0, buf.length)) != -1;) {
				arrayOutputStream.write(buf, 0, len);
			}
		}
		return arrayOutputStream.toByteArray();
	}

	/**
	 * Shared by the calls that return app lists: parses the reply into app details and pairs them
	 * with the parser's paging state.
	 */
	private PagedPayload appList(Settings settings) throws ServiceException {
		AppDetailListParser parser = new AppDetailListParser();
		parser.parse(executeRequest(settings));
		return new PagedPayload(parser.getList(), parser.getPageState());
	}

	/**
	 * For calls that return nothing; the reply is still handed to a parser, though nothing is read
	 * back from it.
	 */
	private void noOp(Settings settings) throws ServiceException {
		new NoOpParser().parse(executeRequest(settings));
	}

	@Override
	public void addFavorAppItem(int id) throws ServiceException {
		noOp(requestFactory.createRequest(id));
	}

	/**
	 * The long argument picks a different createRequest overload than the int used for favourites,
	 * so changing its type changes the request built.
	 */
	@Override
	public CachedFile checkStaticAD(long oldadid) throws ServiceException {
		CachedFileParser parser = new CachedFileParser();
		parser.parse(executeRequest(requestFactory.createRequest(oldadid)));
		return parser.getCachedFile();
	}

	@Override
	public AppInfo commitAppComment(AppInfo appinfo) throws ServiceException {
		// The comment carries the app id in position, the score in rating and the text in file path.
		AppInfoParser parser = new AppInfoParser();
		// The rating is widened to double, which selects the builder overload for this call.
		parser.parse(executeRequest(requestFactory.createRequest(appinfo.getPosition(), (double) appinfo.getRating(),
				appinfo.getFilePath())));
		return parser.getAppInfo();
	}

	@Override
	public ButtonStamp commitAppCommentMark(int appId, int rating) throws ServiceException {
		StampParser parser = new StampParser();
		parser.parse(executeRequest(requestFactory.createListRequest(appId, rating)));
		return parser.getStampInfo();
	}

	@Override
	public void commitBadnessContent(GroupInfo groupInfo) throws ServiceException {
		noOp(requestFactory.createRequest(groupInfo.getGroupId(), groupInfo.getSelectedIndex(), groupInfo.getGroupName()));
	}

	@Override
	public void commitUserFeedback(String userName, String con, String model, String sdk, String mver, String net,
			String text) throws ServiceException {
		noOp(requestFactory.createRequest(userName, con, model, sdk, mver, net, text));
	}

	@Override
	public void deleteFavorAppItem(int id) throws ServiceException {
		// Deletion is built with createSearchRequest, not the createRequest used for adding, so
		// the two requests differ.
		noOp(requestFactory.createSearchRequest(id));
	}

	@Override
	public PagedPayload getAdvertiseApps(int appid, int sort, int pi, int ps) throws ServiceException {
		return appList(requestFactory.createListRequest(appid, sort, pi, ps));
	}

	@Override
	public List getAppCategoryList() throws ServiceException {
		TreeParser parser = new TreeParser();
		// The category tree comes back as the parser's nodes, not as a paged payload.
		parser.parse(executeRequest(requestFactory.createListRequest()));
		return parser.getNodes();
	}

	@Override
	public PagedPayload getAppCommentList(int id, int pi, int ps) throws ServiceException {
		CommentListParser parser = new CommentListParser();
		// Comments use their own parser but come back in the same PagedPayload shape as the app
		// lists.
		parser.parse(executeRequest(requestFactory.createRequest(id, pi, ps)));
		return new PagedPayload(parser.getList(), parser.getPageState());
	}

	@Override
	public ApkMeta getAppDetailById(int id) throws ServiceException {
		ItemDetailParser parser = new ItemDetailParser();
		parser.parse(executeRequest(requestFactory.createDetailRequest(id)));
		return parser.getDetail();
	}

	@Override
	public PagedPayload getAppDiscussList(int id, int ps) throws ServiceException {
		ItemListParser parser = new ItemListParser();
		parser.parse(executeRequest(requestFactory.createDetailRequest(id, ps)));
		return new PagedPayload(parser.getItems(), parser.getPageState());
	}

	@Override
	public PagedPayload getAppFavorList(int pi, int ps) throws ServiceException {
		return appList(requestFactory.createSearchRequest(pi, ps));
	}

	@Override
	public PagedPayload getAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps)
			throws ServiceException {
		return appList(requestFactory.createRequest(categoryId, sort, feeType, pi, ps));
	}

	@Override
	public PagedPayload getAppListByDeveloper(String developer, int pi, int ps) throws ServiceException {
		return appList(requestFactory.createRequest(developer, pi, ps));
	}

	@Override
	public PagedPayload getAppListByOrder(int sort, int feeType, int pi, int ps) throws ServiceException {
		return appList(requestFactory.createPageRequest(sort, feeType, pi, ps));
	}

	@Override
	public PagedPayload getAppListByRecommend(int id, int pi, int ps, int orderType) throws ServiceException {
		// The builder takes the order type second, ahead of the page index and size, unlike this
		// method's parameter order.
		return appList(requestFactory.createRequest(id, orderType, pi, ps));
	}

	@Override
	public List getAppPermissionList(int appId) throws ServiceException {
		KeyValueListParser parser = new KeyValueListParser();
		parser.parse(executeRequest(requestFactory.createListRequest(appId)));
		return parser.getList();
	}

	@Override
	public AppDetail getAppSummary(String packageName, int versionCode) throws ServiceException {
		return first(appList(requestFactory.createRequest(packageName, versionCode)));
	}

	@Override
	public AppDetail getAppSummaryById(int id) throws ServiceException {
		// The app's version list starts with the app itself.
		return first(appList(requestFactory.createPageRequest(id)));
	}

	/**
	 * Takes the first app of a list reply, or null when the list is missing or empty; a three-item
	 * page yields its first item.
	 */
	private AppDetail first(PagedPayload payload) {
		List list = (List) payload.getPayload();
		return list == null || list.isEmpty() ? null : (AppDetail) list.get(0);
	}

	@Override
	public PagedPayload getAppTagsList(int id, int ps) throws ServiceException {
		WordListParser parser = new WordListParser();
		parser.parse(executeRequest(requestFactory.createDetailRequest(id, ps)));
		return new PagedPayload(parser.getWords(), parser.getPageState());
	}

	@Override
	public PagedPayload getHistoryAppList(int ps) throws ServiceException {
		return appList(requestFactory.createPageRequest(ps));
	}

	@Override
	public PagedPayload getRelatedAppList(int appId, int ps) throws ServiceException {
		return appList(requestFactory.createRequest(appId, ps));
	}

	@Override
	public PagedPayload getRootCategoryAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps)
			throws ServiceException {
		return appList(requestFactory.createListRequest(categoryId, sort, feeType, pi, ps));
	}

	@Override
	public PagedPayload getSearchNoteTagsProtocal(String hint, int type) throws ServiceException {
		WordListParser parser = new WordListParser();
		parser.parse(executeRequest(requestFactory.createListRequest(hint, type)));
		return new PagedPayload(parser.getWords(), parser.getPageState());
	}

	@Override
	public SessionInfo login(Account account, String userName, String pwd, String uid) throws ServiceException {
		// The saved account holds name, password and login mode; the rest are imei, imsi and model.
		SessionParser parser = new SessionParser();
		parser.parse(executeRequest(requestFactory.createRequest(account.getName(), account.getPassword(),
				account.getLoginType(), userName, pwd, uid)));
		return parser.getSessionInfo();
	}

	@Override
	public void register(Account account, String email) throws ServiceException {
		// Registration sends the saved name and password, the email, the login type and the device
		// id from the profile read at construction.
		noOp(requestFactory.createRequest(account.getName(), account.getPassword(), email, account.getLoginType(),
				deviceInfo.getDeviceId()));
	}

	@Override
	public void reportToSimple() {
		// The interface declares no checked exception here, so a failure reaches the caller
		// unchecked, wrapping the ServiceException.
		try {
			noOp(requestFactory.createRequest());
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public PagedPayload searchAppByCondition(int type, String condition, int pi, int ps) throws ServiceException {
		return appList(requestFactory.createRequest(type, condition, pi, ps));
	}

	@Override
	public PagedPayload getFeaturedAppList(int pi, int ps) throws ServiceException {
		return appList(requestFactory.createPageRequest(pi, ps));
	}

	@Override
	public byte[] getImageResource(long key, String url, int type) {
		try {
			// The reply bytes are returned unparsed, and only the URL goes to the builder, not key
			// or type; every failure, network or status, gives null.
			return executeRequest(requestFactory.createRequest(url));
		} catch (ServiceException e) {
			return null;
		}
	}

	@Override
	public AnnotatedSoftwareInfo getMarketUpdateInfo(ContextConfig deviceInfo) throws ServiceException {
		MarketUpdateParser parser = new MarketUpdateParser();
		// Uses the profile passed in, not the field, sending its vendor id, model, run type,
		// device name and version code.
		parser.parse(executeRequest(requestFactory.createRequest(deviceInfo.getVid(), deviceInfo.getModel(),
				deviceInfo.getRunType(), deviceInfo.getDeviceName(), deviceInfo.getVersionCode())));
		return parser.getAppInfo();
	}

	@Override
	public List getUpdateAppList(List softwareList) throws ServiceException {
		AppDetailListParser parser = new AppDetailListParser();
		// The installed list goes to the builder as a whole; the reply is read as app details,
		// without its paging state.
		parser.parse(executeRequest(requestFactory.createListRequest(softwareList)));
		return parser.getList();
	}
}
