/*
 * Performs blocking HTTP requests over HttpURLConnection and returns bodies as strings, or
 * downloaded images as file Uris. Public entry points build a form-encoded parameter string
 * (buildQuery, paging in sendRequest, uid and token when authorized) and pass it to doRequest.
 * doRequest opens the connection through openConnection, reads a possibly compressed body via
 * getDecodedStream and decodes it with a charset taken from the headers or the body. One cookie
 * manager is the process-wide default, so all connections share session cookies until clearCookies
 * is called.
 */
package com.brivanix.app.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.brivanix.app.AppConfig;
import com.brivanix.app.domain.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public class HttpHelper {

	/**
	 * Accepts cookies from any host. The static block registers it with CookieHandler.setDefault,
	 * so HttpURLConnection stores and sends cookies automatically.
	 */
	private static CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	static {
		java.net.CookieHandler.setDefault(cookieManager);
	}

	/** Forgets the session cookies (logout). */
	public static void clearCookies() {
		cookieManager.getCookieStore().removeAll();
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 * @param folder
	 * @return
	 */
	public static Uri downloadImage(String url, String folder) throws IOException {
		// A blank URL gives null. An empty folder falls back to AppConfig.cacheDir, which also
		// requires external storage to be ready.
		if (url == null || url.isEmpty()) {
			return null;
		}
		if (folder == null || folder.equals("")) {
			folder = AppConfig.cacheDir;
			if (!AppUtils.isExternalStorageReady()) {
				return null;
			}
		}
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is the MD5 of the lowercased, trimmed URL plus the first image extension
		// found anywhere in the URL (case ignored), or jpg if none. An existing file with that
		// name is returned with no network access.
		String hash = AppUtils.md5(url.toLowerCase().trim());
		String ext = AppUtils.findLastGroup(url, "(jpeg|jpg|gif|png)");
		if (ext == null || ext.equals("")) {
			ext = "jpg";
		}
		String fileName = hash + "." + ext;
		AppUtils.logDebug("down", url);
		AppUtils.logDebug("down", fileName);
		File file = new File(dir, fileName);
		if (file.exists()) {
			return Uri.fromFile(file);
		}
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// Only HTTP 200 is saved and any other status returns null; disconnect runs in the
			// finally either way.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				try {
					FileOutputStream output = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[1024];
						int length = -1;
						while ((length = input.read(buffer)) != -1) {
							output.write(buffer, 0, length);
						}
					} catch (IOException e) {
						// 下载中断：删除不完整的文件，免得以后当作缓存返回
						file.delete();
						throw e;
					} finally {
						output.close();
					}
				} finally {
					input.close();
				}
				return Uri.fromFile(file);
			}
			return null;
		} finally {
			connection.disconnect();
		}
	}

	private static InputStream getDecodedStream(HttpURLConnection connection) throws IOException {
		// gzip is tested before deflate, and both by substring, so a value like "x-gzip" also
		// selects gzip. Any other encoding, or none, returns the raw stream.
		String encoding = connection.getHeaderField("Content-Encoding");
		if (encoding != null) {
			encoding = encoding.toLowerCase();
			int index = encoding.indexOf("gzip");
			if (index != -1) {
				return new GZIPInputStream(connection.getInputStream());
			}
			index = encoding.indexOf("deflate");
			if (index != -1) {
				return new InflaterInputStream(connection.getInputStream());
			}
		}
		return connection.getInputStream();
	}

	/**
	 * 发送请求
	 * 
	 * @param request
	 * @return
	 */
	public static String sendRequest(Request request) throws IOException {
		if (request == null) {
			return null;
		}
		String url = request.url;
		String method = "GET";
		if (request.ispost) {
			method = "POST";
		}
		// 处理分页
		if (request.ispager) {
			Map<String, String> map = request.args;
			// The page is incremented before sending and stored back on the request, so a request
			// at page 0 fetches page 1 and each later call fetches the next page. Once pages is
			// positive and exceeded, null is returned without any request.
			request.page++;
			if (request.pages > 0 && request.page > request.pages) {
				return null;
			}
			if (map.containsKey("page")) {
				map.remove("page");
			}
			map.put("page", "" + request.page);
			if (!request.ispost) { // GET URL路径分页
				// For GET, the page also replaces every {page} placeholder in the URL, in addition
				// to the page argument added to the query.
				url = url.replaceAll("\\{page\\}", "" + request.page);
			}
		}
		String param = request.param;
		String args = buildQuery(request.args);
		if (args != null) {
			if (param != null && param.trim().length() != 0) {
				// The fixed param comes first and the built arguments follow, e.g. "a=1" and
				// "page=2" become "a=1&page=2".
				args = param + "&" + args;
			}
			param = args;
		}
		return doRequest(url, method, param, request.headers, request.isauthorize);
	}

	/**
	 * http请求
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static String httpGet(String url) throws IOException {
		return doRequest(url, "GET", "", null, false);
	}

	/**
	 * 提交JSON
	 * 
	 * @param url
	 * @param data
	 * @return
	 */
	public static String postJson(String url, Object data) throws IOException {
		return postJson(url, data, false);
	}

	/**
	 * 提交JSON
	 * 
	 * @param url
	 * @param data
	 * @param isauthorize
	 *            是否授权验证
	 * @return
	 */
	public static String postJson(String url, Object data, boolean isauthorize) throws IOException {
		if (data == null) {
			return null;
		}
		// The JSON body takes the place of form parameters. Its Content-Type header is applied
		// after openConnection's form default, so it overrides that default.
		String param = new Gson().toJson(data);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json; charset=utf-8");
		return doRequest(url, "POST", param, headers, isauthorize);
	}

	/**
	 * 表单提交
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String postForm(String url, Map<String, String> params, boolean isauthorize) throws IOException {
		return requestWithParams(url, "POST", params, null, isauthorize);
	}

	/**
	 * 带有参数/头部的请求
	 * 
	 * @param url
	 * @param method
	 * @param params
	 * @param headers
	 * @param isauthorize
	 *            是否授权验证（加上当前用户的uid=,token=）
	 * @return
	 */
	public static String requestWithParams(String url, String method, Map<String, String> params, Map<String, String> headers, boolean isauthorize) throws IOException {
		String param = buildQuery(params);
		return doRequest(url, method, param, headers, isauthorize);
	}

	/**
	 * 构建查询参数
	 * 
	 * @param params
	 * @return
	 */
	private static String buildQuery(Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String kv;
		for (Map.Entry<String, String> map : params.entrySet()) {
			// Keys are trimmed but not encoded; values are trimmed and URL-encoded. Order follows
			// the map's iteration order, and a null value throws.
			kv = map.getKey().trim() + "=" + AppUtils.urlEncode(map.getValue().trim());
			if (sb.length() > 0) {
				kv = "&" + kv;
			}
			sb.append(kv);
		}
		return sb.toString();
	}

	private static String extractCharset(String str) {
		// Captures the charset value with or without quotes, e.g. "text/html; charset=\"GBK\""
		// gives GBK. doRequest also runs it over the body to find a meta charset.
		Pattern regex = Pattern.compile("charset=\"?([\\w\\d-]+)\"?;?", Pattern.CASE_INSENSITIVE);
		if (str == null || str.equals("")) {
			return null;
		}
		Matcher matcher = regex.matcher(str);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return null;
		}
	}
	
	/**
	 * 发送请求
	 * 
	 * @param url
	 * @param method
	 * @param param
	 *            application/x-www-form-urlencoded 类型的查询参数
	 * @param headers
	 * @param isauthorize
	 *            是否授权验证（加上当前用户的uid=,token=）
	 * @return
	 * @throws IOException
	 */
	public static String doRequest(String url, String method, String param, Map<String, String> headers, boolean isauthorize) throws IOException {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		// Null is returned instead of throwing when the URL is blank, no network is connected, or
		// authorization is requested without a current user.
		if (!AppUtils.isNetworkAvailable()) {
			return null;
		}
		if (isauthorize) {
			// 未登录则不能访问接口
			if (AppConfig.currentUser == null) {
				return null;
			}
			// 参数
			if (param == null) {
				param = "";
			} else {
				param = param.trim();
			}
			// uid and token follow any existing parameters and are joined by "&" only when there
			// are some, so an empty param becomes just the uid and token pair.
			if (!param.isEmpty()) {
				param += "&";
			}
			param += "uid=" + AppConfig.currentUser.uid;
			param += "&token=" + AppConfig.currentUser.token;
		}
		AppUtils.logDebug("*Html", "url " + url);
		// 日志中隐藏token
		AppUtils.logDebug("*Html", "param " + (isauthorize ? param.replaceAll("token=[^&]*", "token=***") : param));
		String result = null;
		// 建立连接
		HttpURLConnection connection = openConnection(url, method, param, headers);
		try {
			// 流的字符集（优先Content-Type，如果没有尝试匹配meta）

			String charset = extractCharset(connection.getHeaderField("Content-Type"));
			InputStream input = getDecodedStream(connection);

			// 结果输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try {
				// 读取结果
				byte[] bts = new byte[4096];
				int num = 0;
				// The whole body is buffered in memory before decoding, because the charset may
				// have to be read from the body itself.
				while ((num = input.read(bts, 0, bts.length)) > 0) {
					baos.write(bts, 0, num);
				}
			} finally {
				// 关闭输入流
				input.close();
			}

			// 获取最终字符集
			if (charset == null || charset.equals("")) {
				// baos.toString() decodes with the platform default charset only to search for a
				// meta charset; utf-8 is the last fallback.
				charset = extractCharset(baos.toString());
				if (charset == null || charset.equals("")) {
					charset = "utf-8";
				}
			}

			// 结果字符串
			result = baos.toString(charset);

			// 关闭输出流
			baos.close();
		} finally {
			// 关闭连接
			connection.disconnect();
		}

		return result;
	}

	/**
	 * 打开连接
	 * 
	 * @param url
	 * @param method
	 * @param param
	 * @param headers
	 * @return
	 */
	private static HttpURLConnection openConnection(String url, String method, String param, Map<String, String> headers) throws IOException {
		String encoding = null;
		// 默认支持跳转
		HttpURLConnection.setFollowRedirects(true);

		// GET等请求的参数加在URL后
		if (!method.equals("POST") && param != null && param.length() != 0) {
			// Parameters are appended after "?", or after "&" when the URL already has a query,
			// e.g. "/a?x=1" plus "y=2" gives "/a?x=1&y=2".
			url += (url.indexOf('?') < 0 ? "?" : "&") + param;
		}
		// 创建HTTP连接
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.117 Safari/537.36");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		if (method.equals("POST")) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		}
		// Caller headers are set after the defaults and replace them. A Content-Encoding header
		// also selects how the POST body below is compressed.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getKey().equalsIgnoreCase("Content-Encoding")) {
					encoding = entry.getValue();
				}
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// The body is written before connect(); a POST with a null param sends no body.
		if (method.equals("POST") && param != null) {
			connection.setDoOutput(true);
			connection.setDoInput(true);
			OutputStream output = connection.getOutputStream();
			if (encoding != null) {
				if (encoding.indexOf("gzip") != -1) {
					output = new GZIPOutputStream(output);
				} else if (encoding.indexOf("deflate") != -1) {
					output = new DeflaterOutputStream(output);
				}
			}
			output.write(param.getBytes());
			// 关闭输出流（压缩流由此写入结尾）
			output.close();
		}
		connection.connect();
		return connection;
	}
}
