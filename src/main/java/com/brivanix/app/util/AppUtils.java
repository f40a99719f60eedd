/*
 * Static helpers used across the app: date formatting and differences, dp conversion, storage and
 * network checks, regex lookups, URL, HTML and Unicode unescaping, MD5 hex digests, and thin
 * wrappers that route toasts, messages and events through App's singleton. Most methods return
 * null or false on null input instead of throwing. The regex helpers share compileMatcher, so
 * findGroup, findMatch and findLastGroup all use the same case-insensitive, multiline, dot-all
 * rules. sendLog hands a LogTask to a new thread, so remote logging never blocks the caller.
 */
package com.brivanix.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.brivanix.app.App;
import com.brivanix.app.AppConfig;
import com.brivanix.app.domain.DateInfo;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * A null text only shows the failure toast. Otherwise the text goes on the primary clipboard
	 * under the label "text", and isShow adds the copied text to the success toast.
	 */
	public static void copyToClipboard(String text, boolean isShow) {
		if (text == null) {
			AppUtils.showToast("复制失败");
		} else {
			ClipboardManager clip = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setPrimaryClip(ClipData.newPlainText("text", text));
			if (isShow) {
				AppUtils.showToast("复制成功 " + text);
			} else {
				AppUtils.showToast("复制成功");
			}
		}
	}
	
	/**
	 * 转换日期格式（默认：yyyy-MM-dd HH:mm:ss）
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		// A null date yields null, and a null pattern falls back to the default. A new
		// SimpleDateFormat is built on every call, so no formatter is shared between threads.
		if (date == null) {
			return null;
		}
		if (pattern == null) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINESE);
		return df.format(date);
	}

	/**
	 * 转换日期格式（据值，默认：yyyy-MM-dd HH:mm:ss）
	 * @param time
	 * @param pattern
	 * @return
	 */
	public static String formatDate(long time, String pattern) {
		// Zero is treated as "no time" and gives null, so the epoch instant itself can never be
		// formatted here.
		if (time == 0) {
			return null;
		}
		Date date = new Date(time);
		return formatDate(date, pattern);
	}

	/**
	 * 转换日期格式（据值：默认：yyyy-MM-dd HH:mm:ss）
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		return formatDate(time, null);
	}

	/**
	 * 转换日期（默认：yyyy-MM-dd HH:mm:ss）
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		return formatDate(date, null);
	}

	/**
	 * 转换为日期
	 * @param time
	 * @return
	 */
	public static Date toDate(long time) {
		Date date = new Date(time);
		return date;
	}

	/**
	 * 转换dp为px
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density
		// 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
		return (int) (dp * metrics.density + 0.5f);
	}

	/**
	 * 计算两个时间之间的差
	 * @param start
	 * @param end
	 * @return
	 */
	public static DateInfo getDateDiff(long start, long end) {
		// Reversed arguments are swapped, so the difference is never negative and argument order
		// does not matter.
		if (start > end) {
			long tem = start;
			start = end;
			end = tem;
		}
		long diff = end - start;

		DateInfo date = new DateInfo();
		// Each unit subtracts the larger units already counted: 90,061,000 ms gives 1 day, 25 - 24
		// = 1 hour, 1501 - 1440 - 60 = 1 minute and 90061 - 86400 - 3600 - 60 = 1 second.
		date.day = (diff / (24 * 60 * 60 * 1000));
		date.hour = (diff / (60 * 60 * 1000) - date.day * 24);
		date.minute = ((diff / (60 * 1000)) - date.day * 24 * 60 - date.hour * 60);
		date.second = (diff / 1000 - date.day * 24 * 60 * 60 - date.hour * 60 * 60 - (date.minute) * 60);
		return date;
	}

	/**
	 * 计算两个时间之间的小时
	 * @param start
	 * @param end
	 * @return
	 */
	public static long hoursBetween(long start, long end) {
		if (start > end) {
			long tem = start;
			start = end;
			end = tem;
		}
		// Integer division drops partial hours, so 5,400,000 ms (1.5 h) returns 1.
		return (end - start) / 3600000;
	}

	/**
	 * 判断外部存储是否已挂载
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断外部存储是否可用
	 * @return
	 */
	public static boolean isExternalStorageReady() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * 扫描(系统)文件并刷新媒体库
	 * @param fileDir
	 * @param fileName
	 * @return
	 */
	public static boolean scanMediaFile(String fileDir, String fileName) {
		if (fileDir == null || fileDir.equals("") || fileName == null || fileName.equals("")) {
			return false;
		}
		File dir = new File(fileDir);
		if (!dir.exists()) {
			return false;
		}
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return false;
		}
		// A true result only means the scan request was broadcast, not that the media library has
		// already been updated.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		App.getInstance().sendBroadcast(intent);
		return true;
	}

	/**
	 * 子字符串开始的位置（包含）
	 * @param text
	 * @param start
	 * @return
	 */
	public static String substringFrom(String text, int start) {
		// A negative start gives null. A start at or beyond the end gives an empty string instead
		// of an exception, e.g. ("abc", 5) returns "".
		if (text == null || start < 0) {
			return null;
		}
		if (text.length() > start) {
			text = text.substring(start);
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * 判断网络是否已连接
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		// True only when an active network exists and is both available and connected; a missing
		// service or any exception yields false.
		boolean flag = false;
		try {
			Object connectivity = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				flag = false;
			} else {
				ConnectivityManager cm = (ConnectivityManager) connectivity;
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null && network.isAvailable()) {
					if (network.isConnected()) {
						flag = true;
					}
				} else {
					flag = false;
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取应用版本号
	 * @return
	 */
	public static int getVersionCode() {
		int code = 0;
		try {
			PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
			code = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获取应用版本名字
	 * @return
	 */
	public static String getVersionName() {
		String name = null;
		try {
			PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
			name = info.versionName;
			// Appends versionCode as a last segment: versionName "1.2" with code 7 gives "1.2.7",
			// and so does "1.2.". A null versionName makes endsWith throw inside the try, so null
			// is returned.
			if (name.endsWith(".")) {
				name += info.versionCode;
			} else {
				name += "." + info.versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取第一个符合正则表达式的字符串
	 * @param text
	 * @param regex
	 * @param group
	 * @return
	 */
	public static String findGroup(String text, String regex, int group) {
		Matcher matcher = compileMatcher(text, regex);
		String result = null;
		if (matcher != null && matcher.find()) {
			// The requested group is clamped into 0..groupCount, so with regex "(a)(b)" a group of
			// 5 returns group 2, and -1 returns the whole match.
			if (group < 0) {
				group = 0;
			}
			if (group > matcher.groupCount()) {
				group = matcher.groupCount();
			}
			result = matcher.group(group);
		}
		return result;
	}

	/**
	 * 获取第一个匹配中最后一个分组的字符串
	 * @param text
	 * @param regex
	 * @return
	 */
	public static String findLastGroup(String text, String regex) {
		// Because matching ignores case, regex "(jpeg|jpg|gif|png)" on "a.PNG" yields "PNG".
		return findMatch(text, regex, false);
	}

	/**
	 * 获取符合正则表达式的字符串
	 * @param text
	 * @param regex
	 * @param multiple
	 * @return
	 */
	public static String findMatch(String text, String regex, boolean multiple) {
		Matcher matcher = compileMatcher(text, regex);
		// find() must run before group(). No match, or a null text or regex, gives null. Otherwise
		// the result is the whole match or the group numbered groupCount, which is also the whole
		// match when the regex has no groups.
		if (matcher == null || !matcher.find()) {
			return null;
		} else if (multiple) {
			return matcher.group();
		} else {
			return matcher.group(matcher.groupCount());
		}
	}

	/**
	 * 编译正则表达式
	 * @param text
	 * @param regex
	 * @return
	 */
	public static Matcher compileMatcher(String text, String regex) {
		if (text != null && regex != null) {
			Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			Matcher matcher = pattern.matcher(text);
			return matcher;
		} else {
			return null;
		}
	}

	/**
	 * 判断是否包含符合正则表达式的内容
	 * @param text
	 * @param pattern
	 * @return
	 */
	public static boolean containsRegex(String text, String pattern) {
		return matchRegex(text, pattern, true);
	}

	/**
	 * 判断是否符合正则表达式
	 * @param text
	 * @param pattern
	 * @param partial
	 * @return
	 */
	public static boolean matchRegex(String text, String pattern, boolean partial) {
		if (text == null || pattern == null) {
			return false;
		}
		// Partial mode looks for the pattern anywhere, with the full flag set. Full mode requires
		// the whole lowercased text to match and leaves out multiline and dot-all, so "." there
		// does not match a line break.
		if (partial) {
			return Pattern.compile(pattern, Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find();
		} else {
			return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text.toLowerCase()).matches();
		}
	}

	/**
	 * 判断文件是否是图片
	 * @param path
	 * @return
	 */
	public static boolean isImageFile(String path) {
		return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png");
	}

	/**
	 * URL编码
	 * @param text
	 * @return
	 */
	public static String urlEncode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// On an encoding failure the exception is printed and the input is returned unchanged;
			// URLEncoder turns spaces into "+".
			text = URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * URL解码
	 * @param text
	 * @return
	 */
	public static String urlDecode(String text) {
		if (text == null) {
			return null;
		}
		try {
			text = URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * html转义字符转换为符号
	 * @param text
	 * @return
	 */
	public static String unescapeHtml(String text) {
		// &lt; < &gt; > &quot; " &nbsp;&nbsp; &amp; &
		if (text == null) {
			return null;
		}
		// Replacing &amp; last keeps "&amp;lt;" as the literal text "&lt;"; doing it first would
		// turn that text into "<".
		text = text.replaceAll("&lt;", "<");
		text = text.replaceAll("&gt;", ">");
		text = text.replaceAll("&quot;", "\"");
		text = text.replaceAll("&nbsp;", " ");
		text = text.replaceAll("&amp;", "&"); // 必须放在最后
		return text;
	}

	/**
	 * unicode转换为符号
	 * @param text
	 * @return
	 */
	public static String unescapeUnicode(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuffer buffer = new StringBuffer();
			int length = text.length();
			for (int i = 0; i < length; i++) {
				char ch = text.charAt(i);
				if (ch == '\\') {
					if (i < (length - 5)) {
						if (text.charAt(i + 1) == 'u' || text.charAt(i + 1) == 'U') {
							try {
								int a = Integer.parseInt(text.substring(i + 2, i + 6), 16);
								buffer.append((char)a);
								i += 5;
								continue;
							} catch (NumberFormatException e) {
								// On non-hex digits only the backslash is kept here; the following
								// 'u' and digits are copied on later iterations as ordinary
								// characters.
								buffer.append(text.charAt(i));
								continue;
							}
						}
					}
					buffer.append(text.charAt(i));
				} else {
					buffer.append(text.charAt(i));
				}
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成MD5
	 * @param text
	 * @return
	 */
	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes());
			byte[] b = md.digest();
			StringBuilder result = new StringBuilder();
			int a, c;
			for (int i = 0; i < b.length; i++) {
				a = b[i];
				// Each byte becomes two hex digits, from its high and low nibble. Masking with 0xf
				// removes sign extension, so byte -1 gives "f" and "f" and the result is always 32
				// lowercase hex characters.
				c = ((a >> 4) & 0xf);
				result.append(Integer.toHexString(c));
				c = (a & 0xf);
				result.append(Integer.toHexString(c));
			}
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 安装是否安装了某一软件
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName) {
		List<PackageInfo> packages = null;
		try {
			packages = App.getInstance().getPackageManager().getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 显示吐司消息
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示吐司消息
	 * @param id
	 */
	public static void showToast(int id) {
		App.showToast(id);
	}

	/**
	 * 显示吐司消息
	 * @param message
	 */
	public static void showToast(String message) {
		if (message == null) {
			return;
		}
		App.showToast(message);
	}

	/**
	 * 显示消息提示
	 * @param message
	 */
	public static void showMessage(Message message) {
		App.sendMessage(message);
	}

	/**
	 * 发送事件消息
	 * @param what
	 */
	public static void sendEvent(int what) {
		Message message = new Message();
		message.what = what;
		App.sendMessage(message);
	}

	/**
	 * 记录调试日志
	 * @param tag
	 * @param message
	 */
	public static void logDebug(String tag, String message) {
		// Logs at info level, and only when AppConfig.isDebug is set and both arguments are
		// non-null.
		if (AppConfig.isDebug && tag != null && message != null) {
			android.util.Log.i(tag, message);
		}
	}

	/**
	 * 发送系统日志
	 * @param category
	 * @param name
	 * @param summary
	 */
	public static void sendLog(int category, String keyword, String name, String summary) {
		// The keyword argument becomes the log's code field, and content is left null.
		sendLog(category, keyword, name, summary, null);
	}

	/**
	 * 发送系统日志
	 * @param categoryId
	 * @param name
	 * @param summary
	 * @param content
	 */
	public static void sendLog(int categoryId, String code, String name, String summary, String content) {
		// Nothing is sent when categoryId is 0 or name is null. Each call starts its own thread,
		// and LogTask's constructor takes name before code.
		if (categoryId != 0 && name != null) {
			Runnable task = new LogTask(categoryId, name, code, summary, content);
			new Thread(task).start();
		}
	}
}
