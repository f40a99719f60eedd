/*
 * Adapter for the list of shops shown by the shop fragment. It wraps a mutable list of Shop
 * objects; removeAt, addShop and removeShop also write the whole list to the cache under ShopList,
 * while clear and addShops only update the view. Each row shows the picture, name, address and a
 * coloured type label, and its image, body and delete button carry the row position as tag and
 * share the fragment's click listener.
 */
package com.brivanix.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.domain.Shop;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class ShopAdapter extends BaseAdapter {

    private ArrayList<Shop> shops;

    private Context context;

    final ShopFragment shopFragment;

    public ShopAdapter(ShopFragment shopFragment, Context c, ArrayList shops) {
        this.shopFragment = shopFragment;
        this.context = c;
        // Keeps the caller's list itself rather than a copy, so changes made here show in that
        // list and getShops returns the same object.
        this.shops = shops;
    }


    public void clear() {
        if (shops == null || shops.size() == 0) return;

        shops.clear();
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        if (shops == null || shops.size() == 0) return;

        // The position must be in range; an out-of-range index throws instead of being ignored.
        shops.remove(position);
        CacheStore.put(CacheKeys.ShopList, shops);
        notifyDataSetChanged();
    }

    public void addShop(Shop shop) {
        if (shop == null || shop.id == 0) return;

        if (shops == null) {
            shops = new ArrayList<Shop>();
        }

        // Duplicates are found with contains, so Shop's equals decides them; a new shop goes to
        // the top.
        if (!shops.contains(shop)) {
            shops.add(0, shop);
            CacheStore.put(CacheKeys.ShopList, shops);
            notifyDataSetChanged();
        }
    }

    public void addShops(ArrayList<Shop> list, boolean isHead) {
        if (list == null || list.size() == 0) return;

        if (shops == null) {
            shops = new ArrayList<Shop>();
        }

        // An empty list takes the whole batch as given, without the duplicate check below.
        if (shops.size() == 0) {
            shops.addAll(list);
            notifyDataSetChanged();
            return;
        }

        // Each shop not already present is added one at a time, so with isHead the batch ends up
        // reversed: existing [A] plus [B, C] gives [C, B, A] at the head, or [A, B, C] at the
        // tail.
        for (int i = 0; i < list.size(); i++) {
            Shop shop = list.get(i);
            if (!shops.contains(shop)) {
                if (isHead) {
                    shops.add(0, shop);
                } else {
                    shops.add(shop);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Shop getShop(int position) {
        // Returns null when no list exists; an out-of-range position still throws.
        return shops == null ? null : shops.get(position);
    }

    public ArrayList<Shop> getShops() {
        return shops;
    }

    public void removeShop(Shop shop) {
        if (shop == null || shop.id == 0) return;
        if (shops == null || shops.size() == 0) return;

        shops.remove(shop);
        CacheStore.put(CacheKeys.ShopList, shops);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ShopItemHolder holder;

        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_shop_item, null);

            holder = new ShopItemHolder(this.shopFragment);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.shop_name);
            holder.shopType = (TextView) view.findViewById(R.id.shop_type);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.deleteButton = (ImageView) view.findViewById(R.id.btn_del);
            holder.container = (LinearLayout) view.findViewById(R.id.panel);

            view.setTag(holder);
        } else {
            holder = (ShopItemHolder) view.getTag();
        }

        Shop shop = getShop(position);
        if (shop == null)
            return view;

        // Recycled rows are reset to the default picture first, so the previous shop's image is
        // not shown when this shop has none.
        holder.image.setImageResource(R.mipmap.ic_shop_default);
        //展示图片
        if (shop.picture != null && !shop.picture.equals("")) {
            ImageLoader.getInstance().displayImage(shop.picture, holder.image);
        }

        // Text is cleared first so a recycled row shows no old values when a field is null.
        holder.name.setText("");
        holder.shopType.setText("");
        holder.address.setText("");

        if (shop.name != null) {
            holder.name.setText(shop.name);
        }

        if (shop.address != null) {
            holder.address.setText(shop.address);
        }

        // The type label stays visible only for the two known type groups.
        holder.shopType.setVisibility(View.GONE);

        // Switching on a null string throws NullPointerException, so a null type skips the switch
        // and keeps the label hidden.
        if (shop.type != null) {
            holder.shopType.setVisibility(View.VISIBLE);

            switch (shop.type) {
                case "shop_other": {
                    holder.shopType.setText("第三方");
                    holder.shopType.setTextColor(Color.parseColor("#46c01b"));
                    break;
                }
                case "platform":
                case "platform_other": {
                    holder.shopType.setText("公众");
                    holder.shopType.setTextColor(Color.parseColor("#5daffd"));
                    break;
                }
                default:
                    holder.shopType.setVisibility(View.GONE);
            }

        }


        // Tags are rewritten on each bind because a recycled view may now stand for a different
        // position.
        holder.image.setTag(Integer.valueOf(position));
        holder.container.setTag(Integer.valueOf(position));
        holder.deleteButton.setTag(Integer.valueOf(position));

        holder.image.setOnClickListener(this.shopFragment.clickListener);
        holder.container.setOnClickListener(this.shopFragment.clickListener);
        holder.deleteButton.setOnClickListener(this.shopFragment.clickListener);


        return view;
    }
}
