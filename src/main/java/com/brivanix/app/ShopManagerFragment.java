/*
 * Shows a shop management page with the shop's photo, name, number and address, plus rows whose
 * ids name product add, product list and product category, and rows for profile, contact, store
 * address and mall fields. The edit icon and all seven rows share the single clickListener field.
 * Edited values come back through onActivityResult, which writes the returned text into the
 * matching value view. The factory arguments are copied into firstArg and secondArg in onCreate.
 */
package com.brivanix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ShopManagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopManagerFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private OnFragmentInteractionListener listener;
    /**
     * Holds the header views, the clickable rows and the value text views; it is null until
     * onCreateView runs.
     */
    ShopManagerViews views;

    public ShopManagerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShopManagerFragment.
     */
    public static ShopManagerFragment newInstance(String param1, String param2) {
        ShopManagerFragment fragment = new ShopManagerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created at construction and attached in onCreateView to the edit icon and the seven rows.
     */
    View.OnClickListener clickListener = new ShopManagerClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_manager, container, false);
        views = new ShopManagerViews(this);
        // Each lookup casts to a widget type, so a layout whose view of that id has another type
        // fails here with ClassCastException.
        views.avatar = (ImageView) view.findViewById(R.id.photo);
        views.shopName = (TextView) view.findViewById(R.id.shop_name);
        views.shopNo = (TextView) view.findViewById(R.id.shop_no);
        views.shopAddress = (TextView) view.findViewById(R.id.address);

        views.editIcon = (ImageView) view.findViewById(R.id.btn_shop);
        views.addProductRow = (LinearLayout) view.findViewById(R.id.btn_product_add);
        views.productListRow = (LinearLayout) view.findViewById(R.id.btn_product_list);
        views.productCateRow = (LinearLayout) view.findViewById(R.id.btn_product_cate);
        views.profileRow = (LinearLayout) view.findViewById(R.id.row_profile);
        views.contactRow = (LinearLayout) view.findViewById(R.id.row_contact);
        views.addressRow = (LinearLayout) view.findViewById(R.id.row_address1);
        views.mallRow = (LinearLayout) view.findViewById(R.id.row_address2);
        views.profileValue = (TextView) view.findViewById(R.id.profile);
        views.contactValue = (TextView) view.findViewById(R.id.contact);
        views.physicalStoreValue = (TextView) view.findViewById(R.id.address1);
        views.mallValue = (TextView) view.findViewById(R.id.address2);

        // Only these eight views get the click listener; the value text views just display
        // results.
        views.editIcon.setOnClickListener(clickListener);
        views.addProductRow.setOnClickListener(clickListener);
        views.productListRow.setOnClickListener(clickListener);
        views.productCateRow.setOnClickListener(clickListener);
        views.profileRow.setOnClickListener(clickListener);
        views.contactRow.setOnClickListener(clickListener);
        views.addressRow.setOnClickListener(clickListener);
        views.mallRow.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 100 with result code 1 and a non-null intent. The key extra is
        // the id of the edited view and val is the new text. A missing key reads as 0, which
        // matches no case, as does any other id, so the default branch changes nothing.
        if(requestCode==100&&resultCode==1&&!(data==null)){
            int key=data.getIntExtra("key",0);
            String val=data.getStringExtra("val");
            switch (key) {
                // btn_shop is the edit icon's id, so a shop name edit comes back under this key.
                case R.id.btn_shop:
                    views.shopName.setText(val);
                    break;
                case R.id.row_profile:
                    views.profileValue.setText(val);
                    break;
                case R.id.row_contact:
                    views.contactValue.setText(val);
                    break;
                // row_address1 maps to the physical store text, and row_address2 to the mall text.
                case R.id.row_address1:
                    views.physicalStoreValue.setText(val);
                    break;
                case R.id.row_address2:
                    views.mallValue.setText(val);
                    break;
                default:
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }
}
