/*
 * Runs one HTTP request or a batch of image downloads off the main thread, showing an optional
 * loading dialog while it works. It delivers a Response to the request's callback on the main
 * thread. doInBackground validates the Request, records it and its callback in fields, and returns
 * the raw body or "ok". handleResult then builds the Response from those fields, shows a toast for
 * failures and always closes the dialog.
 */
package com.brivanix.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivanix.app.App;
import com.brivanix.app.AppConfig;
import com.brivanix.app.R;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Response;

import java.util.ArrayList;

public class RequestTask extends AsyncTask<Request, Integer, String> {
	Context context;
	Request request;
	Dialog dialog;
	boolean showLoading;
	ITaskCallback callback;
	
	ArrayList<Uri> files;

	public RequestTask(Context c) {
		context = c;
		showLoading = true;
		// The dialog is only built here; onPreExecute shows it once execute is called.
		showLoadingDialog();
	}

	public RequestTask(Context c, boolean showload) {
		context = c;
		showLoading = showload;
		showLoadingDialog();
	}

	private void showLoadingDialog() {
		if (context != null && showLoading) {
			dialog = new Dialog(context, R.style.dialog_loading);
			dialog.setContentView(R.layout.layout_dialog_loading);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
	}

	private void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Request... paramss) {
		try {
			if (paramss == null || paramss.length == 0) {
				Log.i("SimpleTask", "params null ");
				return null;
			}
			Request params = paramss[0];
			if (params == null) {
				Log.i("SimpleTask", "params null 2 ");
				return null;
			}
			// A plain request needs a url and a download needs an image list. Otherwise null is
			// returned before request and callback are recorded, so no callback is invoked.
			if ((!params.isdownload && params.url == null)
					|| (params.isdownload && params.imgs == null)) {
				Log.i("SimpleTask", "params null 3 ");
				return null;
			}
			if (params.callback != null) {
				callback = params.callback;
			}
			request = params;

			if (params.isdownload) {
				ArrayList<Uri> downloaded=new ArrayList<Uri>();
				for (int i = 0; i < params.imgs.size(); i++) {
					// Failed images are skipped rather than failing the batch, so files can be
					// shorter than imgs, and "ok" is returned even if none succeeded.
					Uri f=HttpHelper.downloadImage(params.imgs.get(i), params.dir);
					if(f!=null){
						downloaded.add(f);
					}
				}
				files=downloaded;
				return "ok";
			} else {
				return HttpHelper.sendRequest(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("SimpleTask", "err");
		return null;
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	protected void onCancelledResult(String result) {
		super.onCancelled(result);
		dismissDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissDialog();
	}

	@Override
	protected void onCancelled(String result) {
		onCancelledResult(result);
	}

	protected void handleResult(String s) {
		try {
			if (request == null) {
				// A placeholder for the case where validation failed before request was recorded,
				// so the checks below can read its fields.
				request = new Request();
			}
			Response res = null;
			if (request.isdownload) {
				if (s != null && s.equals("ok")) {
					res = new Response();
					res.files=files;
					// Photos saved into the app's photo directory are announced to the media
					// scanner one by one so they appear in gallery apps.
					if(request.dir!=null && request.dir.equals(AppConfig.photoDir) && files!=null && files.size()>0){
						for (int i = 0; i < files.size(); i++) {
							Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
							mediaScanIntent.setData(files.get(i));
							App.getInstance().sendBroadcast(mediaScanIntent);
						}
					}
				} else {					
					if(request.failed!=null){
						AppUtils.showToast(request.failed);
					}else{
						AppUtils.showToast("下载失败,请稍候重试.");
					}
				}
				if (callback != null) {
					// On download failure the callback still runs, but with a null Response.
					callback.Result(res);
				}
				// Returning here still runs the finally block, so the dialog is closed on this
				// path too.
				return;
			}
			if (s != null) {
				if (request.url != null
						&& (request.url.startsWith("http://api.demo.example/"))) {
					Gson gson = new Gson();
					try {
						// Only replies from the API host are parsed as JSON; a body that does not
						// parse leaves res null and falls through to the failure Response below.
						res = gson.fromJson(s, Response.class);
					} catch (JsonParseException e) {
						// 不是JSON的回复按请求失败交给回调
						e.printStackTrace();
					}
				} else {
					res = new Response();
					// Other hosts are reported as successful without reading the body; the raw
					// text is still passed on as json.
					res.state = true;
				}
			} else {
				Log.i("SimpleTask", "res null " + request.url);
			}
			if(res==null){
				res = new Response();
				if(request.failed!=null){
					res.state_message=request.failed;
				}else{
					res.state_message="请求失败,请稍候重试...";
				}
			}
			// Stops paging past the end: with pages 5 stored from an earlier reply and page 6
			// requested, the reply becomes a failure. pages stays 0 until the first reply stores
			// total_page, so the first page is never refused.
			if (request.pages > 0 && request.page > request.pages) {
				res.state = false;
				res.state_message = "已到最后一页";
			} else {
				res.isrefresh = request.isrefresh;
				request.pages = res.total_page;
			}
			if (!res.state) {
				AppUtils.showToast(res.state_message);
			}
			if (callback != null) {
				if (request != null) {
					res.url = request.url;
				}
				res.json = s;
				callback.Result(res);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dismissDialog();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
