/*
 * Base result of a task that keeps the raw json text beside its state, message, paging and file
 * fields. get decodes that json into any requested class with Gson.
 */
package com.brivanix.app.domain;

import android.net.Uri;

import com.google.gson.Gson;
import com.brivanix.app.util.AppUtils;

import java.util.ArrayList;

public class Response {

	public String url;
	public String json;
	public String state_message;
	public boolean state;
	public int total_page;
    public boolean isrefresh;
    public ArrayList<Uri> files;

	/**
	 * Returns null for null or empty json, and also on any parse exception, which is only printed.
	 */
	public <T> T get(Class<T> t){
		T data = null;
		try{
			if (this.json != null && !this.json.isEmpty()){
				data = new Gson().fromJson(this.json, t);
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Decodes the same way but shows errstring as a toast when the result is null or parsing
	 * throws. Empty json returns null without a toast.
	 */
	public <T> T get(Class<T> t, String errstring){
        T data = null;
		try{
			if (this.json != null && !this.json.isEmpty()){
				data = new Gson().fromJson(this.json, t);
                if(data == null)
                    AppUtils.showToast(errstring);
            }
		} catch(Exception ex){
			ex.printStackTrace();
            AppUtils.showToast(errstring);
            data = null;
		}
		return data;
	}

}
