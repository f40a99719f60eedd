/*
 * Starts the app under Robolectric against the server stand-in (StubServer) and shows what its
 * first screen holds: every visible text, and a screenshot in target/start-screen.png.
 * Not part of the normal test run (pom.xml excludes it); start it with
 *   mvn -q test -Dtest=StartApp
 * Optional: -Dstart.user=13800000000 -Dstart.password=123456 signs that user in first, through the
 * real login request, so the screen opens as it does for a returning user.
 */
package stub.server;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.app.AppConfig;
import com.brivanix.app.MainActivity;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String user = System.getProperty("start.user");
        if (user != null) {
            Map<String, String> form = new HashMap<>();
            form.put("username", user);
            form.put("password", System.getProperty("start.password", ""));
            String reply = HttpHelper.postForm("http://api.demo.example/login/index.html", form, false);
            User u = new Gson().fromJson(reply, User.class);
            System.out.println("login " + user + ": " + reply);
            if (u != null && u.uid > 0) CacheStore.put(CacheKeys.Account, u);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForWork();

        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);

        System.out.println("user: " + (AppConfig.currentUser == null ? "none" : AppConfig.currentUser.username));
        System.out.println("requests: " + StubServer.requests().size());
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("texts on the screen:");
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Runs the main looper until no new request has reached the server for 1.5 s (30 s at most). */
    static void waitForWork() throws InterruptedException {
        int seen = -1, quiet = 0;
        for (int i = 0; i < 300 && quiet < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            int n = StubServer.requests().size();
            quiet = n == seen ? quiet + 1 : 0;
            seen = n;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                String id = "";
                try {
                    if (view.getId() != View.NO_ID) id = "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
                } catch (Exception e) {
                    // an id made in code has no name
                }
                System.out.println("  " + id + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
