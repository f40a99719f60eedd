/*
 * Robolectric tests for picking photos and for searching. They cover the photo wall, its album
 * popup, the album list, camera capture, the preview pager, the publish grid that receives chosen
 * pictures, and searches in a shop and on the server. Media answers every media query with the
 * files the test wrote through image(), oldest first, so the screens see exactly those pictures.
 * Activities start through start(), which passes the intent through a Parcel and then drains the
 * main looper.
 */
package com.brivanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.domain.Search;
import com.brivanix.app.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** The device's media store (the host's part): a row per image file. */
    public static class Media extends ContentProvider {
        /**
         * The row list is static so image() can add rows without a provider instance. setUp clears
         * it, so no test sees another test's files.
         */
        static final List<File> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Ignores projection, selection and sort, and returns one DATA column of paths ordered
            // by modification time ascending. The times a test gives image() therefore decide the
            // order the screens receive.
            rows.stream().sorted(Comparator.comparingLong(File::lastModified)).forEach(f -> c.addRow(new Object[]{f.getPath()}));
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * DCIM and Pictures/Shop on external storage; their folder names are what the album lists
     * show.
     */
    File dcim, shopDir;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Storage must read as mounted before the public directories are looked up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        shopDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Shop");
        Media.rows.clear();
        // Registering Media under the "media" authority, the one MediaStore URIs use, routes the
        // screens' image queries to it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** A picture on the device: an image file in the folder and its row in the media store. */
    static String image(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file is a real 8×8 PNG so that the screens can decode it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is in seconds and becomes milliseconds, so 1000 becomes 1,000,000 ms, and a
        // larger time sorts later in Media.
        f.setLastModified(time * 1000);
        Media.rows.add(f);
        return f.getPath();
    }

    /** Starts an activity with the intent as it arrives: through a Parcel, so its lists are its own. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The read position must go back to 0 before createFromParcel, or the read would start at
        // the end.
        p.setDataPosition(0);
        T a = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(p)).setup().get();
        p.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The wall as the publish screen opens it. */
    static PhotoWallActivity wall(ArrayList<String> paths) {
        // A limit of 9 with the given paths list matches the extras this test class expects from
        // the publish screen.
        return start(PhotoWallActivity.class, new Intent().putExtra("maxcount", 9).putStringArrayListExtra("paths", paths));
    }

    static List<Object> items(AdapterView<?> list) {
        List<Object> l = new ArrayList<>();
        // Items are collected by position, so the list includes positions that are not laid out.
        for (int i = 0; i < list.getCount(); i++) l.add(list.getItemAtPosition(i));
        return l;
    }

    static View cell(AdapterView<?> list, int position) {
        // Child views exist only for laid-out positions, so the position is offset by the first
        // visible one, and callers pass positions that are on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View row(ViewGroup list, String title) {
        // Returns the first laid-out child whose R.id.title text equals title, or null. Rows that
        // are off screen are never searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Idling first makes a toast posted by the last click the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static View shownPopup() {
        // Idling first makes a popup shown by the last click the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A row of an album list: folder name, count, and the cover it loads (when given). */
    static void assertRow(AdapterView<?> list, int position, String name, String count, Object cover) {
        View row = cell(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.file_count)).getText().toString());
        if (cover != null) assertEquals(cover, row.findViewById(R.id.photo).getTag());
    }

    static void signIn() {
        // Sets a user with uid 1 directly on AppConfig, with no login request.
        AppConfig.currentUser = new User();
        AppConfig.currentUser.uid = 1;
    }

    static Search search(int cid, int shopid, String keyword) {
        Search s = new Search();
        s.cid = cid;
        s.shopid = shopid;
        s.keywrod = keyword;
        return s;
    }

    @Test
    public void wallFromPublishChecksUpToNineAndReturnsThem() throws Exception {
        List<Object> newest = new ArrayList<>();
        // Inserting at 0 keeps the list newest first: p10 (time 1010) lands at index 0 and p0 at
        // index 10.
        for (int i = 0; i < 11; i++) newest.add(0, image(dcim, "p" + i + ".jpg", 1000 + i));
        UserProductPubActivity pub = start(UserProductPubActivity.class, new Intent());
        AdapterView<?> pubGrid = pub.findViewById(R.id.gridView);
        // The add cell of the empty publish grid opens the wall. Its intent is kept to deliver the
        // wall's result back later.
        cell(pubGrid, 0).findViewById(R.id.btn_add).performClick();
        Intent toWall = shadowOf(pub).getNextStartedActivity();
        PhotoWallActivity wall = start(PhotoWallActivity.class, toWall);

        AdapterView<?> grid = wall.findViewById(R.id.photo_wall_grid);
        // Position 0 is the "#camera" cell, so the 11 pictures fill positions 1 to 11.
        assertEquals("#camera", grid.getItemAtPosition(0));
        assertEquals(newest, items(grid).subList(1, 12));
        // Checking ten pictures against a limit of 9 refuses the tenth with a toast and leaves it
        // unchecked, so both buttons count 9.
        for (int pos = 1; pos <= 10; pos++) cell(grid, pos).findViewById(R.id.photo_wall_item_cb).performClick();
        assertEquals("你最多只能选择9张图片", toast());
        assertFalse(((CheckBox) cell(grid, 10).findViewById(R.id.photo_wall_item_cb)).isChecked());
        assertEquals("完成(9/9)", text(wall, R.id.btn_submit));
        assertEquals("预览(9)", text(wall, R.id.btn_preview));

        // the preview keeps the limit too
        cell(grid, 10).findViewById(R.id.photo_wall_item_photo).performClick();
        // The preview opened on the tenth picture shows 10/11, its place among the 11 pictures
        // with the camera cell not counted. Checking it there is refused the same way.
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, shadowOf(wall).getNextStartedActivity());
        assertEquals("10/11", text(preview, R.id.toolbar_title));
        preview.findViewById(R.id.checkbox).performClick();
        assertEquals("你最多只能选择9张图片", toast());
        assertEquals("完成(9/9)", text(preview, R.id.btn_submit));

        wall.findViewById(R.id.btn_submit).performClick();
        // The wall submits with result code 1, and that same code is given back to the publish
        // screen.
        assertEquals(1, shadowOf(wall).getResultCode());
        shadowOf(pub).receiveResult(toWall, 1, shadowOf(wall).getResultIntent());
        List<Object> chosen = items(pubGrid);
        // With nine picks the grid has no add cell, and it lists picks in reverse of the wall's
        // order, so reversing gives the nine newest.
        java.util.Collections.reverse(chosen);
        assertEquals(newest.subList(0, 9), chosen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallThumbnailIsThePictureDecodedAtAQuarter() throws Exception {
        // NATIVE graphics mode decodes real pixels, which the size and colour checks need. The
        // 40×20 red bitmap overwrites the file image() wrote, and decoding at a quarter yields
        // 10×5 with the pixel at (5,2) still red.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image(dcim, "red.png", 100))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Position 1 is used because position 0 is the camera cell.
        ImageView photo = cell(wall(null).findViewById(R.id.photo_wall_grid), 1).findViewById(R.id.photo_wall_item_photo);
        TestSupport.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 10);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(5, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 2));
    }

    @Test
    public void wallAlbumButtonListsFoldersAndShowsOne() throws Exception {
        for (int i = 0; i < 3; i++) image(dcim, "c" + i + ".jpg", 100 + i);
        List<Object> shopImages = Arrays.asList(image(shopDir, "s0.png", 200), image(shopDir, "s1.jpg", 201));
        PhotoWallActivity wall = wall(new ArrayList<>(Arrays.asList("btn_add")));
        wall.findViewById(R.id.btn_dir).performClick();
        AdapterView<?> albums = shownPopup().findViewById(R.id.listview);
        // The popup lists all images first, then one row per folder: 3 rows for 5 pictures. The
        // all-images cover is s1, the newest picture at time 201.
        assertEquals(3, albums.getCount());
        assertRow(albums, 0, "所有图片", "5张", shopImages.get(1));
        assertRow(albums, 1, "Shop", "2张", null);

        // Choosing Shop shows only its two pictures, in any order and with no camera cell, and
        // names the button after the folder.
        albums.performItemClick(cell(albums, 1), 1, 0);
        AdapterView<?> grid = wall.findViewById(R.id.photo_wall_grid);
        assertEquals(new HashSet<>(shopImages), new HashSet<>(items(grid)));
        assertEquals("Shop", text(wall, R.id.btn_dir));
        wall.findViewById(R.id.btn_dir).performClick();
        // Back on all images there are 5 pictures plus the camera cell, making 6.
        albums.performItemClick(cell(albums, 0), 0, 0);
        assertEquals(6, grid.getCount());
    }

    @Test
    public void cameraPictureIsSavedAndAdded() throws Exception {
        image(dcim, "old.jpg", 100);
        PhotoWallActivity wall = wall(null);
        AdapterView<?> grid = wall.findViewById(R.id.photo_wall_grid);
        cell(grid, 0).findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(wall).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its Bitmap under "data", the way a capture returns without an
        // output URI.
        shadowOf(wall).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The count of 3 is the camera cell, the new picture at position 1 and the old picture.
        // The capture is saved into DCIM as a non-empty IMG_ file.
        assertEquals(3, grid.getCount());
        File saved = new File((String) grid.getItemAtPosition(1));
        assertEquals(dcim, saved.getParentFile());
        assertTrue(saved.getName().startsWith("IMG_") && saved.length() > 0);
    }

    @Test
    public void previewFromWallShowsTappedPhotoAndPages() throws Exception {
        List<Object> newest = new ArrayList<>();
        for (int i = 0; i < 5; i++) newest.add(0, image(dcim, "p" + i + ".jpg", 1000 + i));
        PhotoWallActivity wall = wall(null);
        AdapterView<?> grid = wall.findViewById(R.id.photo_wall_grid);
        // The grid is newest first, so position 5 is the oldest picture, p0. Checking it and then
        // opening it starts the preview at 5/5, already checked.
        cell(grid, 5).findViewById(R.id.photo_wall_item_cb).performClick();
        cell(grid, 5).findViewById(R.id.photo_wall_item_photo).performClick();
        Intent toPreview = shadowOf(wall).getNextStartedActivity();
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, toPreview);
        CheckBox check = preview.findViewById(R.id.checkbox);
        assertEquals("5/5", text(preview, R.id.toolbar_title));
        assertTrue(check.isChecked());

        ViewPager pager = preview.findViewById(R.id.viewPager);
        // Paging to the first picture updates the title and the checkbox to that picture's state.
        // Checking it there makes 2 of 9.
        pager.setCurrentItem(0, false);
        assertEquals("1/5", text(preview, R.id.toolbar_title));
        assertFalse(check.isChecked());
        check.performClick();
        assertEquals("完成(2/9)", text(preview, R.id.btn_submit));
        // Paging to 4 and back to 0 must reattach the same page view, so the first page view's
        // parent is the pager again.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(0, false);
        assertTrue(pager == preview.pageViews.get(0).getParent());

        preview.findViewById(R.id.btn_submit).performClick();
        Intent result = shadowOf(preview).getResultIntent();
        // The newest picture comes before the oldest here, although it was checked second.
        assertEquals(Arrays.asList(newest.get(0), newest.get(4)), result.getStringArrayListExtra("paths"));
        // Feeding the preview's result back to the wall updates the wall's count to match.
        shadowOf(wall).receiveResult(toPreview, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成(2/9)", text(wall, R.id.btn_submit));
    }

    @Test
    public void previewFromPublishUnchecksAndReturns() throws Exception {
        String a = image(dcim, "a.jpg", 100), b = image(dcim, "b.jpg", 101);
        UserProductPubActivity pub = start(UserProductPubActivity.class, new Intent());
        // setItems fills the publish grid directly with two paths.
        pub.productAdapter.setItems(new ArrayList<>(Arrays.asList(a, b)));
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> pubGrid = pub.findViewById(R.id.gridView);
        // Tapping the second photo opens the preview at 2/2, with both pictures counted as chosen.
        cell(pubGrid, 1).findViewById(R.id.main_gridView_item_photo).performClick();
        Intent toPreview = shadowOf(pub).getNextStartedActivity();
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, toPreview);
        assertEquals("2/2", text(preview, R.id.toolbar_title));
        assertEquals("完成(2/9)", text(preview, R.id.btn_submit));
        // Unchecking the current picture leaves only a, and the publish grid shows a followed by
        // its "btn_add" cell again.
        preview.findViewById(R.id.checkbox).performClick();
        assertEquals("完成(1/9)", text(preview, R.id.btn_submit));
        preview.findViewById(R.id.btn_submit).performClick();
        shadowOf(pub).receiveResult(toPreview, 1, shadowOf(preview).getResultIntent());
        assertEquals(Arrays.asList(a, "btn_add"), items(pubGrid));
    }

    @Test
    public void albumListOpensWallOnFolder() throws Exception {
        image(dcim, "c0.jpg", 100);
        String s0 = image(shopDir, "s0.jpg", 200);
        PhotoAlbumActivity albums = start(PhotoAlbumActivity.class, new Intent());
        AdapterView<?> list = albums.findViewById(R.id.listview);
        // Two pictures give 3 rows. s0 (time 200) is newer than c0, so it is the cover of all
        // images as well as of Shop.
        assertEquals(3, list.getCount());
        assertRow(list, 0, "所有图片", "2张", s0);
        assertRow(list, 1, "Shop", "1张", s0);
        list.performItemClick(cell(list, 1), 1, 0);
        // Opened from the list, the wall shows only that folder's picture and no camera cell.
        PhotoWallActivity wall = start(PhotoWallActivity.class, shadowOf(albums).getNextStartedActivity());
        AdapterView<?> grid = wall.findViewById(R.id.photo_wall_grid);
        assertEquals(Arrays.asList(s0), items(grid));
        assertEquals("Shop", text(wall, R.id.btn_dir));
        // its album button still offers all images
        wall.findViewById(R.id.btn_dir).performClick();
        AdapterView<?> popup = shownPopup().findViewById(R.id.listview);
        assertRow(popup, 0, "所有图片", "2张", s0);
        popup.performItemClick(cell(popup, 0), 0, 0);
        // All images from here means 2 pictures plus the camera cell, making 3.
        assertEquals(3, grid.getCount());
    }

    @Test
    public void searchInAlbumShopFiltersItsCachedProducts() throws Exception {
        signIn();
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopid", 4));
        // Waiting for a non-empty grid adapter means the shop's products, which the search
        // filters, have loaded.
        TestSupport.waitFor(() -> shop.gridAdapter != null && shop.gridAdapter.getCount() > 0);
        // The search item is passed straight to onOptionsItemSelected instead of being tapped on
        // the toolbar.
        shop.onOptionsItemSelected(((Toolbar) shop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search));
        View box = shownPopup();
        ((TextView) box.findViewById(R.id.keyword)).setText("t恤");
        // A lowercase t finds the one product whose title has a capital T, so the match here
        // ignores case.
        box.findViewById(R.id.btn_submit).performClick();
        SearchActivity search = start(SearchActivity.class, shadowOf(shop).getNextStartedActivity());
        assertEquals("查询结果: 1", toast());
        assertEquals(1, search.photoFragment.adapter.getCount());
        assertTrue(row(search.findViewById(R.id.gridview), "夏季T恤 合集") != null);

        // A search with cid 2, shop 99 and another keyword finds nothing and shows a toast.
        search.performSearch(search(2, 99, "杯"));
        assertEquals("暂无查询结果", toast());
    }

    @Test
    public void searchOnServerListsMatchesAndOpensThem() throws Exception {
        signIn();
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("search", search(3, 1, "衬衫")));
        // The server search returns two matches, and idling lays out their rows before the tap.
        TestSupport.waitFor(() -> search.photoFragment.adapter.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a result's image opens PreviewActivity.
        row(search.findViewById(R.id.gridview), "格子衬衫").findViewById(R.id.img).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());

        // searching again for a word no product has leaves none of the earlier rows
        search.findViewById(R.id.title).performClick();
        View box = shownPopup();
        ((TextView) box.findViewById(R.id.keyword)).setText("风衣");
        box.findViewById(R.id.btn_submit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waiting for the loading dialog to close means the second reply has been applied before
        // the rows are checked.
        TestSupport.waitFor(() -> !loading.isShowing());
        assertEquals(null, row(search.findViewById(R.id.gridview), "格子衬衫"));
    }

    @Test
    public void albumPopupLeavesOutAFolderDeletedSinceIndexed() throws Exception {
        image(dcim, "c0.jpg", 100);
        // The Old folder's picture stays in Media's rows, but its file and folder are deleted, so
        // the popup must skip the folder.
        File old = new File(shopDir.getParentFile(), "Old");
        new File(image(old, "o.jpg", 50)).delete();
        old.delete();
        PhotoWallActivity wall = wall(null);
        wall.findViewById(R.id.btn_dir).performClick();
        AdapterView<?> albums = shownPopup().findViewById(R.id.listview);
        // Only all images and DCIM remain.
        assertEquals(2, albums.getCount());
        assertRow(albums, 1, "DCIM", "1张", null);
    }

    static String titles(ProductAdapter adapter) {
        String out = "";
        // substring(1) drops the leading comma. An empty adapter would make it throw, so callers
        // wait for items first.
        for (int i = 0; i < adapter.getCount(); i++) out += "," + adapter.getProduct(i).title;
        return out.substring(1);
    }

    @Test
    public void albumSiteGridLoadsMoreBelowAndRefreshesFromPageOne() throws Exception {
        // the photo list opened on an album site's address, in a screen that hosts it
        SearchActivity host = start(SearchActivity.class, new Intent().putExtra("search", (java.io.Serializable) null));
        // param1 carries the album address with a {page} placeholder.
        PhotoFragment f = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("param1", "http://v.yupoo.com/photos/demoalbums/albums/?page={page}");
        f.setArguments(args);
        // commitNow attaches the fragment at once, so it starts loading before the wait.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, f).commitNow();
        TestSupport.waitFor(() -> f.adapter != null && f.adapter.getCount() == 5);
        String first = "春季新款 连衣裙,夏季T恤 合集,牛仔系列,外套 实拍,配饰 小物";
        assertEquals(first, titles(f.adapter));

        // the load-more row below the grid: the second page follows the first
        AdapterView<?> grid = f.photoViews.compactView;
        // Scrolling to the last item and idling lays out the load-more footer, which is then found
        // by its text.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> more = new ArrayList<>();
        grid.findViewsWithText(more, "加载更多", View.FIND_VIEWS_WITH_TEXT);
        more.get(0).performClick();
        // The second page's two products are appended after the first five, making 7.
        TestSupport.waitFor(() -> f.adapter.getCount() == 7);
        assertEquals(first + ",鞋子 到货,包包 细节图", titles(f.adapter));

        // a pull down at the top loads the first page again
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With the grid at the top, a down at y 0 and an up at y 600 at the same x form a
        // 600-pixel downward pull.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // Once loading ends, the list holds page one alone again: the same 5 titles.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertEquals(first, titles(f.adapter));
    }
}
