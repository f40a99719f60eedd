package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.SimpleResponse;
import com.brivanix.app.util.AppUtils;

class AboutResultCallback implements  ITaskCallback {
    final AboutActivity activity;
    AboutResultCallback(AboutActivity a){ activity = a;}

    @Override
    public void Result(Response response) {
        if (response.state){
            // A missing body and one that cannot be parsed both show the same failure toast.
            if(response.json == null){
                AppUtils.showToast("获取失败");
            }else{
                SimpleResponse r = response.get(SimpleResponse.class);
                if(r == null){
                    AppUtils.showToast("获取失败");
                }else{
                    // Loaded with a base URL so the text is not read as a data: address, where a
                    // '#' or '%' (as in CSS colours) would cut or break the page.
                    activity.webView.loadDataWithBaseURL(null, r.data, "text/html", "utf-8", null);
                }
            }
        }
    }
}
