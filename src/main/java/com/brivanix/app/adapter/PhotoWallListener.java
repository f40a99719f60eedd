package com.brivanix.app.adapter;

import java.util.ArrayList;

public interface PhotoWallListener {
	void onPhotosChosen(ArrayList<String> paths, ArrayList<String> selectedPaths,int position);//图片被选择
	void onCameraClick();
	/**
	 * maxCount receives the adapter's maxSelect, with 0 meaning unlimited.
	 */
	void onSelectionChanged(int selectedCount,int maxCount);//选择图片发生变化
}
