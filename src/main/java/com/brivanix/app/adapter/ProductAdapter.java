/*
 * Lists products as feed rows, each with shop avatar and name, title, subtitle, price, relative
 * time and a grid of thumbnails. Batches arrive through addProducts, which skips products already
 * present once the list is non-empty. getView fills a recycled ProductViewHolder and tags each
 * clickable view with its position, so the one shared ProductClickListener can look up the
 * product. The shop passed in decides whether shop names show, and the click listener reads it. A
 * tap on the grid opens the full-size images through openImagePreview.
 */
package com.brivanix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.ImagePagerActivity;
import com.brivanix.app.R;
import com.brivanix.app.domain.DateInfo;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	private ArrayList<Product> products;
	private LayoutInflater inflater;
	
	Context context;
	
	Shop shop;
	
	/**
	 * With a null context nothing is stored, so inflater stays null and getView returns null for
	 * every row.
	 */
	public ProductAdapter(Context context, Shop shop) {
		if (context != null) {
			this.shop = shop;
			
			inflater = LayoutInflater.from(context);
			this.context = context;
		}
	}
	
	//查看原图
	void openImagePreview(Product product,int imgIndex)
	{
		// A product with no image list opens no preview.
		if(product==null || product.imgs==null)return;
		
		String[] urls = new String[product.imgs.size()];
		product.imgs.toArray(urls);
		
		// The intent carries every full-size URL as "image_urls" and the tapped position as
		// "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", imgIndex);
		context.startActivity(intent);
	}

	public Product getProduct(int index)
	{
		// Indexes the list directly, so products must be non-null and index must lie within
		// 0..size-1.
		return products.get(index);
	}
	
	public ArrayList<Product> getProducts(){
		return products;
	}
	
	public void addProducts(ArrayList<Product> list,boolean atFront){
		// Any exception in here is printed and swallowed, and products keeps whatever was added
		// before it.
		try{
		
			// The list is created on the first call, so getProducts returns null until then.
			if(products==null)products=new ArrayList<Product>();
			AppUtils.logDebug("ProductAdapter", "商品数量1: "+products.size());
			
			// An empty or null batch still calls notifyDataSetChanged.
			if(list==null || list.size()==0){
				notifyDataSetChanged();
				AppUtils.logDebug("ProductAdapter", "no list");
			}
			else if(products.size()==0){
				// The first batch is added whole, with no duplicate check, even among its own
				// items.
				products.addAll(list);
				notifyDataSetChanged();
			}
			else{
				// Later batches skip products already present by equals. With atFront, the batch
				// keeps its order above the old rows, so [a,b] before [x] gives [a,b,x].
				int at=0;
				for(int i=0;i<list.size();i++){
					Product p=list.get(i);
					// contains relies on Product.equals, so that method decides what counts as a
					// duplicate.
					if(!products.contains(p)){
						if(atFront)
							products.add(at++,p);
						else products.add(p);
					}
				}
				
				AppUtils.logDebug("ProductAdapter", "商品数量2: "+products.size());
				notifyDataSetChanged();
			}
			
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	public void clear(){
		if(products!=null){
			products.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * One listener instance serves every row and finds the product from the clicked view's Integer
	 * tag.
	 */
	View.OnClickListener clickListener=new ProductClickListener(this);
	
	@Override
	public int getCount() {
		return products==null?0:products.size();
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (inflater == null) return null;
		
		ProductViewHolder holder;
		if (convertView == null) {
			// 获得我们所定义的布局文件作为显示的View视图
			convertView = inflater.inflate(R.layout.layout_product_item, null);
			holder=new ProductViewHolder();
			holder.shopImg = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			
			holder.btnShare=(ImageButton)convertView.findViewById(R.id.btn_share);
			
			convertView.setTag(holder);
		}
		else holder = (ProductViewHolder) convertView.getTag();

		// getProduct throws instead of returning null, so this check only covers null entries in
		// the list.
		Product product = getProduct(position);
		if (product != null) 
		{
			// Each tag is the Integer position, which ProductClickListener casts back; time and
			// gridView get no tag.
			holder.shopImg.setTag(position);
			holder.shopName.setTag(position);
			holder.title.setTag(position);
			holder.subTitle.setTag(position);
			holder.price.setTag(position);
			
			holder.btnShare.setTag(position);
			
			holder.shopImg.setOnClickListener(clickListener);
			holder.shopName.setOnClickListener(clickListener);
			holder.title.setOnClickListener(clickListener);
			holder.subTitle.setOnClickListener(clickListener);
			holder.price.setOnClickListener(clickListener);
			
			holder.btnShare.setOnClickListener(clickListener);
			
			// The name is hidden and the avatar reset first, so a recycled row never keeps another
			// product's shop.
			holder.shopName.setVisibility(View.GONE);
			// 显示头像
			holder.shopImg.setImageResource(R.mipmap.ic_shop_default);
			
			if(product.shop!=null){
				// The name shows on every row when the adapter has no shop, and otherwise only for
				// other shops: with shop.id 7, products of shop 7 hide it and products of shop 9
				// show it.
				if(product.shop.name!=null && (shop==null || shop.id!=product.shopid))
				{
					holder.shopName.setText(product.shop.name);
					holder.shopName.setVisibility(View.VISIBLE);
				}
				
				if(product.shop.picture!=null && !product.shop.picture.trim().equals("")){
					// Only a non-blank picture URL is loaded; otherwise the default avatar set
					// above stays.
					ImageLoader.getInstance().displayImage(product.shop.picture, holder.shopImg);
				}
			}

			holder.title.setText(product.toString());
			
			// The price shows "-" unless it is above 0.
			holder.price.setText("-");
			if(product.price>0)
				holder.price.setText(product.price+"");
			
			holder.time.setText("");
			if(product.time>0){
				// product.time is multiplied by 1000 so it is in the same milliseconds as
				// currentTimeMillis.
				DateInfo d = AppUtils.getDateDiff(product.time * 1000, System.currentTimeMillis());
				// The largest non-zero unit decides: day 1 shows "昨天", more days show the month
				// and day, and otherwise hours, minutes or seconds ago, so hour 2 with day 0 gives
				// "2小时前"; when all units are 0 the date is shown.
				if (d.day > 0) {
					if (d.day == 1)
						holder.time.setText("昨天");
					else
						holder.time.setText(AppUtils.formatDate(product.time * 1000, "MM月dd日"));
				} else if (d.hour > 0) {
					holder.time.setText(d.hour + "小时前");
				} else if (d.minute > 0) {
					holder.time.setText(d.minute + "分钟前");
				} else if (d.second > 0) {
					holder.time.setText(d.second + "秒前");
				}else{
					holder.time.setText(AppUtils.formatDate(product.time * 1000, "MM月dd日"));
				}
			}
			
			if(product.subtitle!=null && !product.subtitle.equals("")){
				holder.subTitle.setText(product.subtitle);
				holder.subTitle.setVisibility(View.VISIBLE);
			}
			else{
				holder.subTitle.setVisibility(View.GONE );
			}
			
			// The grid starts hidden and appears only when thumbnails exist, so a recycled row
			// does not show an old grid.
			holder.gridView.setVisibility(View.GONE);

			// derive thumbnails from full-size yupoo images when none are given
			if ((product.thumbs == null || product.thumbs.size() == 0) && product.imgs != null && product.imgs.size() > 0) {
				ArrayList<String> tmp = new ArrayList<String>();
				for (int i = 0; i < product.imgs.size(); i++) {
					String p = product.imgs.get(i);
					// The loop stops at the first URL without "yupoo.com", leaving tmp shorter
					// than imgs, so thumbs is set only when every image matched; the replacement
					// "small\\." writes a literal "small.", turning ".../big.jpg" into
					// ".../small.jpg".
					if (AppUtils.containsRegex(p, "yupoo\\.com"))
						tmp.add(p.replaceAll("big\\.", "small\\."));
					else 	break;
				}
				// Storing the list on the product means later binds of the same product skip this
				// step.
				if (tmp.size() == product.imgs.size()) product.thumbs = tmp;
			}

			if (product.thumbs != null && product.thumbs.size() > 0) {
				holder.gridView.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams gridParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: 10 above and 25 below, and a single thumbnail also gets
				// 200 on the right, which narrows its one column.
				gridParams.setMargins(0, 10, 0, 25);
				
				// Columns follow the count: 1 thumbnail gives 1 column, 2 give 2, and 3 or more
				// give 3.
				if (product.thumbs.size() == 1) {
					holder.gridView.setNumColumns(1);
					
					gridParams.setMargins(0, 10, 200, 25);
				}
				else if (product.thumbs.size() == 2) holder.gridView.setNumColumns(2);
				else holder.gridView.setNumColumns(3);
				
				holder.gridView.setLayoutParams(gridParams);
				
				// A new ThumbnailAdapter and item listener are made on each bind, so a recycled
				// grid never keeps the previous product.
				holder.gridView.setAdapter(new ThumbnailAdapter(position, product.thumbs, context));
				holder.gridView.setOnItemClickListener(new ProductItemClickListener(this, product));
			}
		}
		return convertView;
	}

}
