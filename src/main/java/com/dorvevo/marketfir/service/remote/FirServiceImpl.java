/*
 * Implements the remote social and showcase calls by turning each request description from the
 * request factory into one HTTP exchange and handing the response bytes to a matching XML parser.
 * Every service method follows the same path: build Settings, call executeRequest, parse the bytes
 * with a parser created for that call, and return the parser's result. executeRequest creates a
 * fresh client for each call and chooses POST when a body is present and GET otherwise. It
 * attaches session, account and device headers and maps every failure to a ServiceException.
 * readBody drains the response into memory and inflates it when the server marks it as gzip.
 */
package com.dorvevo.marketfir.service.remote;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.service.FirRequestFactory;
import com.dorvevo.marketfir.service.IFirService;
import com.dorvevo.marketfir.weibo.FollowCount;
import com.dorvevo.marketfir.weibo.FollowUserResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.parser.AppDetailListParser;
import com.dorvevo.marketmob.service.parser.NoOpParser;
import com.dorvevo.marketmob.service.parser.Settings;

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
 * The config objects are taken once at construction, but every header value is read through
 * getters inside executeRequest, so changes to session or device values reach the next request.
 */
public class FirServiceImpl implements IFirService {
		
	private final AMApplication app;
	private final ContextConfig deviceInfo;
	private final MarketConfig appConfig;
	private FirRequestFactory requestFactory;
	private FirModule firModule;
	
	public FirServiceImpl(AMApplication app, FirRequestFactory requestFactory, FirModule firModule) {
		this.app = app;
		this.deviceInfo = app.getMarketConfigInstance();
		this.appConfig = app.getAppConfig();
		this.requestFactory = requestFactory;
		this.firModule = firModule;
	}
	
	/**
	 * Performs one blocking HTTP round trip described by settings and returns the body already
	 * decompressed. A non-200 status and every other failure come out as ServiceException, so
	 * callers only need to catch that one type.
	 */
	private byte[] executeRequest(Settings settings) throws ServiceException {
		DefaultHttpClient httpClient = null;
		try {
			httpClient = NetworkUtil.createHttpClient(app);
			// The retry handler is installed only when Settings asks for it; otherwise no handler
			// is set here.
			if (settings.isRetryEnabled()) {
				httpClient.setHttpRequestRetryHandler(new HttpRetryHandler(this));
			}
			// A zero or negative timeout in Settings means the 15000 ms default is used: a connect
			// timeout of 0 gives 15000 ms, while 8000 gives 8000 ms.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					settings.getConnectTimeout() > 0 ? settings.getConnectTimeout() : 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					settings.getSocketTimeout() > 0 ? settings.getSocketTimeout() : 15000);
			// A null URL falls back to the shared API path under the configured server base. A
			// non-null name is appended after '?', so a name of 'x=1' yields '<path>?x=1'.
			String path = settings.getUrl() == null ? ContextConfig.serverBase("http://service.example") + "/service/api2.php" : settings.getUrl();
			if (settings.getName() != null) {
				path = new StringBuilder(path).append("?").append(settings.getName()).toString();
			}
			HttpRequestBase method = null;
			// Any non-null body, even an empty string, makes this a POST with the body encoded as
			// UTF-8; only a null body gives a GET.
			if (settings.getBody() != null) {
				method = new HttpPost(path);
				byte[] postData = settings.getBody().getBytes("UTF-8");
				((HttpPost) method).setEntity(new ByteArrayEntity(postData));
			} else {
				method = new HttpGet(path);
			}
			// The socket timeout is set again on the request itself with the same rule (0 or less
			// becomes 15000), so it holds at request level as well as client level.
			method.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					settings.getSocketTimeout() > 0 ? settings.getSocketTimeout() : 15000);
			method.addHeader("sessionid", app.getSessionId());
			method.addHeader("weibosid", firModule.getStore().getWeiboSid());
			method.addHeader("ts", app.getChannelId());
			method.addHeader("resolution", deviceInfo.getResolution());
			method.addHeader("density", deviceInfo.getDensity());
			method.addHeader("sdkversion", deviceInfo.getSdkVersion());
			method.addHeader("vender", deviceInfo.getVid());
			method.addHeader("authorizations", deviceInfo.getAuthorization());
			method.addHeader("applang", String.valueOf(appConfig.getAppLangMark()));
			method.addHeader("abi", deviceInfo.getPlatform());
			method.addHeader("Accept-Encoding", "gzip");
			method.addHeader("pv", deviceInfo.getProtocolVersion());
			HttpResponse response = httpClient.execute(method);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, fails with code 5 before the
			// body is read.
			if (status != 200) {
				throw new ServiceException(5, "处理异常");
			}
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// The body is inflated only when Content-Encoding equals exactly 'gzip'; an absent
			// header or a value in different case is read as raw bytes.
			if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
				return readBody(response, true);
			} else {
				return readBody(response, false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ServiceException se;
			// The catch covers everything from client creation to body reading, including the
			// status failure above. Errors are mapped in this order: a ServiceException is
			// rethrown unchanged, and one wrapped as the direct cause is unwrapped. A
			// SocketException becomes code 20, and anything else becomes code 5.
			if (e instanceof ServiceException) {
				se = (ServiceException) e;
				throw se;
			} else if (e.getCause() instanceof ServiceException) {
				se = (ServiceException) e.getCause();
				throw se;
			} else if (e instanceof SocketException) {
				throw new ServiceException(20, "网络异常，请检查网络连接。");
			} else {
				throw new ServiceException(5,"处理异常");
			}
		} finally {
			// Each call creates its own client, so its connection manager is shut down on every
			// path, success or failure, and nothing is shared between calls.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Copies the whole entity into memory in 8 KB chunks. A response with no entity yields an
	 * empty array, not null.
	 */
	private byte[] readBody(HttpResponse response, boolean isZip) throws IOException
	{
		InputStream inputStream = null;
		BufferedInputStream bufferInputStream = null;
		ByteArrayOutputStream arrayOutputStream = null;
		HttpEntity entity = response.getEntity();
		arrayOutputStream = new ByteArrayOutputStream();
		if (entity != null)  {
			if (isZip) {
				// The gzip stream has a 4096-byte internal buffer and is wrapped in an 8 KB
				// buffered stream, so the loop below reads bytes that are already inflated.
				inputStream = new GZIPInputStream(entity.getContent(), 4096);
				bufferInputStream = new BufferedInputStream(inputStream, 1024*8);
			}
			else {
				bufferInputStream = new BufferedInputStream(entity.getContent(), 1024 * 8);
			}

			byte buf[] = new byte[1024 * 8];
			try {
				for (int len; (len = bufferInputStream.read(buf, 0, buf.length)) != -1;)
				{
					arrayOutputStream.write(buf, 0, len);
				}
			} finally {
				// Closing the buffered wrapper also closes the gzip and entity streams beneath it,
				// and it runs even when a read throws.
				bufferInputStream.close();
			}
		}

		return arrayOutputStream.toByteArray();
	}

	
	@Override
	public List checkLocalSoftwareState(long userID, List pkgList)
			throws ServiceException {
		// Each parser is created for this call only, so no parse state carries over between
		// requests.
		byte[] msg = executeRequest(requestFactory.checkLocalSoftwareStateRequest(userID, pkgList));
    	AppMarkListParser parser = new AppMarkListParser();
    	parser.parse(msg);
    	return parser.getItems();
	}

	@Override
	public PagedPayload followers(long userID, int pageIndex, int pageSize)
			throws ServiceException {
		byte[] msg = executeRequest(requestFactory.followersRequest(userID, pageIndex, pageSize));
    	WeiboUserListParser parser = new WeiboUserListParser();
    	parser.parse(msg);
    	// Paged calls return the parser's items together with its page state in one PagedPayload.
    	return new PagedPayload(parser.getItems(), parser.getPageState());
	}

	@Override
	public List friendsShowApp(long userID) throws ServiceException {
		byte[] msg = executeRequest(requestFactory.friendsShowAppRequest(userID));
    	ShowAppListParser parser = new ShowAppListParser();
    	parser.parse(msg);
    	return parser.getItems();
	}

	@Override
	public WeiboInfo getWeiboInfo(long userID, long toWeiboID)
			throws ServiceException {
		byte[] msg = executeRequest(requestFactory.weiboInfoRequest(userID, toWeiboID));
    	WeiboInfoParser parser = new WeiboInfoParser();
    	parser.parse(msg);
    	return parser.getWeiboInfo();
	}

	@Override
	public PagedPayload globalShowApps(int sortId, int pageIndex, int pageSize) throws ServiceException {
		byte[] msg = executeRequest(requestFactory.globalShowAppsRequest(sortId, pageIndex, pageSize));
    	ShowListParser parser = new ShowListParser();
    	parser.parse(msg);
    	return new PagedPayload(parser.getItems(), parser.getPageState());
	}

	@Override
	public FollowUserResult followWeiboUser(long fromWeiboID, long toWeiboID,
			int article) throws ServiceException {
		byte[] msg = executeRequest(requestFactory.followWeiboUserRequest(fromWeiboID, toWeiboID, article));
    	WeiboRelationParser parser = new WeiboRelationParser();
    	parser.parse(msg);
    	return parser.getRelation();
	}

	@Override
	public PagedPayload userShowApp(long userId, int pageIndex, int pageSize) throws ServiceException {
		byte[] message = executeRequest(requestFactory.userShowAppRequest(userId, pageIndex, pageSize));
    	AppDetailListParser parser = new AppDetailListParser();
    	parser.parse(message);
    	// AppDetailListParser exposes its results through getList rather than getItems.
    	return new PagedPayload(parser.getList(), parser.getPageState());
	}

	@Override
	public void sendPrivateMsg(long fromWeiboId, long toWeiboId, String message)
			throws ServiceException {
		byte[] msg = executeRequest(requestFactory.sendPrivateMsgRequest(fromWeiboId, toWeiboId, message));
    	NoOpParser parser = new NoOpParser();
    	// The reply is parsed and its content dropped. The method returns normally only when both
    	// the request and the parse complete without throwing.
    	parser.parse(msg);
	}

	@Override
	public int submitShowApps(long fromWeiboID, List items, boolean isSmallIcon)
			throws ServiceException {
		byte[] msg = executeRequest(requestFactory.submitShowAppsRequest(fromWeiboID, items,isSmallIcon));
    	SubmitResultParser parser = new SubmitResultParser();
    	parser.parse(msg);
    	return parser.getResult();
	}

	@Override
	public PagedPayload appRelatedReferrers(int pageType, int pageIndex, int pageSize) throws ServiceException {
		byte[] msg = executeRequest(requestFactory.appRelatedReferrersRequest(pageType, pageIndex, pageSize));
    	WeiboFollowerListParser parser = new WeiboFollowerListParser();
    	parser.parse(msg);
    	return new PagedPayload(parser.getItems(), parser.getPageState());
	}

	@Override
	public FollowCount praiseWithUser(long fromWeiboId, long toWeiboId)
			throws ServiceException {
		byte[] msg = executeRequest(requestFactory.praiseWithUserRequest(fromWeiboId, toWeiboId));
    	PraiseParser parser = new PraiseParser();
    	parser.parse(msg);
		return parser.getResult();
	}

	@Override
	public WeiboLoginResult weiboLogin(WeiboInfo info, String checkCode, String passportId) throws ServiceException {
		// Only the account and password are taken from info; none of its other fields are sent.
		byte[] msg = executeRequest(requestFactory.weiboLoginRequest(info.getAccounts(), info.getPwd(), checkCode, passportId));
    	WeiboLoginParser parser = new WeiboLoginParser();
    	parser.parse(msg);
    	return parser.getResult();
	}

    @Override
    public byte[] getFirImageResource(long key, String url,int type) {
        try {
            // The bytes are returned unparsed, exactly as executeRequest delivers them after any
            // gzip inflation.
            return executeRequest(this.requestFactory.firImageResourceRequest(key, url));
        } catch (ServiceException e) {
            // IFirService declares no exception here; a failed fetch gives no image.
            return null;
        }
    }
}
