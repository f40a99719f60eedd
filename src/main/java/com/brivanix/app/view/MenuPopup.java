/*
 * A wrap-content popup menu whose item taps go to MenuClickListener; two of its items open a
 * non-cancelable AlertDialog for entering a shop number or feedback text. showDialog inflates the
 * chosen layout and keeps its widgets in dialogViews and the dialog in dialog. The dialog's
 * buttons go to DialogClickListener, which calls submit or startScan. submit validates the input
 * and sends a Request through RequestTask. SubmitCallback then reads dialog and dialogViews again,
 * so those fields must still belong to the dialog that sent the request.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liang.scancode.CommonScanActivity;
import com.brivanix.app.R;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Request;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.RequestTask;

public class MenuPopup extends PopupWindow {
    /**
     * Package-visible for the listener and callback classes; dialog and dialogViews are replaced
     * each time a dialog is shown.
     */
    Context context;
    DialogViews dialogViews;
    AlertDialog dialog;
    /**
     * Field initialisers run before the constructor body, so these listeners already exist when
     * the buttons are wired below.
     */
    View.OnClickListener menuClickListener = new MenuClickListener(this);
    View.OnClickListener dialogClickListener = new DialogClickListener(this);
    private ITaskCallback callback = new SubmitCallback(this);
    private MenuViews menuViews;

    public MenuPopup(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_menu_main, null);

        menuViews = new MenuViews(this);
        menuViews.btnScan = (TextView) contentView.findViewById(R.id.btn_scan);
        menuViews.btnAdd = (TextView) contentView.findViewById(R.id.btn_add);
        menuViews.btnShop = (TextView) contentView.findViewById(R.id.btn_shop);
        menuViews.btnFavorite = (TextView) contentView.findViewById(R.id.btn_favorite);
        menuViews.btnAbout = (TextView) contentView.findViewById(R.id.btn_about);
        menuViews.btnFeedback = (TextView) contentView.findViewById(R.id.btn_feedback);

        menuViews.btnScan.setOnClickListener(menuClickListener);
        menuViews.btnAdd.setOnClickListener(menuClickListener);
        menuViews.btnShop.setOnClickListener(menuClickListener);
        menuViews.btnFavorite.setOnClickListener(menuClickListener);
        menuViews.btnAbout.setOnClickListener(menuClickListener);
        menuViews.btnFeedback.setOnClickListener(menuClickListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    /**
     * Closes any open dialog first, so scanning from the shop-add dialog leaves no dialog behind;
     * the ScanMode extra is passed to CommonScanActivity as is.
     */
    final void startScan() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (context != null) {
            Intent intent = new Intent(context, CommonScanActivity.class);
            intent.putExtra("ScanMode", 768);
            context.startActivity(intent);
        }
    }

    /**
     * Both layouts need the title, btn_close, content and btn_submit ids. Only the shop-add branch
     * looks up btn_scan, so scanButton stays null for feedback.
     */
    private void showDialog(boolean isFeedback) {
        View contentView;
        if (isFeedback) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_feedback, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_shop_add, null);
        }

        dialogViews = new DialogViews(this);
        dialogViews.isFeedback = isFeedback;
        dialogViews.titleView = (TextView) contentView.findViewById(R.id.title);
        dialogViews.closeButton = (ImageButton) contentView.findViewById(R.id.btn_close);
        dialogViews.contentInput = (EditText) contentView.findViewById(R.id.content);
        dialogViews.submitButton = (Button) contentView.findViewById(R.id.btn_submit);

        dialogViews.closeButton.setOnClickListener(dialogClickListener);
        dialogViews.submitButton.setOnClickListener(dialogClickListener);

        if (!isFeedback) {
            dialogViews.scanButton = (TextView) contentView.findViewById(R.id.btn_scan);
            dialogViews.scanButton.setOnClickListener(dialogClickListener);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps leave it open; only close, scan or a
        // successful submit dismisses it.
        builder.setCancelable(false);
        builder.setView(contentView);
        dialog = builder.create();
        dialog.show();
    }

    final void showShopAddDialog() {
        showDialog(false);
    }

    final void showFeedbackDialog() {
        showDialog(true);
    }

    final void submit() {
        if (dialogViews != null) {
            // Concatenating with "" turns the Editable into a String before trimming, so input of
            // only spaces counts as empty.
            String content = ("" + dialogViews.contentInput.getText()).trim();
            if (content.equals("")) {
                if (dialogViews.isFeedback) {
                    AppUtils.showToast("请输入反馈信息");
                } else {
                    AppUtils.showToast("请输入里外号");
                }
                return;
            } else {
                if (dialogViews.isFeedback) {
                    // Feedback is capped at 200 characters after trimming, so 200 passes and 201
                    // is rejected.
                    if (content.length() > 200) {
                        AppUtils.showToast("反馈信息内容太长...");
                        return;
                    }
                } else {
                    // A shop number that fails AppUtils.containsRegex against \d+ shows a toast
                    // and sends nothing.
                    if (AppUtils.containsRegex(content, "\\d+") == false) {
                        AppUtils.showToast("无效的里外号");
                        return;
                    }
                }
            }
            // Both kinds of request share the one SubmitCallback and are marked authorized and
            // unpaged.
            Request request = new Request(true);
            request.callback = callback;
            request.ispager = false;
            request.isauthorize = true;
            if (dialogViews.isFeedback) {
                request.url = "http://api.demo.example/complain/add.html";
                request.args.put("type", "set");
                // The feedback request also carries the device's ANDROID_ID from Settings.System,
                // turned into a string by concatenation.
                request.args.put("android_id",
                        ""
                                + Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID));
                request.args.put("content", content);
            } else {
                request.url = "http://api.demo.example/business/index.html";
                request.args.put("no", content);
            }
            // A new RequestTask is created for each submit, and the dialog stays open until
            // SubmitCallback reports success.
            new RequestTask(context).execute(request);
        }
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            Log.i("showPopupWindow", "" + location[0] + "/" + location[1]);
            // The menu is placed 65 dp left of and 45 dp below the anchor's top-left corner,
            // converted to pixels by AppUtils.dpToPx.
            int x = location[0] - AppUtils.dpToPx(context, 65);
            int y = location[1] + AppUtils.dpToPx(context, 45);
            this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            Log.i("showPopupWindow", "" + x + "/" + y);
        } else {
            // Calling again while the menu is showing closes it, so the anchor works as a toggle.
            this.dismiss();
        }
    }

}
