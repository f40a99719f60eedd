/*
 * Popup menu shown beside a shop row that offers cancelling that shop. show records the shop and
 * its row position, and the cancel button's listener calls deleteShop, which sends an authorized
 * delete request for that shop's id; the reply's callback then removes the recorded position from
 * the fragment's adapter.
 */
package com.brivanix.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.RequestTask;

class ShopMenuPopup extends PopupWindow {

    int position;

    View.OnClickListener cancelListener = new CancelClickListener(this);

    private Shop selectedShop;

    final ShopFragment fragment;

    public ShopMenuPopup(ShopFragment fragment) {
        this.fragment = fragment;

        LayoutInflater inflater = (LayoutInflater) fragment.getActivity(). getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置PopupWindow的View
        View view = inflater.inflate(R.layout.layout_menu_shop, null);

        ShopTextHolder holder = new ShopTextHolder(fragment);
        holder.label = (TextView) view.findViewById(R.id.btn_cancel);
        holder.label.setOnClickListener(this.cancelListener);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let a tap outside or the back key close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //刷新状态
        this.update();
        final ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
    }

    final void deleteShop() {
        try {
            final Request request = new Request(true);
            request.isauthorize = true;
            request.url = "http://api.demo.example/shop_favor/del.html";
            // If show has not run, selectedShop is null; the NullPointerException is caught and
            // printed and no request is sent.
            request.args.put("shopid", "" + this.selectedShop.id);
            request.callback = new DeleteResultCallback(this);
            RequestTask task = new RequestTask(this.fragment.getActivity());
            task.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View anchor, Shop shop, int position) {
        // Calling show while the popup is open only closes it and keeps the earlier shop and
        // position.
        if (!this.isShowing()) {
            this.selectedShop = shop;
            this.position = position;

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Places the popup's left edge 90 dp to the left of the anchor's screen position,
            // level with its top edge.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - AppUtils.dpToPx(this.fragment.getActivity(), 90), location[1]);
        } else {
            this.dismiss();
        }
    }
}
