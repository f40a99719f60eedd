/*
 * Shows a grid of image paths with a check box on each, and draws the entry "#camera" as a camera
 * cell instead of a photo. The selection list is held by reference and shared with the check
 * listeners, which change it in place and report the count to the PhotoWallListener. maxSelect
 * caps how many may stay checked. Each bind attaches new listener objects and loads the image
 * through one LocalImageLoader sized to the screen.
 */
package com.brivanix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.app.R;
import com.brivanix.app.util.LocalImageLoader;
import com.brivanix.app.util.ScreenUtils;

import java.util.ArrayList;

public class PhotoWallAdapter extends BaseAdapter {
	/**
	 * Set through setListener; each listener class checks it for null before calling it.
	 */
	PhotoWallListener listener;
	
	ArrayList<String> paths = null;
	
	Context context;

	ArrayList<String> selectedPaths;//已选择的图片集合

	int maxSelect;//允许最大选择数，0表示无限制
	
	private LocalImageLoader imageLoader;
	
	public PhotoWallAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths, int maxSelect) {
		this.context = context;
		this.paths = paths;
		
		this.selectedPaths=selectedPaths;
		this.maxSelect=maxSelect;
		
		if(this.selectedPaths==null)
			this.selectedPaths=new ArrayList<String>();
		// Any "btn_add" entry in the passed list is dropped, so it is never counted or shown as
		// checked.
		this.selectedPaths.remove("btn_add");
		
		int width=ScreenUtils.getScreenWidth();
		int height=ScreenUtils.getScreenHeight();
		
		imageLoader=new LocalImageLoader(width,height);
	}
	
	public ArrayList<String> getSelectedPaths(){
		return selectedPaths;
	}

	public void setListener(PhotoWallListener listener) {
		this.listener = listener;
	}

	public void addPath(String path,int position){
		if(path!=null){
			// paths.add(position, path) needs 0 <= position <= size; on a list created here, the
			// only valid position is 0.
			if(paths==null)paths=new ArrayList<String>();
			paths.add(position,path);
			notifyDataSetChanged();
		}
	}
	
	public void setSelectedPaths(ArrayList<String> paths){
		// Replaces the shared list, and a null argument becomes an empty list; the notify rebinds
		// the rows so each check box follows the new list.
		this.selectedPaths=paths;
		if(this.selectedPaths==null)
			this.selectedPaths=new ArrayList<String>();
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int position) {
		return this.paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imgPath=(String)getItem(position);

		PhotoWallViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_photo_wall_item, null);
			holder=new PhotoWallViewHolder(this);
			holder.photo=(ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
			holder.cameraView=(LinearLayout)convertView.findViewById(R.id.camera);
			
			convertView.setTag(holder);
		}
		else {
			holder=(PhotoWallViewHolder) convertView.getTag();
		}
		
		// Visibility is set on both branches because a recycled row may last have shown the other
		// kind of cell.
		if(imgPath.equals("#camera")){
			holder.cameraView.setVisibility(View.VISIBLE);
			holder.photo.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		}
		else{
			holder.cameraView.setVisibility(View.GONE);
			holder.photo.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		if(imgPath.equals("#camera")){
			holder.cameraView.setOnClickListener(new CameraClickListener(this));
		}
		else{
			// The keyed tag1 slot holds the position for PhotoClickListener, and the plain tag set
			// further down holds the path; the two slots do not overwrite each other.
			holder.photo.setTag(R.id.tag1,position);
			holder.photo.setOnClickListener(new PhotoClickListener(this));
			
			// These tags and the change listener are set before setChecked so that the listener
			// tints this row's photo, on a new row as on a recycled one.
			holder.checkBox.setTag(R.id.tag_second, holder.photo);
			holder.checkBox.setTag(R.id.tag_third, imgPath);
			holder.checkBox.setOnCheckedChangeListener(new PhotoCheckChangeListener(this));
			// When this state differs from the recycled row's, the change listener runs here as
			// well, so onSelectionChanged can be called during scrolling with an unchanged count.
			holder.checkBox.setChecked(selectedPaths.contains(imgPath));
			holder.checkBox.setOnClickListener(new PhotoCheckClickListener(this));
			
			holder.photo.setTag(imgPath);
			
			imageLoader.displayImage(4, imgPath, holder.photo);
		}
		
		return convertView;
	}

}
