/*
 * Password-reset screen. onCreate sets up the toolbar with back navigation and binds the phone,
 * code, password and confirmation fields and both buttons into a ResetViewHolder. Both buttons
 * share one click listener built with this activity. sendSmsCode and submitReset have empty
 * bodies, so calling them changes nothing.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ResetActivity extends AppCompatActivity {
    private ResetViewHolder views;

    View.OnClickListener clickListener = new ResetClickListener(this);

    final void sendSmsCode() {
    }

    final void submitReset() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar!=null)
            toolbar.setNavigationOnClickListener(new ResetBackClickListener(this));

        ActionBar bar = getSupportActionBar();
        if (bar!=null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("忘记密码");
        views = new ResetViewHolder(this);
        // The phone field comes from the account id and the code button from btn_create, which
        // differ from the ids the registration screen uses.
        views.phoneEdit = (EditText)findViewById(R.id.account);
        views.codeEdit = (EditText)findViewById(R.id.code);
        views.codeView = (TextView)findViewById(R.id.btn_create);
        views.passwordEdit = (EditText)findViewById(R.id.password);
        views.confirmEdit = (EditText)findViewById(R.id.password2);
        views.submitButton = (Button)findViewById(R.id.btn_submit);

        if(views.codeView!=null)
        views.codeView.setOnClickListener(clickListener);
        if(views.submitButton!=null)
        views.submitButton.setOnClickListener(clickListener);
    }
}
