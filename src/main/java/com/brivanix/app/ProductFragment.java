/*
 * Lists products in a DynamicListView, either as a paged listing for the signed-in user or as
 * keyword search results. The arguments pick the mode: type "search" with a Search object, or a
 * plain type and extra pair. One Request is built in initRequest and reused for every load, with
 * taskCallback receiving the results. Page counters on both the fragment and the request are reset
 * on refresh and search, and advanced on load-more. A cached list from CacheStore is shown before
 * any network fetch. The host must implement OnFragmentInteractionListener.
 */
package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.app.adapter.ProductAdapter;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Search;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnListActionListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductFragment extends Fragment implements OnListActionListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys for type and extra; newInstance(Search) also stores the Search itself under the literal
     * key "search".
     */
    private static final String ARG_PARAM2 = "param2";

    private String type;
    private String extra;
    /**
     * Next page for load-more; 0 means paging has not started, and loadList treats it as 1.
     */
    private int page;

    private OnFragmentInteractionListener listener;

    ProductAdapter adapter;

    DynamicListView listView;
    /**
     * The single Request used for listing, paging and search. It is created in onCreateView
     * through initRequest, so it is null before the view exists.
     */
    Request request;
    Search search;
    /**
     * Built as a field initializer, so the Request from initRequest always reports results to a
     * callback made with this fragment.
     */
    ITaskCallback taskCallback = new ProductListResultCallback(this);
    private static boolean loading = false;

    /**
     * Search mode: type is fixed to "search" and extra to an empty string, so onCreate knows to
     * read the Search back out.
     */
    public static ProductFragment newInstance(Search search) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "search");
        args.putString(ARG_PARAM2, "");
        args.putSerializable("search",search);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProductFragment newInstance(String param1, String param2) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the rows, the cached product list and both page counters, but only when an adapter
     * exists and no user is signed in. An adapter implies onCreateView ran initRequest, so request
     * is set here.
     */
    public void resetList() {
        if(adapter!=null && AppConfig.currentUser==null) {
            adapter.clear();
            CacheStore.remove(CacheKeys.ProductList);
            request.page = 0;
            request.pages = 0;
            page = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        listView = (DynamicListView)rootView.findViewById(R.id.listview);
        listView.setDoMoreWhenBottom(false);
        // This fragment receives both refresh and more events, which arrive in loadList.
        listView.setOnRefreshListener(this);
        listView.setOnMoreListener(this);
        initRequest();
        // The adapter is kept when the view is rebuilt, so rows already loaded reappear in the new
        // list.
        if (adapter==null)
            adapter = new ProductAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        return rootView;
    }

    public void loadIfNeeded() {
        // Loads only when the network is up, the list is empty and the fragment is not in search
        // mode; loadProducts then applies its own checks.
        if (AppUtils.isNetworkAvailable() && (adapter==null || adapter.getCount() <= 0) && (type == null || !type.equals("search"))) {
            loadProducts();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(" ProductList","onViewCreated");
        // type is never null here, because onCreate replaces a missing value with an empty string.
        if (type.equals("search")) {
            searchProducts(search);
        } else {
            loadProducts();
        }
    }

    private void initRequest() {
        if (request==null) {
            request = new Request(true);
            request.callback = taskCallback;
            request.ispager = true;
            request.isauthorize = true;
            // Defaults to the listing endpoint with paging and authorization flags; searchProducts
            // may later switch the url.
            request.url = "http://api.demo.example/shop_favor/pro_lists.html";
        }
    }

    @SuppressWarnings("unchecked")
    private void loadProducts() {
        try {
            // With no signed-in user, nothing is loaded from cache or network.
            if(AppConfig.currentUser==null)
                return;

            // Only fills an empty list. Cached products are shown at once, and an unexpired cache
            // ends the method without a network call. A missing, empty or expired cache falls
            // through to a refresh request if the network is up. Any exception is printed and
            // swallowed.
            if(adapter!=null && adapter.getCount()<=0) {
                ArrayList list = CacheStore.get(CacheKeys.ProductList, new FollowedProductsTypeToken(this).getType());
                if (list != null && list.size() > 0) {
                    adapter.addProducts(list, true);
                    if (!CacheStore.isExpired(CacheKeys.ProductList + "", true)) {
                        return;
                    }
                }
                if (AppUtils.isNetworkAvailable()) {
                    request.isrefresh = true;
                    new RequestTask(getActivity(), false).execute(request);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean loadList(DynamicListView dynamicListView, boolean isRefresh) {
        // Returns true without starting a request when the list view or request is missing, and
        // false once a request has been sent.
        if (dynamicListView==null || request==null) return true;
        if(isRefresh) {
            // Refresh restarts at page 0 and clears the known page count.
            request.page = 0;
            page = 0;
            request.pages = 0;
        } else {
            // Load-more: 0 is promoted to 1, request.page takes the current value and page
            // advances. Successive calls therefore send 1, 2, 3 and so on.
            if( page == 0) page = 1;
            request.page = page++;
        }
        request.isrefresh = isRefresh;
        new RequestTask(getActivity(), false).execute(request);
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
            extra = getArguments().getString(ARG_PARAM2);
        }
        // Missing arguments become empty strings, so later equals checks on type never see null.
        if (type==null)  type = "";
        if (extra==null) extra = "";
        type = type.trim();
        extra = extra.trim();
        if(type.equals("search")) {
            // getArguments is non-null here, since type can only be "search" when it came from the
            // arguments.
            search = (Search)getArguments().getSerializable("search");
        }
    }

    public void searchProducts(Search search) {
        if(search==null || request==null || adapter==null) return;
        // The old keyword is removed first. A blank new keyword therefore leaves the request
        // without kw, while the rows and counters stay unchanged.
        if(request.args.containsKey("kw"))
            request.args.remove("kw");
        if(search.keywrod==null || search.keywrod.trim().equals("")) return;
        // A new search clears the rows and restarts paging from page 0.
        adapter.clear();
        request.page=0;
        page = 0;
        request.pages=0;
        request.issearch = true;
        request.args.put("kw", search.keywrod.trim());
        // A positive shopid switches to the shop endpoint and adds shopid to the args; otherwise
        // the general listing endpoint is used.
        if(search.shopid>0) {
            request.url = "http://api.demo.example/business/pro.html";
            request.args.put("shopid", search.shopid + "");
        } else
            request.url = "http://api.demo.example/shop_favor/pro_lists.html";
        new RequestTask(getActivity(),false).execute(request);
    }
}
