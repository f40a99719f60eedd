/*
 * Shows a full-screen, transparent search overlay with a keyword field, a clear button and a
 * submit button. A constructor builds or receives a Search, then init inflates the layout, wires
 * the button, background and text-change listeners, and fills in the hint and any earlier keyword.
 * Submitting reads the trimmed keyword and either passes the Search to a callback or opens
 * SearchActivity, and every submit path dismisses the popup.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.app.R;
import com.brivanix.app.SearchActivity;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Search;
import com.brivanix.app.util.AppUtils;

public class SearchPopup extends PopupWindow {
    /**
     * Holds the inflated widgets and the submittable flag; it stays null when context is null,
     * which submit checks before touching it.
     */
    SearchViews views;

    OnClickListener outsideListener = new OutsideClickListener(this);
    OnClickListener buttonListener  =  new ButtonClickListener(this);
    TextWatcher textWatcher = new KeywordTextWatcher(this);


    private Search search;
    private Context context;
    private SearchCallback callback;

    public SearchPopup(Context context, int cid) {
        this(context, cid, 0);
    }

    public SearchPopup(Context context, int cid, int shopid) {
        super(context);
        this.context = context;
        Search s = new Search();
        s.cid = cid;
        s.shopid = shopid;

        // The hint depends on cid: 0 and 1 each get their own hint, and any other value gets a
        // generic one.
        if(cid == 0){
            s.tipinfo = "请输入店铺名称";
        }else if(cid == 1){
            s.tipinfo = "请输入商品名称";
        }else{
            s.tipinfo = "请输入关键词";
        }
        search = s;
        init();
    }

    /**
     * Uses the given Search as is, so its hint and keyword fill the field, and sends results to
     * callback instead of starting SearchActivity.
     */
    public SearchPopup(Context context, Search search, SearchCallback callback) {
        super(context);
        this.context = context;
        this.search = search;
        this.callback = callback;
        init();
    }

    private void init(){
        if(context != null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.layout_search, null);

            views = new SearchViews(this);

            views.keyword = (EditText)rootView.findViewById(R.id.keyword);
            views.clearButton = (ImageView)rootView.findViewById(R.id.btn_clear);
            views.clearButton.setOnClickListener(buttonListener);

            views.submitButton = (TextView)rootView.findViewById(R.id.btn_submit);
            views.submitButton.setOnClickListener(buttonListener);

            if(search != null) {
                if (search.tipinfo != null) {
                    views.keyword.setHint(search.tipinfo);
                }
                // Fills in the earlier keyword and puts the cursor after it, so a 5-character
                // keyword gives selection index 5.
                if (search.keywrod != null) {
                    views.keyword.setText(search.keywrod);
                    views.keyword.setSelection(search.keywrod.length());
                }
            }

            // The watcher is added after the initial setText, so filling in the earlier keyword
            // does not reach it.
            views.keyword.addTextChangedListener(textWatcher);

            // A tap on the background around the search box submits or closes the popup
            rootView.setOnClickListener(outsideListener);

            setContentView(rootView);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable lets the EditText inside the popup take keyboard input.
            setFocusable(true);
            setOutsideTouchable(true);
            update();

            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            setBackgroundDrawable(dw);
        }

    }

    /**
     * Closes without searching if there is no context or Search; otherwise it searches only when
     * submittable is set and the trimmed keyword is non-empty, so input of only spaces just closes
     * the popup.
     */
    final void submit() {
        if(context == null || search == null){
            dismiss();
            return;
        }

        String keywrod = views.keyword.getText().toString().trim();
        if(views.submittable && !keywrod.equals("")){
            search.keywrod = keywrod;
            AppUtils.sendLog(LogLevel.Search, search.cid + "", "search", keywrod);
            if(callback != null){
                callback.onSearch(search);
            }else {
                // Without a callback, the Search goes to SearchActivity as the "search" extra.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("search", search);
                context.startActivity(intent);
            }
            dismiss();
        }else{
            dismiss();
        }
    }

    /**
     * Shows the popup at offset 0,0 with no gravity, where anchor only supplies the window to
     * attach to, or hides it if it is already showing.
     */
    public void toggle(View anchor){
        if(!isShowing()){
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }else{
            dismiss();
        }
    }
}
