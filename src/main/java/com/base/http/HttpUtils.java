/*
 * Runs blocking HTTP GET and POST requests through a caller-supplied Apache HttpClient, described
 * by a RequestInfo, and puts the outcome into an HttpResult. Both request methods send the shared
 * cookie from BaseHttp and ask for gzip, then execute. On status 200 they store the returned
 * cookies, unwrap a gzip body and turn the stream into an object via handleStatusOk. The optional
 * callback hears of success, a non-200 status or an exception, and the returned result mirrors the
 * same outcome. Their finally blocks close the stream, consume the entity and abort the request on
 * every exit path.
 */
package com.base.http;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.base.data.prefer.ConfigPrefer;
import com.base.utils.BitmapUtils;
import com.base.utils.LogUtils;
import com.base.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/***********************************
 * 
 * @ClassName HttpUtils
 * @function HttpClient实现,应该只能运行在后台
 * @description get和post,和返回结果处理
 * 
 ************************************/
public class HttpUtils {

	/**
	 * Builds the GET URL by appending stringParams as a query string: '?' is used unless the URL
	 * already contains one, in which case the params follow an '&'.
	 */
	public static HttpResult getString(HttpClient httpClient,RequestInfo requestInfo, HttpCallBack callBack) {
		LogUtils.loggerD(requestInfo.toString());
		InputStream is = null;
		HttpResponse response = null;
		HttpResult result = new HttpResult();
		StringBuilder builder = new StringBuilder(requestInfo.url);
		
		// 设置需要的string参数
		if (requestInfo.stringParams != null) {
			builder.append(requestInfo.url.indexOf("?") == -1 ? "?" : "&");
			try {
				for (int i = 0; i < requestInfo.stringParams.size(); i++) {
					// Keys and values are percent-encoded as UTF-8 before the empty check. For
					// example, "a b" becomes "a+b". Pairs with a null or empty key or value are skipped.
					if (requestInfo.stringParams.get(i).first == null || requestInfo.stringParams.get(i).second == null) {
						continue;
					}
					String key = URLEncoder.encode(requestInfo.stringParams.get(i).first, "UTF-8");
					String value = URLEncoder.encode(requestInfo.stringParams.get(i).second, "UTF-8");
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						builder.append(key);
						builder.append("=");
						builder.append(value);
						builder.append("&");
					}
				}
			} catch (UnsupportedEncodingException e) {
				// A failed encoding returns before any request is built, with only the exception
				// set on the result.
				e.printStackTrace();
				if (callBack != null) {
					callBack.onException(requestInfo, e);
				}
				result.exception = e;
				return result;
			}
			// 删除最后的'&'
			builder.deleteCharAt(builder.length() - 1);
		}
		HttpGet httpReq = new HttpGet(builder.toString());
		// 设置cookie和压缩
		httpReq.addHeader("Cookie", BaseHttp.getCookie());
		httpReq.addHeader("Accept-Encoding", "gzip");
		try {
			// Blocks the calling thread until the server answers or the client throws.
			response = httpClient.execute(httpReq);
			result.statusCode = response.getStatusLine().getStatusCode();
			LogUtils.loggerD("result.statusCode = " + result.statusCode);
			// Only exactly 200 counts as success; any other code, including other 2xx codes, goes
			// to onStatusFail with result.object left unset.
			if (result.statusCode == 200) {
				saveCookie(response.getHeaders("Set-Cookie"), requestInfo.isSaveCookie);
				is = response.getEntity().getContent();
				Header ceheader = response.getFirstHeader("Content-Encoding");
				if (ceheader != null && ceheader.getValue().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(is);
				}
				// If conversion throws, control jumps to the catch blocks below, so onException is
				// called instead of onStatusOk.
				result.object = handleStatusOk(requestInfo, is);
				if (callBack != null) {
					callBack.onStatusOk(requestInfo, result.object);
				}
				// Returning here still runs the finally block, so the stream is closed after the
				// callback has seen the converted object.
				return result;
			} else {
				if (callBack != null) {
					callBack.onStatusFail(requestInfo, result.statusCode);
				}
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		} catch (IOException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		}finally{
			// Runs on every path: closing the stream, consuming the entity and aborting the
			// request release the response and its connection.
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpReq.abort();
		}
		return result;
	}

	/**
	 * Chooses the body from what the builder filled. Multipart is used when bodyParams exists, a
	 * UTF-8 URL-encoded form when only stringParams exists, and no body when neither exists.
	 */
	public static HttpResult postString(HttpClient httpClient,RequestInfo requestInfo, HttpCallBack callBack) {
		LogUtils.loggerD(requestInfo.toString());
		InputStream is = null;
		HttpResponse response  = null;
		HttpPost httpReq = new HttpPost(requestInfo.url);
		HttpResult result = new HttpResult();
		try {
			// 如果有文件数据，将数据放于文件后面
			if (requestInfo.bodyParams != null) {
				// Any file or bitmap part makes the whole body multipart. String params then
				// follow the file parts as UTF-8 text parts; a null value is left out.
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				int i = 0;
				// 添加文件参数
				for (i = 0; i < requestInfo.bodyParams.size(); i++) {
					entity.addPart(requestInfo.bodyParams.get(i).first, requestInfo.bodyParams.get(i).second);
				}
				if (requestInfo.stringParams != null) {
					for (i = 0; i < requestInfo.stringParams.size(); i++) {
						if (requestInfo.stringParams.get(i).second != null) {
							entity.addPart(requestInfo.stringParams.get(i).first,
									new StringBody(requestInfo.stringParams.get(i).second, Charset.forName("UTF-8")));
						}
					}
				}
				httpReq.setEntity(entity);
			} else if (requestInfo.stringParams != null) {
				// Form pairs are added exactly as stored, with no null or empty filtering, unlike
				// the multipart branch above.
				List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
				for (int i = 0; i < requestInfo.stringParams.size(); i++) {
					formparams.add(new BasicNameValuePair(requestInfo.stringParams.get(i).first,
							requestInfo.stringParams.get(i).second));
				}
				httpReq.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e1) {
			// A failed body build returns before the request is sent or any header is set.
			e1.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e1);
			}
			result.exception = e1;
			return result;
		}
		// 设置cookie
		httpReq.addHeader("Cookie", BaseHttp.getCookie());
		// 添加数据压缩属性
		httpReq.addHeader("Accept-Encoding", "gzip");
		try {
			// Past this point the flow matches getString: status check, gzip unwrap, cookie save,
			// conversion and the same cleanup.
			response = httpClient.execute(httpReq);
			result.statusCode = response.getStatusLine().getStatusCode();
			LogUtils.loggerD("result.statusCode = " + result.statusCode);
			if (result.statusCode == 200) {
				is = response.getEntity().getContent();
				Header ceheader = response.getFirstHeader("Content-Encoding");
				if (ceheader != null && ceheader.getValue().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(is);
				}
				// 保存cookie
				saveCookie(response.getHeaders("Set-Cookie"), requestInfo.isSaveCookie);
				result.object = handleStatusOk(requestInfo, is);
				if (callBack != null) {
					callBack.onStatusOk(requestInfo, result.object);
				}
				return result;
			} else {
				if (callBack != null) {
					callBack.onStatusFail(requestInfo, result.statusCode);
				}
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		} catch (IOException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onException(requestInfo, e);
			}
			result.exception = e;
		} finally{
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpReq.abort();
		}
		return result;
	}
	
	/**
	 * Stores Set-Cookie headers in two places: as one joined string via BaseHttp, and per cookie
	 * name in ConfigPrefer.
	 */
	private static void saveCookie(Header[] headers,boolean isForce){
		if (headers == null || headers.length == 0) {
			return;
		}
		String oldCookie = BaseHttp.getCookie();
		// An existing cookie is replaced only when isForce is set; if none is stored yet, the
		// headers are always taken.
		if(!(isForce || TextUtils.isEmpty(oldCookie))){
			return;
		}
		StringBuffer sb = new StringBuffer();
		// Example: headers "sid=abc; Path=/" and "u=7" give the joined cookie "sid=abc;
		// Path=/;u=7". ConfigPrefer gets key "sid" holding "sid=abc; Path=/" and key "u" holding
		// "u=7". A value with no '=' is joined but not stored by name.
		for (Header header : headers) {
			sb.append(header.getValue());
			sb.append(";");
			String name = header.getName();
			String value = header.getValue();
			int point = value.indexOf("=");
			if (point != -1) {
				ConfigPrefer.getInstance().saveString(value.substring(0, point), value);
			}
		}
		// Drops the trailing ';' added after the last header.
		if (sb.length() >= 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		BaseHttp.saveCookie(sb.toString());
	}
	
	/**
	 * Converts the body stream according to requestInfo.type. An unknown type yields a bare new
	 * Object without reading the stream, so a successful result still carries a non-null object.
	 */
	private static Object handleStatusOk(RequestInfo requestInfo, InputStream is){
		Object object =null;
		switch (requestInfo.type) {
		case RequestInfo.Type.STRING:
			object = StreamUtils.formatIsToString(is);
			break;
		case RequestInfo.Type.FILE:
			object = StreamUtils.formatIsToFile(is, requestInfo.filePath);
			break;
		case RequestInfo.Type.BITMAP:
			object = BitmapUtils.decodeSampledBitmapFromInputStream(is,requestInfo.reqWidth, requestInfo.reqHeight);
			break;
		default:
			object = new Object();
			break;
		}
		return object;
	}
	
}
