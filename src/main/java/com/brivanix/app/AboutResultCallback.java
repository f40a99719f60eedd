package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.SimpleResponse;
import com.brivanix.app.util.AppUtils;

class AboutResultCallback implements  ITaskCallback {
    final AboutActivity activity;
    AboutResultCallback(AboutActivity a){ activity = a;}

    @Override
    public void Result(Response callback) {
        if (callback.state){
            // A missing body and one that cannot be parsed both show the same failure toast.
            if(callback.json == null){
                AppUtils.showToast("获取失败");
            }else{
                SimpleResponse r = callback.get(SimpleResponse.class);
                if(r == null){
                    AppUtils.showToast("获取失败");
                }else{
                    // The charset comes from the MIME type. A null encoding means the data is not
                    // base64.
                    activity.webView.loadData(r.data, "text/html; charset=utf-8", null);
                }
            }
        }
    }
}
