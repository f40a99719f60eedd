/*
 * Binds a list of Album objects to list rows, one row per album, showing its first image, its
 * folder name and its file count. The constructor keeps both references as passed and builds one
 * LocalImageLoader sized to the screen, which every row shares. getView reuses a recycled row
 * through the AlbumViewHolder stored in the row's tag.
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
import com.brivanix.app.domain.Album;
import com.brivanix.app.util.LocalImageLoader;
import com.brivanix.app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	private ArrayList<Album> albums;
	private Context context;
	private LocalImageLoader imageLoader;

	
	public AlbumAdapter(Context context,ArrayList<Album> albums){
		this.context=context;
		this.albums=albums;
		
		int width=ScreenUtils.getScreenWidth();
		int height=ScreenUtils.getScreenHeight();
		
		imageLoader=new LocalImageLoader(width,height);
	}
	
	// 获得图片所在文件夹的名称,即相册名称
	private String getFolderName(Album album) {
		String pathName=album.getPathName();
		// Adding one to lastIndexOf skips the separator, so "/sdcard/DCIM/Camera" gives "Camera";
		// a path with no separator gives -1 + 1 = 0, so the whole string comes back.
		return pathName.substring(pathName.lastIndexOf(File.separator)+1);
	}
	
	@Override
	public int getCount() {
		// A null album list counts as empty, so the list shows no rows.
		return albums==null?0:albums.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the albums list directly and does not
		// call this.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AlbumViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row gets its holder back from the
		// tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_photo_album_item, null);
			holder=new AlbumViewHolder(this);
			holder.photo=(ImageView)convertView.findViewById(R.id.photo);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.fileCount=(TextView)convertView.findViewById(R.id.file_count);
			
			convertView.setTag(holder);
		}
		else{
			holder=(AlbumViewHolder)convertView.getTag();
		}
		
		Album album=albums.get(position);
		String imgPath=album.getFirstImagePath();

		holder.photo.setTag(imgPath);
		
		imageLoader.displayImage(4, imgPath, holder.photo);
		
		holder.title.setText(getFolderName(album));
		holder.fileCount.setText(album.getFileCount()+"张");
		
		return convertView;
	}
}
