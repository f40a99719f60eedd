/*
 * Opens the image preview when a thumbnail in a product row's grid is tapped, using the tapped
 * grid index as the starting image. The product is fixed when the row is bound.
 */
package com.brivanix.app.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.brivanix.app.domain.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ProductAdapter adapter;
    final Product product;

    ProductItemClickListener(ProductAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        adapter.openImagePreview(product, index);
    }
}
