/*
 * Shows a paged list of shops in a DynamicListView: either the signed-in user's followed shops or,
 * when created by newSearch, the results for a keyword. initRequest builds a single Request once,
 * and every fetch reuses it. loadList, search, resetList and loadFromCache change its page fields
 * and args, then hand it to a RequestTask whose replies go to the callback field. pageIndex holds
 * the next page to ask for on load-more. onCreate reads the arguments before onCreateView builds
 * the request and adapter, and onViewCreated then starts the first load.
 */
package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Search;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnListActionListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ShopFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopFragment extends Fragment implements OnListActionListener {
    /**
     * Fields are filled from the fragment arguments by onCreate(Bundle). type selects search mode when it
     * equals "search", and search is read only in that mode.
     */
    private String type;
    private String extra;
    private Search search;
    /**
     * Holds the empty-tip text view and the list view found in onCreateView.
     */
    ShopFragmentViews views;
    private OnFragmentInteractionListener listener;
    /**
     * Created once in onCreateView and kept when the view is recreated, so its rows last as long
     * as the fragment instance.
     */
    ShopAdapter adapter;
    /**
     * Shared by every fetch, so its page, pages, isrefresh, issearch and kw arg carry state from
     * one call to the next.
     */
    Request request;
    /**
     * Next page number for load-more; 0 means nothing has been paged yet, and loadList turns it
     * into 1 before use.
     */
    private int pageIndex;

    public ShopFragment() {
        // Required empty public constructor
    }

    /**
     * Runs only once: later calls keep the existing request and its paging state. callback is a
     * field initializer, so it is already set when onCreateView calls this.
     */
    private void initRequest(){
        if(request==null) {
            request = new Request(true);
            request.callback = callback;
            request.ispager = true;
            request.isauthorize=true;
            request.url = "http://api.demo.example/shop_favor/lists.html";
        }
    }

    /**
     * Fills an empty adapter for a signed-in user from the cached shop list, then fetches from the
     * network unless the cache is still fresh. Exceptions are printed and swallowed, so a failure
     * leaves the list as it was.
     */
    private void loadFromCache() {
        try {
            // Runs only when the list is empty, so rows already shown are never replaced from the
            // cache.
            if(AppConfig.currentUser!=null&&adapter!=null&&adapter.getCount()<=0) {
                // The type token carries the generic ArrayList<Shop> type, which a plain class
                // literal could not express.
                ArrayList<Shop> data = CacheStore.get(CacheKeys.ShopList, new ShopListTypeToken(this).getType());
                if (data != null && data.size() > 0) {
                    adapter.addShops(data, true);
                    // A fresh cache ends the load here with no request; an empty or expired cache
                    // falls through to a network refresh.
                    if (!CacheStore.isExpired(CacheKeys.ShopList + "", true)) {
                        return;
                    }
                }

                if(AppUtils.isNetworkAvailable()){
                    // Sent as a refresh, the same flag loadList sets for pull-to-refresh.
                    request.isrefresh=true;
                    RequestTask task = new RequestTask(getActivity(), false);
                    task.execute(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param search
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newSearch(Search search) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        // The param1 value "search" is what onCreate checks to switch into search mode and read
        // the Search back from the arguments.
        args.putString("param1", "search");
        args.putString("param2", "");
        args.putSerializable("search", search);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance(String param1, String param2) {
        // Any param1 other than "search", after trimming, gives list mode, which onViewCreated
        // fills from the cache.
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears only when nobody is signed in. The cached list and the paging are reset too, so the
     * next user sees page 1 of their own shops.
     */
    public void resetList() {
        if(adapter!=null){
            if(AppConfig.currentUser==null){
                adapter.clear();
                CacheStore.remove(CacheKeys.ShopList);
                // Zeroing page, pages and pageIndex makes the next load-more start again at page
                // 1.
                request.page = 0;
                request.pages = 0;
                pageIndex = 0;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shop, container, false);
        views=new ShopFragmentViews(this);
        views.emptyView = (TextView) view.findViewById(R.id.tipinfo);
        views.listView = (DynamicListView) view.findViewById(R.id.listview);
        views.listView.setDoMoreWhenBottom(false);
        // Both the refresh and the more listener point at this fragment, so each gesture ends in
        // loadList.
        views.listView.setOnRefreshListener(this);
        views.listView.setOnMoreListener(this);

        // The request must exist before onViewCreated runs search or loadFromCache, because both
        // read it.
        initRequest();
        // A kept adapter is reattached to the new list view instead of being rebuilt.
        if(adapter==null){
            adapter=new ShopAdapter(this, getActivity(), null);
        }
        views.listView.setAdapter(adapter);

        return view;
    }

    /**
     * Only acts in list mode, with a network and an empty adapter. loadFromCache then checks again
     * for emptiness and also needs a signed-in user. Search mode never reloads here.
     */
    public void loadIfEmpty(){
        if(AppUtils.isNetworkAvailable()&&(adapter==null||adapter.getCount()<=0)) {
            if(type==null||!type.equals("search")){
                loadFromCache();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host fails at
        // attach time.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // type is never null here, because onCreate defaults it to an empty string.
        if(type.equals("search")) {
            search(search);
        }else{
            loadFromCache();
        }
    }

    /**
     * Field initializers run at construction, so callback and clickListener exist before
     * initRequest reads callback.
     */
    ITaskCallback callback = new ShopListCallback(this);

    View.OnClickListener clickListener = new ShopItemClickListener(this);

    public void addShop(Shop shop){
        if(adapter!=null){
            adapter.addShop(shop);
        }
    }

    @Override
    public boolean loadList(DynamicListView view, boolean refresh) {
        // A refresh resets paging to page 0. Load-more sends pageIndex and then increments it,
        // turning 0 into 1 first, so starting from 0 three load-mores ask for pages 1, 2 and 3.
        // Returns false once a task has started, and true when view or request is null and nothing
        // runs.
        boolean completed=true;
        if (view != null && request != null) {
            if (refresh) {
                request.page = 0;
                pageIndex = 0;
                request.pages = 0;
            } else {
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                request.page = pageIndex++;
            }

            request.isrefresh = refresh;
            RequestTask task = new RequestTask(getActivity(), false);
            task.execute(request);
            completed=false;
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
        // Both arguments default to empty and are trimmed, so " search " with spaces still selects
        // search mode.
        if (getArguments() != null) {
            type = getArguments().getString("param1");
            extra = getArguments().getString("param2");
        }
        if(type==null){
            type="";
        }
        if(extra==null){
            extra="";
        }
        type=type.trim();
        extra=extra.trim();
        if(type.equals("search")){
            // newSearch stores this key together with param1 "search".
            search = (Search)getArguments().getSerializable("search");
        }
    }

    public void search(Search search){
        // Any earlier keyword is removed first, so a blank keyword leaves no kw arg and starts no
        // fetch. A non-blank one clears the list, resets paging and sends the request marked as a
        // search, with the trimmed keyword.
        if(search!=null&&request!=null&&adapter!=null){
            if(request.args.containsKey("kw")){
                request.args.remove("kw");
            }
            if(search.keywrod!=null&&!search.keywrod.trim().equals("")) {
                adapter.clear();
                request.page = 0;
                pageIndex = 0;
                request.pages = 0;
                request.issearch=true;
                request.args.put("kw",search.keywrod.trim());
                RequestTask task = new RequestTask(getActivity(), false);
                task.execute(request);
            }
        }
    }

    /**
     * Removes the given shop from the list instead of editing it in place.
     */
    public void updateShop(Shop shop){
        if(adapter!=null){
            adapter.removeShop(shop);
        }
    }
}
