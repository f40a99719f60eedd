/*
 * Backs PhotoFragment's product list or grid in one of two row layouts, fixed when the adapter is
 * built. Products arrive through addProducts, either prepended on refresh or appended, and each
 * change notifies the attached view. getView binds the image, title and shop name, plus a
 * thumbnail grid, image count and share button in the full layout. Every clickable child gets its
 * row index as tag and the fragment's shared itemClickListener, which uses that tag to look the
 * product up.
 */
package com.brivanix.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.domain.Product;
import com.brivanix.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

    /**
     * Stays null until the first addProducts call; getCount, getProduct and clear each handle that
     * case.
     */
    ArrayList<Product> products;
    boolean isCompact;
    final PhotoFragment fragment;

    public ProductAdapter( final PhotoFragment fragment, boolean compact ){
        super();
        this.fragment = fragment;
        isCompact = compact;
    }

    public Product getProduct(int index){
        // Returns null before any products exist; an index outside the list still throws
        // IndexOutOfBoundsException.
        return products == null ? null : products.get(index);
    }

    public void clear() {
        if (products != null) {
            products.clear();
        }
        notifyDataSetChanged();
    }

    public void addProducts( ArrayList<Product> newProducts, boolean isrefresh ){

        // A null batch changes nothing and triggers no notification.
        if( newProducts == null ) return;

        if( products == null ){
            products = new ArrayList<>();
        }

        // Refresh puts the new batch ahead of what is shown. For example, [A,B] plus [C,D] becomes
        // [C,D,A,B], while a load-more gives [A,B,C,D]. The batch keeps its own order either way.
        if( isrefresh ){
            products.addAll(0, newProducts);
        } else {
            products.addAll(newProducts);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int index) {
        return getProduct(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        PhotoFragmentViewHolder holder = null;

        if( view == null ){
            holder = new PhotoFragmentViewHolder(fragment);

            // The holder fields for grid, count and share button exist only for the full layout.
            // isCompact must therefore stay the same for every recycled view.
            int layout = isCompact ? R.layout.layout_share_item : R.layout.layout_share_item2;
            view = LayoutInflater.from(fragment.getActivity()).inflate(layout, parent, false);

            holder.imageView = (ImageView) view.findViewById(R.id.img);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.shopNameView = (TextView) view.findViewById(R.id.subtitle);


            if( !isCompact ){

                holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridiew);
                holder.countView = (TextView) view.findViewById(R.id.info);
                holder.shareButton = (ImageView) view.findViewById(R.id.btn_share);

            }

            view.setTag(holder);
        } else {
            holder = (PhotoFragmentViewHolder) view.getTag();
        }

        Product product = products.get(index);

        // The placeholder is set first so a recycled view never shows the previous row's picture,
        // either while loading or when this product has none.
        holder.imageView.setImageResource(R.mipmap.ic_default);

        if( product.picture != null ) {
            // load image
            ImageLoader loader = ImageLoader.getInstance();
            loader.displayImage(product.picture, holder.imageView);
        }

        // Tags and listeners are reapplied on every bind because a recycled view still carries the
        // index of the row it showed before.
        holder.imageView.setTag(index);
        holder.imageView.setOnClickListener(fragment.itemClickListener);

        if( product.title != null ) {
            holder.titleView.setText(product.title);
        } else {
            holder.titleView.setText("");
        }
        holder.titleView.setTag(index);
        holder.titleView.setOnClickListener(fragment.itemClickListener);

        holder.shopNameView.setTag(index);
        holder.shopNameView.setOnClickListener(fragment.itemClickListener);
        // Hidden by default and shown only when a shop name exists, so a recycled row never keeps
        // another product's visibility or text.
        holder.shopNameView.setVisibility(View.GONE);

        if (product.shop != null && product.shop.name != null) {
            holder.shopNameView.setVisibility(View.VISIBLE);
            holder.shopNameView.setText(product.shop.name);
        }

        if( !isCompact ){

            // Hidden unless this product has thumbnails, for the same recycling reason as the shop
            // name.
            holder.gridView.setVisibility(View.GONE);

            if (product.thumbs != null && product.thumbs.size() > 0) {

                holder.gridView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 25);

                // The column count follows the thumbnail count, capped at 3. One thumb gets one
                // column and a 200 px right margin, which keeps it narrow. Two thumbs get two
                // columns, and three or more get three.
                if (product.thumbs.size() == 1) {
                    holder.gridView.setNumColumns(1);
                    params.setMargins(0, 10, 200, 25);
                } else if (product.thumbs.size() == 2) {
                    holder.gridView.setNumColumns(2);
                } else {
                    holder.gridView.setNumColumns(3);
                }
                holder.gridView.setLayoutParams(params);
                // A fresh ThumbAdapter is built on each bind, pairing this product's thumbnail
                // URLs with its full image list.
                holder.gridView.setAdapter(new ThumbAdapter(fragment, fragment.getActivity(), product.thumbs, product.imgs));

                holder.gridView.setOnItemClickListener(new PhotoGridItemClickListener(this));

            }

            // A count of 0 leaves the label blank instead of showing zero.
            if( product.count == 0 ) {
                holder.countView.setText("");
            } else {
                holder.countView.setText("共" + product.count + "张图片");
            }
            holder.shareButton.setTag(index);
            holder.shareButton.setOnClickListener(fragment.itemClickListener);
        }

        return view;
    }

}
