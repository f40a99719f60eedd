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
 * The target sets the selection limit (info.max) and whether images are downloaded before sharing.
 */
public class ShareActivity extends AppCompatActivity {
    private static String TAG = "Share";
    private ShareViewHolder holder;
    ShareInfo info;
    ShareMenus menu;
    com.brivanix.app.util.ProductCallback productCallback = new com.brivanix.app.util.ProductCallback() {
        @Override
        public void complete(Product product) {
            applyProduct(product, true);
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            toggleImage(view);
        }
    };
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmShare(v);
        }
    };

    /**
     * Flips one grid cell's selection. Selecting is refused once info.count reaches info.max, but
     * only when max is positive; a max of 0 means no limit. Deselecting always decrements. The
     * cell's tag must hold its Integer position in info.status.
     */
    private void toggleImage(View view) {
        boolean selected = !view.isSelected();
        if (selected) {
            if (info.max > 0 && info.count >= info.max) {
                AppUtils.showToast("最多只能选择 " + info.max + " 张图片");
                return;
            }
            info.count++;
        } else {
            info.count--;
        }
        int pos = (Integer) view.getTag();
        view.setSelected(selected);
        info.status[pos] = selected;
        updateTitle();
    }

    /**
     * Copies the product fields into info and, when findImgs is set, gathers more image URLs from
     * the HTML description. It then builds the selection state and the grid adapter.
     */
    private void applyProduct(Product product, boolean findImgs) {
        String url;
        if (info == null || product == null) {
            AppUtils.showToast("获取商品图片列表失败.");
            return;
        }
        info.url = product.url;
        info.title = product.toString();
        info.imgs = product.imgs;
        info.thumbs = product.thumbs;
        info.description = product.desc;
        info.shopid = product.shopid;
        info.productid = product.id;
        // While scanning, the subtitle is shown as the description, and the raw HTML desc serves
        // only as a source of image URLs.
        if (findImgs && product.desc != null) {
            info.description = product.subtitle;
            if (product.imgs == null) product.imgs = new ArrayList<>();
            // The count is taken before description images are appended. For example, 3 listed
            // images plus 5 found gives count 3 and 8 imgs.
            if (product.imgs.size() > 0) info.count = product.imgs.size();
            ArrayList<String> imgs = new ArrayList<>();
            String description = AppUtils.unescapeHtml(product.desc);
            // Captures each img tag's src, quoted with single or double quotes. The lazy group
            // stops at the first closing quote.
            String p = "<img[^>]*src\\s*=\\s*['\"](.*?)['\"][^>]*>";
            Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                imgs.add("" + matcher.group(1));
            }
            // This appends to product.imgs itself, so the product object changes along with info.
            if (imgs.size() > 0) product.imgs.addAll(imgs);
            info.imgs = product.imgs;
            info.thumbs = new ArrayList<>();
            for (int i = 0; i < info.imgs.size(); i++) {
                url = info.imgs.get(i);
                // URLs already ending in a size suffix such as _200x200.jpg are used as thumbnails
                // unchanged.
                if (AppUtils.containsRegex(url, "_\\d+x\\d+\\.\\w{3}$")) {
                    info.thumbs.add(url);
                } else {
                    // For these two hosts a size suffix is appended to get a smaller thumbnail;
                    // for example "a.jpg" becomes "a.jpg_320x320.jpg".
                    if (url.contains("alicdn.com") && !url.endsWith("_320x320.jpg")) {
                        url += "_320x320.jpg";
                    }
                    if (url.contains("mogujie.com") && !url.endsWith("_200x200.jpg")) {
                        url += "_200x200.jpg";
                    }
                    info.thumbs.add(url);
                }
            }
        }
        // The title depends on the share target, and DownImgs keeps product.toString(). menu must
        // be non-null here, because switching on a null enum throws NullPointerException.
        switch (menu) {
            case ToWeixinUser:
                info.title = product.title;
                info.description = product.mcolor + product.msize + " ¥" + product.price;
                break;
            case ToWeixinFriends:
            case UpWeixinFriends:
            case ToQqUser:
            case ToQqZone:
                info.title = product.toString() + " ¥" + product.price;
                break;
        }
        if (info.imgs != null) {
            // Thumbnails must line up index for index with imgs. When the sizes differ, the full
            // images are used as thumbnails.
            if (info.thumbs == null || info.thumbs.size() != info.imgs.size())
                info.thumbs = info.imgs;
            // The starting selection count works as follows. A positive product.count wins, and 0
            // or anything above 9 becomes 9. The result is then clamped to the image count and to
            // max. For example, 12 images, count 0 and max 1 give 9, then 9, then 1.
            if (product.count > 0) info.count = product.count;
            if (info.count == 0 || info.count > 9) info.count = 9;
            if (info.imgs != null && info.count > info.imgs.size()) info.count = info.imgs.size();
            if (info.max > 0 && info.count > 0 && info.count > info.max) info.count = info.max;
            // The first count images start selected and the rest start unselected.
            info.status = new boolean[info.imgs.size()];
            if (info.count > 0) {
                for (int i = 0; i < info.status.length; i++) {
                    if (i < info.count) info.status[i] = true;
                }
                updateTitle();
            }
            ShareImageAdapter adapter = new ShareImageAdapter(this, this, info.thumbs);
            holder.gridView.setAdapter(adapter);
        }
    }

    /**
     * Collects the selected full-size URLs (not thumbnails) into info.selected. It then shares
     * directly, or downloads the images first and shares only on success.
     */
    private void confirmShare(View v) {
        if (info.count == 0) {
            AppUtils.showToast("请选择一张或多张图片");
            return;
        }
        if (menu == null) {
            AppUtils.showToast("无效的分享类型");
            return;
        }
        ArrayList<String> selectedItems = new ArrayList<>();
        // status and imgs must have the same length, as applyProduct sets them.
        for (int i = 0; i < info.imgs.size(); i++) {
            if (info.status[i]) {
                selectedItems.add(info.imgs.get(i));
            }
        }
        info.selected = selectedItems;
        if (!info.isdownload) {
            share();
        } else {
            //download images
            Request request = new Request();
            request.isdownload = true;
            request.imgs = selectedItems;
            request.failed = "图片下载失败,请稍候重试";
            request.callback = new ITaskCallback() {
                @Override
                public void complete(Object result) {
                    share();
                }

                @Override
                public void error(String msg) {
                    AppUtils.showToast(msg);
                }

                @Override
                public ArrayList<?> getList() {
                    return null;
                }
            };
            // Only DownImgs saves into the photo directory; every other target passes an empty
            // dir.
            request.dir = (menu == ShareMenus.DownImgs) ? AppConfig.photoDir : "";
            new com.brivanix.app.util.RequestTask(this).execute(request);
        }
    }

    final void updateTitle() {
        String title = "";
        if (menu != null) title = menu.getName();
        // For example, max 9 and count 3 give "name(3/9)", and max 0 gives "name(3)".
        title = info.max > 0 ? title + "(" + info.count + "/" + info.max + ")" : title + "(" + info.count + ")";
        setTitle(title);
    }

    /**
     * Dispatches by menu, then logs the event with code 6. DownImgs matches no case but is still
     * logged.
     */
    final void share() {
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
        AppUtils.sendLog(6, "" + info.productid, name, info.title, info.url);
    }

    private void shareToWeixinUser() {
        new com.brivanix.app.util.WeChatShare(this, info).shareWebpage(0);
    }

    private void shareToWeixinFriends() {
        new com.brivanix.app.util.WeChatShare(this, info).shareWebpage(1);
    }


    private void shareUpWeixinFriends() {
        new com.brivanix.app.util.WeChatShare(this, info).shareToTimeline();
    }

    private void shareToQqUser() {
        com.brivanix.app.util.QqShareHelper helper = new com.brivanix.app.util.QqShareHelper(this, qqListener, info);
        shareResult = helper.shareToQq(info.selected);
    }

    private void shareToQqZone() {
        com.brivanix.app.util.QqShareHelper helper = new com.brivanix.app.util.QqShareHelper(this, qqListener, info);
        shareResult = helper.shareToQzone(info.selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ targets hand the activity result to the QQ SDK, so qqListener hears the outcome.
        if (menu == ShareMenus.ToQqUser || menu == ShareMenus.ToQqZone) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppUtils.showToast("用户取消分享");
        }

        @Override
        public void onComplete(Object response) {
            AppUtils.showToast(response.toString());
        }

        @Override
        public void onError(UiError uiError) {
            AppUtils.showToast("发生错误,错误码:" + uiError.errorCode + "\n" + (uiError.errorDetail == null ? "" : uiError.errorDetail));
        }
    };
    int shareResult = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.b(true);
            bar.a(true);
        }

        // The launching intent must carry extras; they are read without a null check.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        Product product = (Product) extras.getSerializable("product");
        info = new ShareInfo();
        menu = ShareMenus.getItem(extras.getInt("mid"));
        if (menu != null) {
            setTitle(menu.getName());
            switch (menu) {
                case ToWeixinUser:
                case ToWeixinFriends:
                    // WeChat single-user and both QQ targets allow one image, the timeline allows
                    // nine, and DownImgs has no limit. ToQqUser is the only target that does not
                    // download first.
                    info.max = 1;
                    info.isdownload = true;
                    break;
                case UpWeixinFriends:
                    info.max = 9;
                    info.isdownload = true;
                    break;
                case ToQqUser:
                    info.max = 1;
                    break;
                case ToQqZone:
                    info.max = 1;
                    info.isdownload = true;
                    break;
                case DownImgs:
                    info.max = 0;
                    info.isdownload = true;
                    break;
            }
        }
        holder = new ShareViewHolder(this);
        holder.gridView = (GridView) findViewById(R.id.gridView);
        if (holder.gridView != null) holder.gridView.setOnItemClickListener(itemClickListener);

        holder.confirmButton = (Button) findViewById(R.id.btn_confirm);
        if (holder.confirmButton != null) holder.confirmButton.setOnClickListener(confirmListener);
        // The passed product is used as is when it has images and either has id 0, or has a
        // positive id, a positive max and at least max images. Note that && binds tighter than ||.
        // Otherwise ShareTask fetches the product and productCallback applies it.
        if (product != null && product.imgs != null && product.imgs.size() > 0
                && (product.id == 0 || product.id > 0 && info.max > 0 && product.imgs.size() >= info.max)) {
            applyProduct(product, true);
        } else {
            // Without a product, empty ids are sent along with the "url" extra.
            String productId = "", shopId = "";
            if (product != null) {
                url = product.url;
                productId = "" + product.id;
                shopId = "" + product.shopid;
            }
            com.brivanix.app.util.ShareTask task = new com.brivanix.app.util.ShareTask(this, productCallback);
            task.execute(url, productId, shopId);
        }
    }
}
