/*
 * Backs the share screen's product list from one ArrayList that addProducts grows. getView binds
 * the image and title and, in the full layout, a thumbnail grid, a count text and a share button.
 * Every clickable view is tagged with its row position and routed to the activity's
 * itemClickListener. The holder is created once per row view and reused through the view tag.
 * ProductFilter is given this adapter and is built on the first getFilter.
 */
package com.brivanix.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.domain.Product;
import com.brivanix.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Product rows in compact form (image and title) or full form (adds a thumbnail grid, an image
 * count and a share button). products is what is shown; allProducts is the source ProductFilter
 * searches.
 */
class ShareMainAdapter extends BaseAdapter implements Filterable {

	/**
	 * Both are null until the first addProducts; getCount is 0 until then, so getView never reads
	 * them while null.
	 */
	ArrayList<Product> products, allProducts;
	ProductFilter filter;
	final ShareMainActivity activity;
	/**
	 * Fixed at construction and picks the row layout, so a row inflated for one form is never
	 * recycled into the other.
	 */
	boolean isCompact;

	public ShareMainAdapter(ShareMainActivity activity, boolean isCompact) {
		super();
		this.activity = activity;
		this.isCompact = isCompact;
	}

	/**
	 * Returns null only before any products are added. An out-of-range pos throws.
	 */
	public Product getProduct(int pos) {
		// Plain index into the shown list; getItem delegates here.
		return products == null ? null : products.get(pos);
	}

	public void addProducts(ArrayList<Product> list, boolean isnew) {
		// A null batch is ignored and does not trigger a redraw.
		if (list == null)
			return;
		if (products == null)
			products = new ArrayList<>();
		// isnew prepends the batch; otherwise it is appended.
		if (isnew)
			products.addAll(0, list);
		else
			products.addAll(list);
		// allProducts is the same list object as products, not a copy.
		this.allProducts = products;
		// Makes the list rebind, which calls getView again for the visible rows.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts only the shown list, which is 0 before any addProducts.
		return (products == null ? 0 : products.size());
	}

	@Override
	public Filter getFilter() {
		// Built on first use and then reused, so the same filter object serves every call.
		if (filter == null)
			filter = new ProductFilter(this);
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a layout and holder are built;
		// otherwise the holder comes from the view tag.
		if (convertView == null) {
			holder = new ProductViewHolder(activity);
			// Both layouts must contain img and title, since those are looked up for either form.
			int resid = isCompact ? R.layout.layout_share_item : R.layout.layout_share_item2;
			convertView = LayoutInflater
					.from(activity.getApplicationContext()).inflate(resid,
							parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// These views exist only in the full layout. They stay null in compact holders, so
			// every later use is guarded by isCompact.
			if (!isCompact) {
				holder.thumbGrid = (NoScrollGridView) convertView.findViewById(R.id.gridiew);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.shareButton = (ImageView) convertView.findViewById(R.id.btn_share);
			}
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		// position is below getCount, so products is non-null here.
		Product item = products.get(position);
		// The default image is reset first so a recycled row does not show the previous product's
		// picture while the new one loads.
		holder.image.setImageResource(R.mipmap.ic_default);
		if (item.picture != null) {
			// Loads asynchronously; a null picture keeps the default image.
			ImageLoader.getInstance().displayImage(item.picture, holder.image);
		}
		// The position tags are read by ShareMainItemClickListener to find the product.
		holder.image.setTag(position);
		// The same activity listener is attached on every bind, so rebinding a recycled row only
		// changes the tag.
		holder.image.setOnClickListener(activity.itemClickListener);

		// A missing title sets empty text, so a recycled row does not keep the previous title.
		if (item.title != null)
			holder.title.setText(item.title);
		else
			holder.title.setText("");
		holder.title.setTag(position);
		holder.title.setOnClickListener(activity.itemClickListener);

		if (!isCompact) {
			// The grid is hidden first so a recycled row for a product without thumbnails shows no
			// stale grid.
			holder.thumbGrid.setVisibility(View.GONE);
			if (item.thumbs != null && item.thumbs.size() > 0) {
				holder.thumbGrid.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The column count is capped at 3. For example, 5 thumbnails lay out as 3 plus 2.
				// A single thumbnail also gets a 200 right margin.
				params.setMargins(0, 10, 0, 25);
				// Two thumbnails get two columns, and seven still get three, wrapping into a third
				// row.
				if (item.thumbs.size() == 1) {
					holder.thumbGrid.setNumColumns(1);
					params.setMargins(0, 10, 200, 25);
				} else if (item.thumbs.size() == 2)
					holder.thumbGrid.setNumColumns(2);
				else
					holder.thumbGrid.setNumColumns(3);
				// The params are replaced on every bind, so the single-thumbnail margin is not
				// kept by a recycled row with more thumbnails.
				holder.thumbGrid.setLayoutParams(params);

				// A new thumbnail adapter is built on every bind, carrying both thumbnail and full
				// image URLs.
				ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(activity,
						activity.getApplicationContext(), item.thumbs, item.imgs);
				holder.thumbGrid.setAdapter(thumbAdapter);
				// The item click listener is given this adapter, not the thumbnail adapter.
				holder.thumbGrid
						.setOnItemClickListener(new ThumbnailClickListener(this));
			}

			// A count of 0 clears the text. Otherwise, for example, 12 shows "共12张图片".
			if (item.count == 0)
				holder.info.setText("");
			else
				holder.info.setText("共" + item.count + "张图片");

			// Bound outside the thumbnail check, so every full-form row keeps a working share
			// button even when it has no thumbnails.
			holder.shareButton.setTag(position);
			holder.shareButton.setOnClickListener(activity.itemClickListener);
		}
		return convertView;
	}
}
