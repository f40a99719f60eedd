/*
 * Shows products in one of two modes chosen by the first argument. In "search" mode it fills a
 * grid through ProductAdapter, either by filtering a cached product list locally or by sending a
 * shop search request. Otherwise the first argument is a request url and the second a starting
 * page, and a paged request goes out at once with productCallback. The Request built in either
 * path is kept in request so refresh can resend it. onCreate must run first, since it normalizes
 * the arguments that onCreateView reads.
 */
package com.brivanix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Search;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;
import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnGridPullListener;
import com.brivanix.app.view.OnListActionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PhotoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PhotoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Read from the arguments only in search mode; null otherwise.
     */
    private Search search;

    PhotoFragmentLayoutHolder photoViews;
    ProductAdapter adapter;
    /**
     * Current paged request. In search mode it stays null until a cid 3 search is made, so refresh
     * does nothing before that.
     */
    Request request;

    private OnFragmentInteractionListener listener;

    ITaskCallback shopCallback = new ShopCallback(this);
    ITaskCallback productCallback = new ProductCallback(this);
    OnGridPullListener gridPullListener = new PhotoGridPullListener(this);
    OnListActionListener listPullListener = new PhotoListPullListener(this);
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    public PhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment for a search.
     *
     * @param search The search to run.
     * @param list Products stored in the arguments.
     * @return A new instance of fragment PhotoFragment.
     */
    public static PhotoFragment newInstance(Search search, ArrayList<Product> list) {
        // Both string arguments are fixed, to "search" and "list", so every fragment from this
        // factory starts in search mode.
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "search");
        args.putString(ARG_PARAM2, "list");
        args.putSerializable("search", search);
        args.putSerializable("list", list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until a request has been built; otherwise it reruns the current request with
     * the given refresh flag. A refresh starts again from the first page, in place of the rows shown.
     */
    void refresh(boolean isrefresh) {
        if(request == null)
            return;
        // On a non-refresh call the page value is sent unchanged.
        request.isrefresh = isrefresh;
        if(isrefresh) {
            request.page = 0;
            adapter.clear();
        }
        new RequestTask(getActivity()).execute(request);
    }

    /**
     * ImagePagerActivity receives the url array and the starting index under "image_urls" and
     * "image_index".
     */
    void openImagePager(String[] images, int index) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        photoViews = new PhotoFragmentLayoutHolder(this);
        photoViews.listView = (DynamicListView) view.findViewById(R.id.listview);
        photoViews.compactView  = (DynamicGridView) view.findViewById(R.id.gridview);

        // mParam1 is never null here, because onCreate replaced null with "" and trimmed it.
        if(mParam1.equals("search")) {
            photoViews.compactView.setVisibility(View.VISIBLE);
            adapter = new ProductAdapter(this, true);
            photoViews.compactView.setAdapter(adapter);
            performSearch(search);
        } else {
            // mParam2 is read as a page number: "3" gives page 3, while "" or any non-number
            // leaves 0. A page of 0 or below keeps the Request default.
            int page = 0;
            try {
                page = Integer.parseInt(mParam2);
            } catch (NumberFormatException e) {
                // not a page number: start from the default page
            }
            // Non-search mode: mParam1 is used as the url itself, and no adapter is created in
            // this branch.
            request = new Request();
            request.ispager = true;
            request.url = mParam1;
            if(page > 0)
                request.page = page;
            request.callback = productCallback;
            new RequestTask(getActivity()).execute(request);
        }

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

    /**
     * Does nothing unless the adapter exists (after onCreateView) and the keyword is non-blank.
     * The keyword is trimmed and lowercased, so " Tea " becomes "tea". Any exception is caught and
     * printed, leaving the grid as it was at that point.
     */
    public void performSearch(Search s) {
        try {
            if(s != null && adapter != null && s.keywrod != null) {
                String keyword = s.keywrod.trim().toLowerCase();
                if(keyword.equals(""))
                    return;

                // cid 3 searches on the server, sending shopid and kw with shopCallback; the new
                // request replaces any earlier one, so refresh reruns this search.
                if(s.cid == 3) {
                    request = new Request(true);
                    request.ispager = true;
                    request.isauthorize = true;
                    request.url = "http://api.demo.example/business/pro.html";
                    request.args.put("shopid", "" + s.shopid);
                    request.args.put("kw", keyword);
                    request.callback = shopCallback;

                    adapter.clear();
                    new RequestTask(getActivity()).execute(request);
                } else {
                    // Other cids search the shop's cached product list, keyed as the ProductList
                    // key plus "-" plus shopid; shopid 12 gives the ProductList key followed by
                    // "-12".
                    String cacheKey = CacheKeys.ProductList + "-" + s.shopid;
                    Type listType = new ProductListTypeToken(this).getType();
                    ArrayList<Product> list = CacheStore.get(cacheKey, listType);
                    // An absent or empty cache only shows a no-result toast, and the grid keeps
                    // its current rows.
                    if (list == null || list.size() == 0) {
                        AppUtils.showToast("暂无查询结果");
                    } else {
                        ArrayList<Product> result = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Product product = list.get(i);
                            // Case-insensitive substring match: "tea" matches a title "Green TEA";
                            // products with a null title are skipped.
                            if (product.title != null && product.title.toLowerCase().contains(keyword)) {
                                result.add(product);
                            }
                        }
                        // Clearing first means the grid shows only this search's matches, and the
                        // toast reports their count, which can be 0.
                        adapter.clear();
                        adapter.addProducts(result, true);

                        AppUtils.showToast("查询结果: " + result.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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

        // Null or missing arguments become empty strings and are trimmed, so later equals calls
        // need no null checks.
        if(mParam1 == null) mParam1 = "";
        if(mParam2 == null) mParam2 = "";

        mParam1 = mParam1.trim();
        mParam2 = mParam2.trim();

        // getArguments is non-null here, since "search" can only have come from the arguments.
        if(mParam1.equals("search")) {
            search = (Search) getArguments().getSerializable("search");
        }
    }
}
