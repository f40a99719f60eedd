package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnListActionListener;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UserProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserProductFragment extends Fragment implements OnListActionListener {
    private String firstArg;
    private String secondArg;
    private OnFragmentInteractionListener listener;
    UserProductFragmentViews views;
    /**
     * page is the last page requested and starts at 1. Loading stops once it reaches pageCount.
     */
    int page;
    int pageCount;
    UserProductAdapter adapter;

    public UserProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserProductFragment.
     */
    public static UserProductFragment newInstance(String param1, String param2) {
        UserProductFragment fragment = new UserProductFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_product, container, false);
        views = new UserProductFragmentViews(this);
        views.emptyView = (TextView) view.findViewById(R.id.tipinfo);
        views.listView = (DynamicListView) view.findViewById(R.id.listview);
        views.listView.setDoMoreWhenBottom(false);
        views.listView.setOnRefreshListener(this);
        views.listView.setOnMoreListener(this);

        // Both counters are reset on every view creation, so a recreated view reloads from the
        // first page.
        page = 1;
        pageCount = 1;
        new ProductListTask(this).execute();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Refresh reloads page 1 into a new adapter; load-more advances page. With page 1 and
     * pageCount 3, load-more asks for page 2, then page 3, then stops with a toast. Both pass the
     * refresh flag to the task. Returns false while a task runs, and true when none was started.
     */
    @Override
    public boolean loadList(DynamicListView view, boolean refresh) {
        boolean completed=true;
        if(view!=null){
            if(refresh){
                page=0;
                adapter=null;
            }
            if(page>=pageCount){
                AppUtils.showToast("已经到最后一页");
            }else{
                page++;
                new ProductListTask(this,refresh).execute();
                completed=false;
            }
        }
        return completed;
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
}
