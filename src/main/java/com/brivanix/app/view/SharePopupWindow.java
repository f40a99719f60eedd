/*
 * Popup menu of share actions for either a product or a URL. Each constructor stores its target
 * and compactMode, then initView inflates the menu grid, sizes the window and attaches
 * ShareMenuClickListener. That listener reads context, url and product directly and calls
 * favorite, copyLink and copyTitle. Compact mode gives a narrower, wrap-content window placed
 * beside the anchor. Otherwise the popup is full screen with one column, and a tap on its panel
 * dismisses it. toggle shows or hides the popup.
 */
package com.brivanix.app.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivanix.app.R;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.ShareMenus;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.RequestTask;

public class SharePopupWindow extends PopupWindow {

	Context context;
	/**
	 * Field initializers run before the constructor body, so the listener already holds this popup
	 * when initView wires it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ShareMenuClickListener(this);

	/**
	 * Must be assigned before initView runs, because initView picks the layout from it.
	 */
	boolean compactMode;
	Product product;
	String url;
	/**
	 * In compact mode this holds the popup's width, which toggle uses as the horizontal offset
	 * from the anchor.
	 */
	private int screenWidth;
	private int menuHeight;

	@SuppressLint("InflateParams")
	public SharePopupWindow(Context context, Product product) {
		super();
		this.product = product;
		compactMode = false;

		initView(context);
	}

	@SuppressLint("InflateParams")
	public SharePopupWindow(Context context, Product product, boolean compactMode) {
		super();
		this.product = product;
		this.compactMode = compactMode;

		initView(context);
	}

	@SuppressLint("InflateParams")
	public SharePopupWindow(Context context, String url) {
		super();
		compactMode = false;
		this.url = url;

		initView(context);
	}

	@SuppressLint("InflateParams")
	public SharePopupWindow(Context context, String url, boolean compactMode) {
		super();
		this.compactMode = compactMode;
		this.url = url;

		initView(context);
	}

	final void favorite() {
		// A missing product or an id of 0 counts as failure: only the failure toast appears and no
		// request is sent.
		if (product != null && product.id != 0) {
			final Request request = new Request(true);
			request.ispager = false;
			request.isauthorize = true;
			request.url = "http://api.demo.example/user_favor/add.html";

			request.args.put("productid", "" + product.id);

			request.callback = new FavoriteCallback(this);

			// The request runs asynchronously. FavoriteCallback reacts to the result later.
			new RequestTask(context).execute(new Request[]{request});
		} else {
			AppUtils.showToast("收藏失败");
		}
	}

	private void initView(Context context) {
		this.context = context;

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.layout_menu_share, null);
		NoScrollGridView gridView = (NoScrollGridView) layout.findViewById(R.id.gridView);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		if (compactMode) {
			// Compact width is three quarters of the screen, e.g. 1080 - 1080 / 4 = 810 px.
			screenWidth = screenWidth - screenWidth / 4;
			menuHeight = (int) Math.ceil(ShareMenus.values().length / 3) * AppUtils.dpToPx(context, 34);

			setWidth(screenWidth);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			// Margins are cleared on the grid's own params, and requestLayout is needed for that
			// change to take effect.
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
			margin.setMargins(0, 0, 0, 0);

			gridView.requestLayout();
		} else {

			gridView.setNumColumns(1);

			// Full-screen mode lists the menus in one gray column. A tap on the surrounding panel
			// closes the popup.
			gridView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.panel);
			panel.setOnClickListener(new PopupDismissListener(this));
		}

		ShareMenuAdapter adapter = new ShareMenuAdapter(this, context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		setContentView(layout);
		// Focusable and outside-touchable, with the transparent background set below, so touches
		// outside the content reach the popup.
		setFocusable(true);
		setOutsideTouchable(true);

		update();

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
	}

	/**
	 * A null value shows the failure toast and leaves the clipboard as it was. Otherwise the value
	 * becomes a plain-text clip labelled "text".
	 */
	void copyToClipboard(String value) {
		if (value == null) {
			AppUtils.showToast("复制失败");
			return;
		}

		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("text", value));
		AppUtils.showToast("复制成功");
	}

	final void copyLink() {
		if (url != null) {
			copyToClipboard(url);
		}

		if (product != null) {
			copyToClipboard(product.url);
		}
	}

	/**
	 * A product's title is copied at once. For a URL the page is fetched, and TitleFetchCallback
	 * copies its title when the response arrives.
	 */
	final void copyTitle() {
		if (product != null) {
			copyToClipboard(product.title);
		}

		if (url != null) {
			final Request request = new Request();

			request.url = url;

			request.callback = new TitleFetchCallback(this);

			new RequestTask(context).execute(new Request[]{request});
		}
	}

	public void toggle(View view) {
		if (!isShowing()) {
			if (!compactMode) {
				showAtLocation(view, android.view.Gravity.CENTER, 0, 0);
			} else {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Puts the popup's left edge screenWidth px left of the anchor and centres
				// menuHeight on the anchor's top. For example, an anchor at (900, 500) with width
				// 810 and menuHeight 120 gives (90, 440).
				showAtLocation(view, android.view.Gravity.NO_GRAVITY, location[0] - screenWidth, location[1] - menuHeight / 2);
			}
		} else {
			dismiss();
		}
	}
}
