// Stands in for the QQ SDK's com.tencent.tauth.Tencent (the QQ SDK is served by no registry).
// It opens no QQ app: each share is recorded in sharedToQQ / sharedToQzone, printed, and answered
// the way QQ answers a share that went through (onComplete with {"ret":0}).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;

public class Tencent {
    public static final ArrayList<Bundle> sharedToQQ = new ArrayList<>();
    public static final ArrayList<Bundle> sharedToQzone = new ArrayList<>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedToQQ.add(params);
        share("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sharedToQzone.add(params);
        share("shareToQzone", params, listener);
    }

    /**
     * Always returns false and never calls the listener, because share has already answered it;
     * the QQ SDK passes the returned result to the listener here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void share(String target, Bundle params, IUiListener listener) {
        System.out.println("QQ stand-in " + target + ": " + params);
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onComplete(response);
    }
}
