/*
 * Filters the adapter's full product list by a case-insensitive substring match on each product
 * title, then swaps the matches in as the displayed list. performFiltering reads
 * adapter.allProducts and builds the results. publishResults writes those results to
 * adapter.products and notifies the view, so both methods share the adapter's state.
 */
package com.brivanix.app;

import android.widget.Filter;

import com.brivanix.app.domain.Product;

import java.util.ArrayList;

class ProductFilter extends Filter {

	final ShareMainAdapter adapter;

	ProductFilter(ShareMainAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence value) {

		FilterResults filterResults = new FilterResults();
		// With no source products the results keep null values, which publishResults ignores, so
		// the shown list is left as it was.
		if (adapter.allProducts == null || adapter.allProducts.size() == 0)
			return filterResults;

		// Example: the query "  Bag " becomes "bag" and matches the title "Red BAG".
		String text = value.toString().trim().toLowerCase();
		if (text.equals("")) {
			// An empty query hands back allProducts itself, not a new list.
			filterResults.values = adapter.allProducts;
			filterResults.count = adapter.allProducts.size();
		} else {
			ArrayList<Product> filterList = new ArrayList<Product>();
			for (int i = 0; i < adapter.allProducts.size(); i++) {
				Product product = adapter.allProducts.get(i);
				// A product without a title never matches a non-empty query.
				if (product.title != null) {
					if (product.title.toLowerCase().contains(text))
						filterList.add(product);
				}
			}
			filterResults.values = filterList;
			filterResults.count = filterList.size();
		}
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		if (results == null || results.values == null)
			return;
		// With zero matches, products is emptied and the adapter is invalidated.
		adapter.products = (ArrayList<Product>) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
