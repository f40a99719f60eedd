/*
 * Shop management screen. It binds the shop header, a navigation bar with three product buttons
 * and four editable profile rows, and every clickable view shares one UserShopClickListener. Edits
 * come back through onActivityResult with request code 100 and result code 1. There, the key extra
 * names the clicked view's id and the val extra is written into the matching TextView. The toolbar
 * navigation icon is handled by ShopNavListener.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserShopActivity extends AppCompatActivity {

    /**
     * Built in onCreate; onActivityResult writes into its TextViews, so they must already be
     * bound.
     */
    UserShopViews views;

    /**
     * Created by the field initialiser before onCreate runs. It is handed this activity and
     * attached to all eight clickable views below.
     */
    View.OnClickListener clickListener = new UserShopClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result, including RESULT_OK (-1), is ignored.
        if ( requestCode == 100  && resultCode == 1) {

            if( data != null ) {

                int viewId = data.getIntExtra("key", 0);
                String value = data.getStringExtra("val");

                // The key is the id of the clicked view, not of the text field it fills. btn_shop
                // updates the shop name, and each row id updates its matching TextView. A missing
                // key reads as 0 and matches no case.
                switch(viewId){
                    case R.id.btn_shop:
                        views.shopNameView.setText(value);
                        break;
                    case R.id.row_profile:
                        views.profileView.setText(value);
                        break;
                    case R.id.row_contact:
                        views.contactView.setText(value);
                        break;
                    case R.id.row_address1:
                        views.address1View.setText(value);
                        break;
                    case R.id.row_address2:
                        views.address2View.setText(value);
                        break;
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shop);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ShopNavListener(this));

        ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // A fixed title, unlike the publish screen, which clears its title.
        this.setTitle("商铺管理");


        // Every lookup below must find its id in activity_user_shop, since the listener calls that
        // follow use the views without null checks.
        views = new UserShopViews(this);

        // shop basic info
        views.photoView = (ImageView) findViewById(R.id.photo);
        views.shopNameView = (TextView) findViewById(R.id.shop_name);
        views.shopNoView = (TextView) findViewById(R.id.shop_no);
        // The photo, shop number and address views are only bound. They get no listener and
        // onActivityResult never updates them.
        views.addressView = (TextView) findViewById(R.id.address);

        views.shopButton = (ImageView) findViewById(R.id.btn_shop);
        // shop navigator bar
        views.productAddButton = (LinearLayout) findViewById(R.id.btn_product_add);
        views.productListButton = (LinearLayout) findViewById(R.id.btn_product_list);
        views.productCateButton = (LinearLayout) findViewById(R.id.btn_product_cate);

        // shop profile edit
        views.rowProfile = (LinearLayout) findViewById(R.id.row_profile);
        views.rowContact = (LinearLayout) findViewById(R.id.row_contact);
        views.rowAddress1 = (LinearLayout) findViewById(R.id.row_address1);
        views.rowAddress2 = (LinearLayout) findViewById(R.id.row_address2);

        // shop profile
        views.profileView = (TextView) findViewById(R.id.profile);
        views.contactView = (TextView) findViewById(R.id.contact);
        views.address1View = (TextView) findViewById(R.id.address1);
        views.address2View = (TextView) findViewById(R.id.address2);

        // shop basic info
        views.shopButton.setOnClickListener(clickListener);


        // shop navigator bar
        views.productAddButton.setOnClickListener(clickListener);
        views.productListButton.setOnClickListener(clickListener);
        views.productCateButton.setOnClickListener(clickListener);

        // shop profile edit
        views.rowProfile.setOnClickListener(clickListener);
        views.rowContact.setOnClickListener(clickListener);
        views.rowAddress1.setOnClickListener(clickListener);
        views.rowAddress2.setOnClickListener(clickListener);

    }


}
