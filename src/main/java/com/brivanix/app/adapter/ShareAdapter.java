/*
 * Lists products as share rows with an image, a title and a shop name. addProducts appends or
 * prepends whole batches with no duplicate check. getView tags the image, title and subtitle with
 * the row position, so the one shared ShareClickListener can fetch the product.
 */
package com.brivanix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.R;
import com.brivanix.app.domain.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {
	Context context;
	ArrayList<Product> products;
	
	public ShareAdapter(Context context){
		this.context=context;
	}
	
	public Product getProduct(int index){
		// Returns null while no batch has been added; otherwise an index out of range throws.
		return products==null?null:products.get(index);
	}
	
	public void clear(){
		if(products!=null){
			products.clear();
			notifyDataSetChanged();
		}
	}
	
	public void addProducts(ArrayList<Product> list,boolean atFront){
		// An empty or null batch returns without notifying, unlike ProductAdapter.addProducts.
		if(list==null || list.size()==0)return;
		
		if(products==null)
			products=new ArrayList<Product>();
		
		// When atFront is true, the batch is inserted at the front in its own order: existing [x]
		// plus [a,b] gives [a,b,x].
		if(atFront)
			products.addAll(0,list);
		else products.addAll(list);
		
		notifyDataSetChanged();
	}

	public ArrayList<Product> getProducts(){
		return products;
	}
	
	/**
	 * One listener serves all rows and finds the product from the Integer position tag.
	 */
	View.OnClickListener clickListener=new ShareClickListener(this);
	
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		if(convertView==null)
		{
			holder=new ShareViewHolder(this);
			// Passing parent with false gives the row the parent's layout params without attaching
			// it.
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_share_item, parent,false);
			holder.image = (ImageView)convertView.findViewById(R.id.img);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			
			convertView.setTag(holder);
		}
		else holder=(ShareViewHolder)convertView.getTag();

		Product p=products.get(position);
		
		// The default icon is set first, so a recycled row whose product has no image path shows
		// it and not the old image.
		holder.image.setImageResource(R.mipmap.ic_default);
		
		//显示 商品小图
 		String imgPath=null;
 		
 		// The image comes from picture first, then the first thumb, then the first full-size
 		// image; a product with none of these keeps the default icon.
 		if(p.picture!=null)
 			imgPath=p.picture;
 		else if(p.thumbs!=null && p.thumbs.size()>0)
 			imgPath=p.thumbs.get(0);
 		else if(p.imgs!=null && p.imgs.size()>0)
 			imgPath=p.imgs.get(0);

 		if(imgPath!=null)
 			ImageLoader.getInstance().displayImage(imgPath, holder.image);
 		
 		holder.image.setTag(position);
 		holder.image.setOnClickListener(clickListener);
		
		//显示标题
		if(p.title!=null){
			holder.title.setText(p.title);
		}
		else holder.title.setText("");
		holder.title.setTag(position);
		holder.title.setOnClickListener(clickListener);
		
		holder.subtitle.setTag(position);
		
		// The subtitle is hidden by default; a recycled row may keep an old click listener on it,
		// but a gone view cannot be tapped.
		holder.subtitle.setVisibility(View.GONE);
		
		if(p.shop!=null && p.shop.name!=null)
		{
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(p.shop.name);
			holder.subtitle.setOnClickListener(clickListener);
		}
		
		return convertView;
	}
}
