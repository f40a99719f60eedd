/*
 * Collects an account and password, checks them locally, and sends a login request whose reply
 * goes to LoginResultCallback. getFollowStatus finishes at once when the isfollow preference is
 * set. Otherwise it sends a follow request for AppConfig.channelId and gives FollowCallback the
 * preferences and the user. finishAuth stores the user in AppConfig and the account cache, sends a
 * refresh event, switches the parent UserFragment to the profile page and logs the access.
 * Registration and password reset screens report back through onActivityResult.
 */
package com.brivanix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UserLoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserLoginFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private OnFragmentInteractionListener listener;
    /**
     * Holds the inputs, the buttons and the parent UserFragment, all captured in onCreateView.
     */
    LoginViews views;

    public UserLoginFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserLoginFragment.
     */
    public static UserLoginFragment newInstance(String param1, String param2) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    void finishAuth(User user){
        // Clearing AppConfig.profile drops any profile held for an earlier user before the profile
        // page shows. The view must already exist, since showPage is called through views.
        AppConfig.currentUser = user;
        AppConfig.profile=null;
        // Caching the account lets UserFragment restore the session the next time it creates its
        // view.
        CacheStore.put(CacheKeys.Account, user);
        AppUtils.sendEvent(MainHandler.REFRESH);
        views.userFragment.showPage("profile");
        AppUtils.sendLog(LogLevel.Access, user.uid+"", "login", user.username);
    }
    void getFollowStatus(User user){
        // The isfollow flag in private preferences picks the path. When it is set, the user is
        // finished at once. When it is unset, currentUser is set before the authorized follow
        // request is sent, and FollowCallback receives prefs and user.
        SharedPreferences prefs = getActivity().getSharedPreferences("brivanix", Context.MODE_PRIVATE);
        boolean isfollow = prefs.getBoolean("isfollow", false);
        if(isfollow){
            finishAuth(user);
        }else{
            AppConfig.currentUser=user;
            Request request=new Request(true);
            request.isauthorize=true;
            request.url = "http://api.demo.example/shop_favor/add.html";
            // The channel id is sent as the shop id, turned into a string by concatenation.
            request.args.put("shopid", AppConfig.channelId+"");
            request.callback=new FollowCallback(this,prefs,user);
            RequestTask task = new RequestTask(getActivity());
            task.execute(request);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        views = new LoginViews(this);
        // getParentFragment is cast to UserFragment, so this screen must be hosted inside one. Any
        // other parent makes the cast throw, and no parent leaves it null.
        views.userFragment = (UserFragment) getParentFragment();

        views.accountInput = (EditText) view.findViewById(R.id.username);
        views.clearButton = (ImageView) view.findViewById(R.id.btn_clear);
        views.passwordInput = (EditText) view.findViewById(R.id.password);
        views.showPasswordButton = (ImageView) view.findViewById(R.id.btn_show);
        views.loginButton = (Button) view.findViewById(R.id.btn_login);
        views.registerButton = (TextView) view.findViewById(R.id.btn_reg);
        views.resetButton = (TextView) view.findViewById(R.id.btn_reset);

        // Only the account field is watched; password edits fire no watcher.
        views.accountInput.addTextChangedListener(textWatcher);
        views.loginButton.setOnClickListener(clickListener);
        views.clearButton.setOnClickListener(clickListener);
        views.showPasswordButton.setOnClickListener(clickListener);
        views.registerButton.setOnClickListener(clickListener);
        views.resetButton.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Field initializers, so both listeners exist before onCreateView attaches them.
     */
    View.OnClickListener clickListener = new LoginClickListener(this);
    TextWatcher textWatcher=new LoginTextWatcher(this);

    public void login() {
        // Both fields are trimmed, then checked in order: empty account, account over 30
        // characters, empty password, password over 30. The first failure shows a toast and sends
        // nothing, so a 31-character account is rejected before the password is looked at.
        String account = views.accountInput.getText().toString().trim();
        String password = views.passwordInput.getText().toString().trim();
        if (account.equals("")) {
            AppUtils.showToast("请输入账号");
        } else if (account.length() > 30) {
            AppUtils.showToast("无效的账号,请重新输入");
        }else if (password.equals("")) {
            AppUtils.showToast("请输入密码");
        } else if (password.length() > 30) {
            AppUtils.showToast("无效的密码,请重新输入");
        }else{
            // Unlike the follow request, this one is not flagged isauthorize.
            Request request=new Request(true);
            request.url = "http://api.demo.example/login/index.html";
            request.args.put("username",account);
            request.args.put("password",password);
            request.callback=new LoginResultCallback(this);
            RequestTask task = new RequestTask(getActivity());
            task.execute(request);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100: registration, 200: password reset
		if ((requestCode == 100 || requestCode == 200) && resultCode != 0) {
			// Any non-zero result code counts as success. Registration goes straight to the
			// profile page, while a password reset only shows a toast and stays on login.
			if (requestCode == 100) {
				AppUtils.showToast("注册成功");
				views.userFragment.showPage("profile");
			}else{
				AppUtils.showToast("成功找回密码");
			}
		}
    }
}
