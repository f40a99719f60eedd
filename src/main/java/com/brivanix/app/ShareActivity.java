/*
 * Shows one product's images in a grid, lets the user pick some, and passes the picked full-size
 * URLs to the share target chosen by the "mid" extra. onCreate sets the per-target limit and
 * download flag. It then either hands the passed product straight to handleProduct or starts a
 * ShareTask whose result goes to productCallback. handleProduct fills shareInfo with URLs,
 * thumbnails, a status array parallel to imgs and a preselected count, then installs the grid
 * adapter. Grid clicks run toggleSelect and the confirm button runs confirm. The QQ targets get
 * their results back through onActivityResult into qqListener.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.ShareInfo;
import com.brivanix.app.domain.ShareMenus;
import com.brivanix.app.util.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lets the user pick images of one product and share them to the target given by the "mid" extra.
 * The target sets the selection limit (shareInfo.max) and whether images are downloaded before
 * sharing.
 */
public class ShareActivity extends AppCompatActivity {
    private static String TAG = "Share";
    private ShareViewHolder holder;
    /**
     * State shared by the whole screen: onCreate sets the limits, handleProduct sets the product
     * data and selection, and confirm sets the selected list.
     */
    ShareInfo shareInfo;
    /**
     * Null when the "mid" extra matches no target; confirm refuses to share in that case.
     */
    ShareMenus menu;
    /**
     * These listeners are built during field initialisation with this activity, so they exist
     * before onCreate attaches them to the grid, the button and the ShareTask.
     */
    com.brivanix.app.util.ProductCallback productCallback = new ShareProductListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
    private View.OnClickListener confirmListener = new ShareClickListener(this);

    /**
     * Flips one grid cell's selection. Selecting is refused once shareInfo.count reaches
     * shareInfo.max, but only when max is positive; a max of 0 means no limit. Deselecting always
     * decrements. The cell's tag must hold its Integer position in shareInfo.status.
     */
    final void toggleSelect(View view) {
        boolean selected = !view.isSelected();
        if (selected) {
            if (shareInfo.max > 0 && shareInfo.count >= shareInfo.max) {
                AppUtils.showToast("最多只能选择 " + shareInfo.max + " 张图片");
                return;
            }
            shareInfo.count++;
        } else {
            shareInfo.count--;
        }
        // The position is read only after the limit check, so a refused selection leaves both the
        // view and status unchanged.
        int pos = (Integer) view.getTag();
        view.setSelected(selected);
        shareInfo.status[pos] = selected;
        // The title now shows the new count, e.g. "(2/9)" after a second pick for UpWeixinFriends.
        refreshViews();
    }

    /**
     * Copies the product fields into shareInfo and, when findImgs is set, gathers more image URLs
     * from the HTML description. It then builds the selection state and the grid adapter.
     */
    final void handleProduct(Product product, boolean findImgs) {
        String url;
        if (shareInfo == null || product == null) {
            AppUtils.showToast("获取商品图片列表失败.");
            return;
        }
        shareInfo.url = product.url;
        // This title is provisional; the switch below replaces it for every target except
        // DownImgs.
        shareInfo.title = product.toString();
        shareInfo.imgs = product.imgs;
        shareInfo.thumbs = product.thumbs;
        shareInfo.description = product.desc;
        shareInfo.shopid = product.shopid;
        shareInfo.productid = product.id;
        if (findImgs && product.desc != null) {
            // When scanning for images, the plain subtitle is used as the description instead of
            // the HTML desc.
            shareInfo.description = product.subtitle;
            if (product.imgs == null) product.imgs = new ArrayList<>();
            // The count is preset to the number of images the product already had, before the HTML
            // images are appended. So with 3 listed images and 5 found in the description, 8
            // appear and the first 3 start selected, subject to the clamps below.
            if (product.imgs.size() > 0) shareInfo.count = product.imgs.size();
            ArrayList<String> imgs = new ArrayList<>();
            String description = AppUtils.unescapeHtml(product.desc);
            // Captures the src value of each img tag, quoted with either quote mark. The lazy
            // group stops at the first closing quote, and matching ignores case.
            String p = "<img[^>]*src\\s*=\\s*['\"](.*?)['\"][^>]*>";
            Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                imgs.add("" + matcher.group(1));
            }
            // This appends to product.imgs itself, so the product changes along with shareInfo.
            if (imgs.size() > 0) product.imgs.addAll(imgs);
            shareInfo.imgs = product.imgs;
            shareInfo.thumbs = new ArrayList<>();
            // Builds exactly one thumbnail per image, in the same order, so a grid position also
            // indexes imgs and status.
            for (int i = 0; i < shareInfo.imgs.size(); i++) {
                url = shareInfo.imgs.get(i);
                // A URL that already ends in a size suffix such as "_320x320.jpg" serves as its
                // own thumbnail.
                if (AppUtils.containsRegex(url, "_\\d+x\\d+\\.\\w{3}$")) {
                    shareInfo.thumbs.add(url);
                } else {
                    // For two specific hosts a size suffix is appended to get a smaller image,
                    // e.g. "a.jpg" becomes "a.jpg_320x320.jpg". URLs on other hosts pass through
                    // unchanged.
                    if (url.contains("alicdn.com") && !url.endsWith("_320x320.jpg")) {
                        url += "_320x320.jpg";
                    }
                    if (url.contains("mogujie.com") && !url.endsWith("_200x200.jpg")) {
                        url += "_200x200.jpg";
                    }
                    shareInfo.thumbs.add(url);
                }
            }
        }
        // Sets the target-specific title. ToWeixinUser also gets a description built from colour,
        // size and price.
        switch (menu) {
            case ToWeixinUser:
                shareInfo.title = product.title;
                shareInfo.description = product.mcolor + product.msize + " ¥" + product.price;
                break;
            case ToWeixinFriends:
            case UpWeixinFriends:
            case ToQqUser:
            case ToQqZone:
                shareInfo.title = product.toString() + " ¥" + product.price;
                break;
        }
        if (shareInfo.imgs != null) {
            // Falls back to the full-size list whenever the thumbnails are missing or differ in
            // length, so the adapter keeps one cell per status slot.
            if (shareInfo.thumbs == null || shareInfo.thumbs.size() != shareInfo.imgs.size())
                shareInfo.thumbs = shareInfo.imgs;
            // These clamps run in order. Example: with no preset count, 5 images and max 1, the
            // count becomes 9, then 5, then 1, so only the first image starts selected.
            if (product.count > 0) shareInfo.count = product.count;
            if (shareInfo.count == 0 || shareInfo.count > 9) shareInfo.count = 9;
            if (shareInfo.imgs != null && shareInfo.count > shareInfo.imgs.size()) shareInfo.count = shareInfo.imgs.size();
            if (shareInfo.max > 0 && shareInfo.count > 0 && shareInfo.count > shareInfo.max) shareInfo.count = shareInfo.max;
            // The status array always has the same length as imgs, which confirm relies on.
            shareInfo.status = new boolean[shareInfo.imgs.size()];
            if (shareInfo.count > 0) {
                for (int i = 0; i < shareInfo.status.length; i++) {
                    if (i < shareInfo.count) shareInfo.status[i] = true;
                }
                // The title is refreshed only when something is preselected; otherwise it keeps
                // the plain target name set in onCreate.
                refreshViews();
            }
            ShareImageAdapter adapter = new ShareImageAdapter(this, this, shareInfo.thumbs);
            holder.gridView.setAdapter(adapter);
        }
    }

    /**
     * Collects the selected full-size URLs (not thumbnails) into shareInfo.selected. It then
     * shares directly, or downloads the images first and shares only on success.
     */
    final void confirm(View v) {
        if (shareInfo.count == 0) {
            AppUtils.showToast("请选择一张或多张图片");
            return;
        }
        if (menu == null) {
            AppUtils.showToast("无效的分享类型");
            return;
        }
        // The selected URLs keep grid order, and full-size images are sent rather than thumbnails.
        ArrayList<String> selectedItems = new ArrayList<>();
        // status and imgs must have the same length, as handleProduct sets them.
        for (int i = 0; i < shareInfo.imgs.size(); i++) {
            if (shareInfo.status[i]) {
                selectedItems.add(shareInfo.imgs.get(i));
            }
        }
        shareInfo.selected = selectedItems;
        // isdownload comes from onCreate; of the share targets, only ToQqUser shares without
        // downloading first.
        if (!shareInfo.isdownload) {
            shareFiles();
        } else {
            //download images
            Request request = new Request();
            request.isdownload = true;
            request.imgs = selectedItems;
            // Failure text carried by the request for the download path.
            request.failed = "图片下载失败,请稍候重试";
            request.callback = new ShareResultCallback(this);
            // Only DownImgs saves into AppConfig.photoDir; every other target passes an empty
            // directory.
            request.dir = (menu == ShareMenus.DownImgs) ? AppConfig.photoDir : "";
            new com.brivanix.app.util.RequestTask(this).execute(request);
        }
    }

    /**
     * Sets the title to the target name plus the count: "name(count/max)" when max is positive,
     * and "name(count)" otherwise, e.g. "name(4)" for DownImgs with 4 picked.
     */
    final void refreshViews() {
        String title = "";
        if (menu != null) title = menu.getName();
        title = shareInfo.max > 0 ? title + "(" + shareInfo.count + "/" + shareInfo.max + ")" : title + "(" + shareInfo.count + ")";
        setTitle(title);
    }

    /**
     * Calls the share method for the current target. DownImgs has no case here, so it reaches only
     * the log call. The log is sent as soon as the share method returns, whatever its outcome.
     */
    final void shareFiles() {
        switch (menu) {
            case ToWeixinUser:
                shareToWeixinUser();
                break;
            case ToWeixinFriends:
                shareToWeixinFriends();
                break;
            case UpWeixinFriends:
                shareUpWeixinFriends();
                break;
            case ToQqUser:
                shareToQqUser();
                break;
            case ToQqZone:
                shareToQqZone();
                break;
        }
        String name = menu.getName();
        AppUtils.sendLog(LogLevel.Share, "" + shareInfo.productid, name, shareInfo.title, shareInfo.url);
    }

    /**
     * ToWeixinUser and ToWeixinFriends both call shareWebpage and differ only in its argument. The
     * timeline target uses shareToTimeline instead.
     */
    private void shareToWeixinUser() {
        new com.brivanix.app.util.WeChatShare(this, shareInfo).shareWebpage(0);
    }

    private void shareToWeixinFriends() {
        new com.brivanix.app.util.WeChatShare(this, shareInfo).shareWebpage(1);
    }


    private void shareUpWeixinFriends() {
        new com.brivanix.app.util.WeChatShare(this, shareInfo).shareToTimeline();
    }

    private void shareToQqUser() {
        // QQ shares pass qqListener, which Tencent.onActivityResultData calls later from
        // onActivityResult. The helper's return value is kept in shareChannel.
        com.brivanix.app.util.QqShareHelper helper = new com.brivanix.app.util.QqShareHelper(this, qqListener, shareInfo);
        shareChannel = helper.shareToQq(shareInfo.selected);
    }

    private void shareToQqZone() {
        com.brivanix.app.util.QqShareHelper helper = new com.brivanix.app.util.QqShareHelper(this, qqListener, shareInfo);
        shareChannel = helper.shareToQzone(shareInfo.selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the Tencent SDK only for the two QQ targets; every result still
        // reaches super.
        if (menu == ShareMenus.ToQqUser || menu == ShareMenus.ToQqZone) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    IUiListener qqListener = new ShareQqListener(this);
    int shareChannel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(new ShareBackClickListener(this));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        Product product = (Product) extras.getSerializable("product");
        shareInfo = new ShareInfo();
        // A missing "mid" extra reads as 0 before getItem looks it up.
        menu = ShareMenus.getItem(extras.getInt("mid"));
        if (menu != null) {
            setTitle(menu.getName());
            // Sets the limits per target: max 1 for the single-image targets, 9 for
            // UpWeixinFriends, and 0 (no limit) for DownImgs. Of the share targets, only ToQqUser
            // skips downloading.
            switch (menu) {
                case ToWeixinUser:
                case ToWeixinFriends:
                    shareInfo.max = 1;
                    shareInfo.isdownload = true;
                    break;
                case UpWeixinFriends:
                    shareInfo.max = 9;
                    shareInfo.isdownload = true;
                    break;
                case ToQqUser:
                    shareInfo.max = 1;
                    break;
                case ToQqZone:
                    shareInfo.max = 1;
                    shareInfo.isdownload = true;
                    break;
                case DownImgs:
                    shareInfo.max = 0;
                    shareInfo.isdownload = true;
                    break;
            }
        }
        holder = new ShareViewHolder(this);
        holder.gridView = (GridView) findViewById(R.id.gridView);
        if (holder.gridView != null) holder.gridView.setOnItemClickListener(itemClickListener);

        holder.confirmButton = (Button) findViewById(R.id.btn_confirm);
        if (holder.confirmButton != null) holder.confirmButton.setOnClickListener(confirmListener);
        // The passed product is used as is when it has images and either has id 0, or has a
        // positive id with at least max images. For example, id 42 with 1 image under max 9 causes
        // a fetch. Since the positive-id case needs max > 0, DownImgs always fetches for such
        // products.
        if (product != null && product.imgs != null && product.imgs.size() > 0
                && (product.id == 0 || product.id > 0 && shareInfo.max > 0 && product.imgs.size() >= shareInfo.max)) {
            handleProduct(product, true);
        } else {
            String productId = "", shopId = "";
            if (product != null) {
                url = product.url;
                productId = "" + product.id;
                shopId = "" + product.shopid;
            }
            com.brivanix.app.util.ShareTask task = new com.brivanix.app.util.ShareTask(this, productCallback);
            // The cast passes the array as the varargs themselves: url, productId and shopId. The
            // two ids are empty strings when no product was passed.
            task.execute((Object[]) new String[]{url, productId, shopId});
        }
    }
}
