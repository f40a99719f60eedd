/*
 * Screen for publishing a product: a photo grid backed by PhotoAdapter, plus title, price and two
 * category fields. Adding or previewing photos starts another activity with request code 100,
 * passing the current paths and a limit of 9. onActivityResult then replaces the grid's items with
 * the returned paths. The publish menu item shows a toast and closes the screen.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.ScreenUtils;
import com.brivanix.app.view.NoScrollGridView;

import java.util.ArrayList;

public class UserProductPubActivity extends AppCompatActivity {


    private ProductPubViews views;

    PhotoAdapter productAdapter;

    /**
     * Shared by both category views; the listener is handed this activity.
     */
    View.OnClickListener clickListener = new ProductPubClickListener(this);

    /**
     * Passes the full current list and the tapped position, so the preview can return an edited
     * list through onActivityResult.
     */
    void showPhoto(int index) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("paths", productAdapter.getItems());
        intent.putExtra("maxcount", 9);
        intent.putExtra("index", index);
        startActivityForResult(intent, 100);

    }

    /**
     * Passes the current selection and the limit of 9. Both launches share request code 100 and
     * are handled by the same result branch.
     */
    final void addPhoto() {
        Intent intent = new Intent(this, PhotoWallActivity.class);
        intent.putExtra("maxcount", 9);
        intent.putStringArrayListExtra("paths", productAdapter.getItems());
        startActivityForResult(intent, 100);

    }

    private void publishProduct(){
        AppUtils.showToast("发布成功");
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted; RESULT_OK (-1) and RESULT_CANCELED (0) both leave the
        // grid unchanged.
        if (requestCode == 100 && resultCode == 1) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("paths");
                productAdapter.setItems(paths);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_product_pub);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ProductPubBackClickListener(this));

        ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        // An empty title keeps the toolbar free of text.
        this.setTitle("");

        ScreenUtils.initMetrics(this);


        views = new ProductPubViews(this);
        views.gridView = (NoScrollGridView) this.findViewById(R.id.gridView);
        views.titleView = (AppCompatEditText) this.findViewById(R.id.title);
        views.priceView = (AppCompatEditText) this.findViewById(R.id.price);
        views.category1View = (TextView) this.findViewById(R.id.catetory1);
        views.category2View = (TextView) this.findViewById(R.id.catetory2);

        views.category1View.setOnClickListener(clickListener);
        views.category2View.setOnClickListener(clickListener);

        productAdapter = new PhotoAdapter(this, this);
        // The adapter is created even without a grid, so showPhoto, addPhoto and onActivityResult
        // still have an adapter to read and update.
        if (views.gridView != null) {
            views.gridView.setAdapter(productAdapter);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_product_pub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.btn_pub:
                this.publishProduct();
                break;
        }

        // Returns true for every item, including ones not matched above.
        return true;
    }
}
