/*
 * Shows the user's profile and lets each contact row be edited. onCreateView inflates and binds
 * the views. onActivityCreated fills them from AppConfig.profile, falling back to the cache and
 * then to the server, and shows the app version name. Edited values come back through
 * onActivityResult, keyed by the clicked row's id, and the logout button opens a confirmation
 * dialog. The hosting context must implement OnFragmentInteractionListener or attaching fails.
 */
package com.brivanix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.domain.Profile;
import com.brivanix.app.domain.Request;
import com.brivanix.app.util.AppUpdater;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserProfileFragment extends Fragment {

    /**
     * Both are filled from the argument bundle in onCreate when arguments exist.
     */
    private String param1;
    private String param2;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Built in onCreateView; stays null before that, which fillProfile checks for.
     */
    ProfileViews views;

    /**
     * Created once in onActivityCreated and reused when the activity is recreated around this same
     * fragment instance.
     */
    AppUpdater updater;

    /**
     * One listener serves the six rows and the logout button; ProfileClickListener is handed this
     * fragment.
     */
    View.OnClickListener clickListener = new ProfileClickListener(this);


    /**
     * Both params go into the argument bundle and are read back in onCreate(Bundle).
     */
    public static UserProfileFragment newInstance(String param1, String param2) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both buttons get listeners that are handed this fragment. Because the dialog is cancelable,
     * Back dismisses it without either button running.
     */
    final void showLogoutDialog(){

        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setTitle("退出");
        alertDialog.setMessage("是否退出重新登录");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("确定", new LogoutConfirmListener(this));
        alertDialog.setNegativeButton("取消", new LogoutCancelListener(this));
        alertDialog.create().show();

    }

    /**
     * Does nothing when the profile is null or before onCreateView has built the views. The photo
     * is loaded only when a picture URL is present; otherwise the photo view keeps whatever it
     * already shows.
     */
    void fillProfile(final Profile profile){
        if( profile != null && views != null ) {

            views.nickView.setText(profile.nickname);
            views.usernameView.setText(profile.username);
            views.qqView.setText(profile.qq);
            views.weixinView.setText(profile.wechat);
            views.wangwangView.setText(profile.ww);
            views.phoneView.setText(profile.mobile);
            views.emailView.setText(profile.email);

            if( profile.piciture != null ){
                ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(profile.piciture, views.photoView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        // The holder is rebuilt for every new view hierarchy so it never points at views from an
        // earlier inflation.
        views = new ProfileViews(this);
        // The value from getParentFragment() must be a UserFragment or null, otherwise this cast throws
        // ClassCastException.
        views.userFragment = (UserFragment) this.getParentFragment();
        views.photoView = (ImageView) view.findViewById(R.id.photo);
        views.nickView = (TextView) view.findViewById(R.id.nick);
        views.usernameView = (TextView) view.findViewById(R.id.username);
        views.qqView = (TextView) view.findViewById(R.id.qq);
        views.weixinView = (TextView) view.findViewById(R.id.weixin);
        views.wangwangView = (TextView) view.findViewById(R.id.wangwang);
        views.phoneView = (TextView) view.findViewById(R.id.phone);
        views.emailView = (TextView) view.findViewById(R.id.email);
        views.updateInfoView = (TextView) view.findViewById(R.id.update_info);

        views.rowQq = (LinearLayout) view.findViewById(R.id.row_qq);
        views.rowWeixin = (LinearLayout) view.findViewById(R.id.row_weixin);
        views.rowWangwang = (LinearLayout) view.findViewById(R.id.row_wangwang);
        views.rowPhone = (LinearLayout) view.findViewById(R.id.row_phone);
        views.rowEmail = (LinearLayout) view.findViewById(R.id.row_email);
        views.rowUpdate = (LinearLayout) view.findViewById(R.id.row_update);
        views.logoutButton = (Button) view.findViewById(R.id.btn_logout);

        // set click listener
        views.rowQq.setOnClickListener(clickListener);
        views.rowWeixin.setOnClickListener(clickListener);
        views.rowWangwang.setOnClickListener(clickListener);
        views.rowPhone.setOnClickListener(clickListener);
        views.rowEmail.setOnClickListener(clickListener);
        views.rowUpdate.setOnClickListener(clickListener);
        views.logoutButton.setOnClickListener(clickListener);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 100 with result code 1 is applied. The key extra is the id of the row
        // that was clicked and selects which TextView gets the value. A missing key reads as 0,
        // matches no case and changes nothing.
        if ( requestCode == 100  && resultCode == 1) {

            if( data != null ) {

                int viewId = data.getIntExtra("key", 0);
                String value = data.getStringExtra("val");

                switch(viewId){
                    case R.id.row_qq:
                        views.qqView.setText(value);
                        break;
                    case R.id.row_weixin:
                        views.weixinView.setText(value);
                        break;
                    case R.id.row_wangwang:
                        views.wangwangView.setText(value);
                        break;
                    case R.id.row_phone:
                        views.phoneView.setText(value);
                        break;
                    case R.id.row_email:
                        views.emailView.setText(value);
                        break;
                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast during attach when the host does not implement the interface.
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
        // Arguments are null when the fragment was created without newInstance, leaving both
        // params null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup order is the in-memory profile, then the cache store, then the network.
        // fillProfile runs at once with whatever was found and ignores null.
        if( AppConfig.profile == null ) {
            AppConfig.profile = CacheStore.get(CacheKeys.Profile, Profile.class);
        }

        this.fillProfile(AppConfig.profile);

        if( AppConfig.profile == null ){

            // Sent only when neither memory nor cache had a profile. The response goes to
            // ProfileRequestCallback, which is handed this fragment.
            Request request = new Request(true);
            request.url = "http://api.demo.example/user_member/get_info.html";
            request.isauthorize = true;
            request.callback = new ProfileRequestCallback(this);
            new RequestTask( getActivity(), false ).execute(request);
        }

        // Created once and reused. The update row shows the version name.
        if( updater == null ){
            updater = new AppUpdater(getActivity());
        }
        views.updateInfoView.setText(updater.getVersionName());
    }

}
