/*
 * Builds a log record from the captured fields plus the app version, account and current username.
 * It posts the record as JSON through HttpHelper.postJson on whatever thread runs it. The reply is
 * printed and any failure is only printed, so the caller never sees it.
 */
package com.brivanix.app.util;

import com.brivanix.app.AppConfig;
import com.brivanix.app.domain.Log;

final class LogTask implements Runnable {

	final int categoryId;
	final String name;
	final String code;
	final String summary;
	final String content;
	
	LogTask(int cid, String name, String code, String summary, String content) {
		categoryId = cid;
		this.name = name;
		this.code = code;
		this.summary = summary;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			Log log = new Log();
			log.tid = 21;
			log.cid = categoryId;
			log.ver ="" + AppConfig.versionCode;
			log.hid = AppConfig.account;
			log.name = name;
			log.code = code;
			log.summary = summary;
			log.content = content;
			
			if (AppConfig.currentUser != null) {
				log.uid = AppConfig.currentUser.username;
			}
			String json = HttpHelper.postJson("http://log-server.example/api/log", log);
			System.out.println("log " + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
