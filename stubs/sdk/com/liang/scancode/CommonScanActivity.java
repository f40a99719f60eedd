/*
 * Stand-in for the QR/barcode scanner library's com.liang.scancode.CommonScanActivity.
 * No camera is driven here: a decoded text arrives through onScanResult(String), which posts it
 * to the app the way MainActivity reads it (a Message with Bundle "result") and finishes.
 */
package com.liang.scancode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.brivanix.app.App;
import com.brivanix.app.MainHandler;

public class CommonScanActivity extends Activity {

    public void onScanResult(String text) {
        Message message = new Message();
        message.what = MainHandler.SCAN_RESULT;
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        message.setData(bundle);
        App.sendMessage(message);
        finish();
    }
}
