/*
 * Registration screen that checks a mobile number, requests an SMS code, and submits mobile,
 * password, confirmation and code. onCreate binds the layout's fields into a RegViewHolder and
 * gives both buttons one shared click listener built with this activity. sendSmsCode and
 * submitRegistration read those held views, so they depend on onCreate having run. Each validates
 * the input, shows a toast at the first failure and returns, and otherwise hands a Request to a
 * RequestTask.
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

import com.brivanix.app.domain.Request;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.RequestTask;

import java.util.HashMap;

public class RegActivity extends AppCompatActivity {
    private RegViewHolder views;
    /**
     * Only chooses which toast appears when the code is empty; nothing shown here changes it from
     * 0.
     */
    private int mode;

    View.OnClickListener clickListener = new RegClickListener(this);
    /**
     * Rejects null or empty input first, then input failing the 11-digit pattern; each case shows
     * its own toast and returns false.
     */
    private boolean isValidMobile(String account) {
        if (account == null || account.equals("")) {
            AppUtils.showToast("请输入手机号码");
            return false;
        }
        if (!AppUtils.matchRegex(account, "\\d{11}", false)) {
            AppUtils.showToast("无效的手机号码");
            return false;
        }
        return true;
    }

    final void sendSmsCode() {
        // Appending an empty string turns the editable text into a String, and trimming keeps
        // surrounding spaces out of the checks.
        String account = (views.accountEdit.getText()+"").trim();
        if (!isValidMobile(account)) {
            return;
        }
        // Sends only the mobile number. The success text goes to RequestTask and no callback is
        // set.
        Request request = new Request(true);
        request.url = "http://api.demo.example/register/send_sms.html";
        request.args.put("mobile", account);
        request.succeed = "获取动态码成功,请注意查收短信.";
        new RequestTask(RegActivity.this).execute(request);
    }

    final void submitRegistration() {
        String account = (views.accountEdit.getText()+"").trim();
        String password = (views.passwordEdit.getText()+"").trim();
        String confirm = (views.confirmEdit.getText()+"").trim();
        String code = (views.codeEdit.getText()+"").trim();
        if (!isValidMobile(account)) {
            return;
        }
        // Checks run in order and stop at the first failure: mobile, non-empty password, matching
        // confirmation, non-empty code, then digits in the code. After trim the password cannot be
        // null, so only the empty case applies.
        if (password == null || password.equals("")) {
            AppUtils.showToast("请输入密码");
            return;
        }
        if (!password.equals(confirm)) {
            AppUtils.showToast("两个输入的密码不一致,请重新输入");
            return;
        }
        if (code==null || code.equals("")) {
            if(mode==0)
                AppUtils.showToast("请点击获取短信动态码");
            else
                AppUtils.showToast("请输入密码短信动态码");
            return;
        }
        // \d+ needs at least one digit, so for example "abc" is rejected.
        if (!AppUtils.containsRegex(code, "\\d+")) {
            AppUtils.showToast("无效的短信动态码");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", account);
        params.put("password", password);
        params.put("confirm_password", confirm);
        params.put("code", code);
        Request request = new Request(true);
        // A fresh map replaces the request's args and holds all four form fields.
        request.args = params;
        request.url = "http://api.demo.example/register/index.html";
        request.succeed = "注册成功";
        // The result goes to a RegResultCallback built with this activity.
        request.callback = new RegResultCallback(RegActivity.this);
        new RequestTask(RegActivity.this).execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar!=null)
            toolbar.setNavigationOnClickListener(new RegBackClickListener(this));

        ActionBar bar = getSupportActionBar();
        if (bar!=null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("用户注册");
        views = new RegViewHolder(this);
        views.accountEdit = (EditText)findViewById(R.id.mobile);
        views.codeEdit = (EditText)findViewById(R.id.code);
        views.codeView = (TextView)findViewById(R.id.btn_create_code);
        views.passwordEdit = (EditText)findViewById(R.id.password);
        views.confirmEdit = (EditText)findViewById(R.id.password2);
        views.submitButton = (Button)findViewById(R.id.btn_submit);

        // Buttons are wired only if the layout contains them.
        if(views.submitButton!=null)
        views.submitButton.setOnClickListener(clickListener);
        if(views.codeView!=null)
        views.codeView.setOnClickListener(clickListener);
    }
}
