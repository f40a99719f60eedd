/*
 * Shows a product description as a column of full-width images in a WebView, with an optional
 * load-more view below it. newInstance stores two strings, an image URL list and a link in the
 * arguments bundle, and onCreate reads them back into fields. onCreateView inflates the layout and
 * configures the WebView. onViewCreated then builds HTML from the URL list and decides whether the
 * load-more view is shown. The host context must implement OnFragmentInteractionListener, or
 * attaching throws.
 */
package com.brivanix.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProductDescFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance and onCreate: param3 holds the image URL list and param4
     * the load-more link, so both methods must use the same key for each value.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String firstParam;
    private String secondParam;

    private OnFragmentInteractionListener listener;

    String htmlContent;
    WebView webView;
    String moreLink;
    TextView loadMoreButton;

    /**
     * When this is null (no arguments, or no list passed), onViewCreated loads nothing into the
     * WebView and leaves the load-more view's visibility as the layout set it.
     */
    private ArrayList<String> imageUrls;

    /**
     * Values go into the arguments bundle rather than fields, so they survive the framework
     * recreating the fragment through the empty constructor.
     */
    public static ProductDescFragment newInstance(String param1, String param2, ArrayList<String> imgUrls, String moreUrl) {
        ProductDescFragment fragment = new ProductDescFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putStringArrayList(ARG_PARAM3, imgUrls);
        args.putString(ARG_PARAM4, moreUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductDescFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_desc, container, false);
        loadMoreButton = (TextView)rootView.findViewById(R.id.load_more);
        webView = (WebView)rootView.findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // JavaScript stays off because the content is plain img tags; single-column layout with
        // overview mode fits the full-width images to the screen.
        settings.setJavaScriptEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException naming that host.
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
        // Each URL becomes one centered paragraph holding a 100%-width image with 2px top and
        // bottom margins, so three URLs give three stacked images.
        if(imageUrls!=null) {
            StringBuilder content = new StringBuilder();
            for(String url : imageUrls) {
                content.append("<p align=\"center\" style=\"margin:2px 0px\"><img src=\"" + url + "\" style=\"width:100%\" /></p>");
            }
            htmlContent = content.toString();
            // The HTML comes from the string with no base or history URL, decoded as utf-8 to
            // match the default encoding set in onCreateView.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            // The load-more view is shown only when a link was passed, and its click handler is
            // built with this fragment.
            if(moreLink!=null) {
                loadMoreButton.setVisibility(View.VISIBLE);
                loadMoreButton.setOnClickListener(new ProductDescClickListener(this));
            } else {
                loadMoreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the old host.
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so these fields are filled by the
        // time the HTML is built.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
            imageUrls = getArguments().getStringArrayList(ARG_PARAM3);
            moreLink = getArguments().getString(ARG_PARAM4);
        }
    }
}
