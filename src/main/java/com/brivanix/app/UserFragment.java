/*
 * Hosts either the login screen or the profile screen in its own child container, choosing by
 * whether a user is signed in. When it creates its view, it first restores the user from the
 * account cache into AppConfig.currentUser if that is empty, then calls showPage. showPage keeps
 * one instance of each child page and swaps them with a child-fragment replace. The login screen
 * switches pages through this same method.
 */
package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.app.domain.User;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserFragment extends Fragment implements OnFragmentInteractionListener {
    private String firstArg;
    private String secondArg;
    private OnFragmentInteractionListener listener;
    /**
     * Created lazily by showPage and reused afterwards, so switching back shows the same instance.
     */
    private Fragment loginFragment, profileFragment;

    public UserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserFragment.
     */
    public static UserFragment newInstance(String param1, String param2) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        if(AppConfig.currentUser==null){
            // A cached account counts as signed in, so the profile page appears without logging in
            // again.
            AppConfig.currentUser = CacheStore.get(CacheKeys.Account, User.class);
        }
        if (AppConfig.currentUser != null) {
            showPage("profile");
        } else {
            showPage("login");
        }
        return view;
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

    public void showPage(String page) {
        try {
            Fragment fragment = null;
            // Matching ignores case. A name other than login or profile leaves fragment null, and
            // nothing changes. A null page throws inside the try and is only printed.
            switch (page.toLowerCase()) {
                case "login":
                    if (loginFragment == null) {
                        loginFragment = UserLoginFragment.newInstance("", "");
                    }
                    fragment = loginFragment;
                    break;
                case "profile":
                    if (profileFragment == null) {
                        profileFragment = UserProfileFragment.newInstance("", "");
                    }
                    fragment = profileFragment;
                    break;
            }

            if (fragment != null) {
                // Uses the child fragment manager so the pages are scoped to this fragment.
                // Replace removes whichever page was in main_container. A commit after state is
                // saved throws, which the catch prints and swallows.
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                trans.replace(R.id.main_container, fragment);
                trans.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
