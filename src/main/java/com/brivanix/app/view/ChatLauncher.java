/*
 * show first looks for the shop in the cache under Shop + "-" + id. On a hit it shows the contacts
 * at once; on a miss it sends an authorized request, and Result caches the shop under the same key
 * format before showing it. showContacts builds one row per non-blank value and drops the popup
 * under the anchor, or shows a toast when there are no rows.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.app.domain.Contact;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.domain.ShopResponse;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.RequestTask;

/**
 * Shows the contacts of a shop in a popup at the anchor. The shop comes from the cache, else from
 * the server. Tapping a mobile number dials it; any other entry is copied.
 */
public class ChatLauncher extends PopupWindow implements ITaskCallback, View.OnClickListener {
    final Context context;
    final int shopId;
    /**
     * Set by show and read by showContacts, which may run only after a network round trip, so show
     * must be called first.
     */
    View anchor;

    public ChatLauncher(Context context, int shopId) {
        this(context, shopId, false);
    }

    public ChatLauncher(Context context, int shopId, boolean flag) {
        super(context);
        this.context = context;
        this.shopId = shopId;
    }

    public void show(View anchor) {
        this.anchor = anchor;
        Shop shop = CacheStore.get(CacheKeys.Shop + "-" + shopId, Shop.class);
        if (shop != null) {
            showContacts(shop);
            return;
        }
        Request request = new Request(true);
        request.isauthorize = true;
        request.url = "http://api.demo.example/business/index.html";
        request.args.put("shopid", "" + shopId);
        request.callback = this;
        new RequestTask(context).execute(request);
    }

    @Override
    public void Result(Response res) {
        // A failed request, a null parse result or a response without data ends here with nothing
        // shown and nothing cached.
        if (!res.state) return;
        ShopResponse r = res.get(ShopResponse.class, "获取店铺失败");
        if (r == null || r.data == null) return;
        // The key uses the id from the response. It matches the lookup in show when the server
        // returns the shop that was asked for.
        CacheStore.put(CacheKeys.Shop + "-" + r.data.id, r.data);
        showContacts(r.data);
    }

    void showContacts(Shop shop) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (shop.contacts != null) {
            for (Contact contact : shop.contacts) {
                // Each contact adds up to five rows, one per non-blank field. Only the mobile
                // field gets the tel: prefix, so only that row dials.
                addRow(list, contact.name, "电话", contact.mobile, "tel:");
                addRow(list, contact.name, "QQ", contact.qq, "");
                addRow(list, contact.name, "旺旺", contact.ww, "");
                addRow(list, contact.name, "微信", contact.wechat, "");
                addRow(list, contact.name, "阿里旺旺", contact.aliww, "");
            }
        }
        // No rows means there are no contacts, or none of them has a usable value.
        if (list.getChildCount() == 0) {
            AppUtils.showToast("该商家暂无联系方式");
            return;
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a tap outside the
        // popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(anchor);
    }

    /**
     * A row for one non-blank value. Its tag is the value, with "tel:" in front for a mobile number.
     */
    void addRow(LinearLayout list, String name, String label, String value, String scheme) {
        if (value == null || value.trim().equals("")) return;
        TextView row = new TextView(context);
        // For example, name "A", label QQ and value " 123 " give "A  QQ: 123"; a null name drops
        // the prefix.
        row.setText((name == null ? "" : name + "  ") + label + ": " + value.trim());
        row.setTextColor(Color.DKGRAY);
        int padding = AppUtils.dpToPx(context, 12);
        row.setPadding(padding, padding, padding, padding);
        // The value is trimmed here too, so the text that is dialled or copied has no surrounding
        // spaces.
        row.setTag(scheme + value.trim());
        row.setOnClickListener(this);
        list.addView(row);
    }

    @Override
    public void onClick(View v) {
        String value = (String) v.getTag();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        if (value.startsWith("tel:")) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(value)));
        } else {
            AppUtils.copyToClipboard(value, true);
        }
        dismiss();
    }
}
