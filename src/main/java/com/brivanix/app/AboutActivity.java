/*
 * Sets up a toolbar with an up arrow whose navigation click goes to AboutBackClickListener, then
 * sends a request for the about page. The WebView is looked up before the request starts, and
 * AboutResultCallback, which is given this activity, receives the reply.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.brivanix.app.domain.Request;
import com.brivanix.app.util.RequestTask;

/**
 * Shows the about text, an HTML page fetched from the API.
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * Package-private and assigned in onCreate before the request is started, so it is already set
     * when the reply arrives.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AboutBackClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("关于");

        webView = (WebView) findViewById(R.id.webView);

        Request request = new Request(true);
        request.url = "http://api.demo.example/about/index.html";
        request.callback = new AboutResultCallback(this);
        new RequestTask(this).execute(request);
    }
}
