/*
 * Describes one HTTP request for HttpUtils: a caller code, a GET or POST constant, a URL, how the
 * response body is converted, and the parameters to send. Instances come from create and are
 * filled by chained build methods that each return this. Parameter lists are created lazily on
 * first add, so a null list means no parameters of that kind, and HttpUtils branches on that null
 * check.
 */
package com.base.http;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class RequestInfo {
	
	/**
	 * Constants for the method field; getMethod maps them to text for logging.
	 */
	public static final class Method{
		public static final int GET = 1;
		public static final int POST = 2;
	}

	/*****
	 * 定义网络请求的类型
	 */
	public static final class Type {
		
		/**
		 * handleStatusOk switches on these values; STRING is the default given to the type field.
		 */
		public static final int STRING = 0;
		public static final int FILE = 10;
		public static final int BITMAP = 20;
		
	}

	public int requestCode;
	public int method;
	public String url;
	public int type = Type.STRING;
	/**
	 * Read only for FILE, as the destination of the response body.
	 */
	public String filePath;
	/**
	 * Read only for BITMAP, as the target size passed to the bitmap decoder.
	 */
	public int reqWidth;
	public int reqHeight;
	public List<Pair<String, String>> stringParams;
	public List<Pair<String, ContentBody>> bodyParams;

	/**
	 * Passed to saveCookie as its force flag: true replaces any stored cookie.
	 */
	public boolean isSaveCookie;

	private RequestInfo(int requestCode, int method, String url) {
		this.requestCode = requestCode;
		this.method = method;
		this.url = url;
	}

	public static RequestInfo create(int requestCode, int method, String url) {
		return new RequestInfo(requestCode, method, url);
	}

	/******************** build start ***********************************/
	// 构建请求类型
	public RequestInfo buildTypeFile(String filePath) {
		this.type = RequestInfo.Type.FILE;
		this.filePath = filePath;
		return this;
	}

	public RequestInfo buildTypeBitmap(int reqWidth, int reqHeight) {
		this.type = RequestInfo.Type.BITMAP;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		return this;
	}

	public RequestInfo buildSaveCookie(boolean isSaveCookie) {
		this.isSaveCookie = isSaveCookie;
		return this;
	}

	// 构建请求参数
	public RequestInfo buildStringParam(String name, String value) {
		// Drops the pair when name or value is null or empty.
		if(!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))){
			if (stringParams == null) {
				this.stringParams = new ArrayList<Pair<String, String>>();
			}
			this.stringParams.add(new Pair<String, String>(name, value));
		}
		return this;
	}

	/**
	 * Unlike buildStringParam, adds every pair as given, with no empty or null check.
	 */
	public RequestInfo buildStringParams(List<Pair<String, String>> params) {
		if (params != null) {
			if (this.stringParams == null) {
				this.stringParams = new ArrayList<Pair<String, String>>();
			}
			this.stringParams.addAll(params);
		}
		return this;
	}

	public RequestInfo buildFileParam(String name, String filePath) {
		// A missing file or empty argument is skipped silently, so the request goes out without
		// that part.
		if(!(TextUtils.isEmpty(name) || TextUtils.isEmpty(filePath))){
			File file = new File(filePath);
			if (file != null && file.exists()) {
				if (this.bodyParams == null) {
					this.bodyParams = new ArrayList<Pair<String, ContentBody>>();
				}
				this.bodyParams.add(new Pair<String, ContentBody>(name, new FileBody(file)));
			}
		}
		return this;
	}

	public RequestInfo buildBitmapParams(String name, String filename, Bitmap bitmap) {
		if(!(TextUtils.isEmpty(name) || bitmap == null)){
			if (this.bodyParams == null) {
				this.bodyParams = new ArrayList<Pair<String, ContentBody>>();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Encodes the bitmap to JPEG at quality 100 fully in memory before the request is
			// sent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] bitmapData = bos.toByteArray();
			this.bodyParams.add(new Pair<String, ContentBody>(name, new ByteArrayBody(bitmapData, filename)));
		}
		return this;
	}

	/**********************
	 * build end
	 ***********************************/
	@Override
	public String toString() {
		// Used by HttpUtils for debug logging; it prints string parameter values as they are.
		StringBuilder sb = new StringBuilder();
		sb.append("RequestInfo ");
		sb.append(getMethod());
		sb.append(" url=");
		sb.append(url);
		sb.append(" stringParams={");
		if (stringParams == null) {
			sb.append("null");
		} else {
			for (int i = 0; i < stringParams.size(); i++) {
				sb.append("{key=");
				sb.append(stringParams.get(i).first);
				sb.append(",value=");
				sb.append(stringParams.get(i).second);
				sb.append("}");
			}
		}
		sb.append("} bodyParams={");
		if (bodyParams == null) {
			sb.append("null");
		} else {
			for (int i = 0; i < bodyParams.size(); i++) {
				sb.append("{key=");
				sb.append(bodyParams.get(i).first);
				sb.append(",Filename=");
				// Each body part contributes its filename and content length.
				sb.append(bodyParams.get(i).second.getFilename());
				sb.append(",ContentLength");
				sb.append(bodyParams.get(i).second.getContentLength());
				sb.append("}");
			}
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Any method value other than the two constants prints as the text "null".
	 */
	private String getMethod() {
		switch (method) {
		case Method.GET:
			return "GET";
		case Method.POST:
			return "POST";
		default:
			return "null";
		}
	}
}
