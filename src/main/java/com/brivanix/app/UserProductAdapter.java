/*
 * Binds each product of a list to a recycled row. getView inflates a row once, caches its child
 * views in a UserProductViewHolder on the row's tag, then fills photo, title, price and id for the
 * position on every call. addProducts grows the list at the head or the tail and then asks the
 * attached views to redraw.
 */
package com.brivanix.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.domain.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Product rows for the user's product list. It uses the given list directly; null becomes an empty
 * list, so getCount never fails.
 */
class UserProductAdapter extends BaseAdapter {

    final UserProductFragment fragment;
    private Context context;
    private ArrayList<Product> products;

    /**
     * The given list is kept, not copied, so the caller and the adapter share one list.
     */
    public UserProductAdapter(UserProductFragment fragment, Context context, ArrayList products) {
        this.fragment = fragment;
        this.context = context;
        this.products = products;
        if (this.products == null) {
            this.products = new ArrayList<Product>();
        }
    }

    /**
     * With isHead the batch keeps its own order above the old rows: [A, B] onto [C] gives A, B, C.
     * There is no duplicate check.
     */
    public void addProducts(ArrayList<Product> list, boolean isHead) {
        // A null or empty batch returns before notifyDataSetChanged, so no redraw happens.
        if (list == null || list.size() == 0) return;

        if (isHead) {
            this.products.addAll(0, list);
        } else {
            this.products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem. It always gives null and getItemId always
        // gives 0, so item click callbacks receive neither a product nor an id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserProductViewHolder holder;

        if (view == null) {
            // Inflating against the parent without attaching keeps the row's XML layout params.
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_user_product_item, parent, false);

            holder = new UserProductViewHolder(this);
            holder.photo = (ImageView) view.findViewById(R.id.photo);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.priceView = (TextView) view.findViewById(R.id.price);
            holder.itemNoView = (TextView) view.findViewById(R.id.item_no);
            // The three buttons are only stored in the holder; getView gives them no listener or
            // text.
            holder.editButton = (Button) view.findViewById(R.id.btn_edit);
            holder.bestButton = (Button) view.findViewById(R.id.btn_best);
            holder.saleButton = (Button) view.findViewById(R.id.btn_sale);
            view.setTag(holder);
        } else {

            // A recycled row already carries the holder made when it was inflated, so its child
            // views are reused as they are.
            holder = (UserProductViewHolder) view.getTag();
        }

        // Rows alternate by index: 0 and 2 are white, 1 and 3 tinted. This is set on every bind
        // because views are recycled.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#edf5fb"));
        }

        // position must be below getCount, or products.get throws.
        Product product = products.get(position);
        // The picture is requested again on every bind, so a recycled row's old image is replaced
        // by the one for this position.
        ImageLoader.getInstance().displayImage(product.picture, holder.photo);
        holder.titleView.setText(product.title);
        holder.priceView.setText("价格: " + product.price);
        // The item number label shows the product id.
        holder.itemNoView.setText("货号: " + product.id);
        return view;
    }
}
