/*
 * Builds a two-page tab screen inside the host activity: onCreateView inflates the layout, stores
 * the tab and pager views in MeTabViews, backs the pager with MeTabAdapter on the child fragment
 * manager, and links the TabLayout to the pager. onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 *
 */
public class MeFragment extends Fragment implements OnFragmentInteractionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener listener;

    private MeTabViews tabViews;
    String[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_me, container, false);

        // Titles are set before the adapter is built from this fragment, and their count also sets
        // the offscreen limit.
        titles = new String[]{"会员中心", "商铺管理"};

        tabViews = new MeTabViews(this);
        tabViews.tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabViews.viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        MeTabAdapter pAdapter = new MeTabAdapter(this, getChildFragmentManager());
        tabViews.viewPager.setAdapter(pAdapter);
        // A limit equal to the page count (2) keeps both pages alive when switching tabs.
        tabViews.viewPager.setOffscreenPageLimit(titles.length);

        // Called after setAdapter, so the tabs are created from the adapter's pages.
        tabViews.tabLayout.setupWithViewPager(tabViews.viewPager);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener throws, so the mistake shows at attach time.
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
}
