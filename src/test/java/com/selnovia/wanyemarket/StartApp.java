/*
 * Walks the app from launch to the main screen as a run that prints and pictures the screens
 * rather than asserting. It follows each newly started screen with TestSupport.next and taps every
 * tab of the main screen. After each step it lets the app's clock run, prints the visible texts
 * and writes a PNG. The BackendServer starts first so that the screens' requests reach it. It is
 * stopped in finally, which also destroys the screens left open.
 */
package com.selnovia.wanyemarket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.MainActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way the device would, against the backend stand-in: the launcher, the
 * first-run guide, then each tab of the main screen. Prints what each screen shows and saves a
 * picture of it under target/screens/. Run with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.startServer();
        try {
            Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
            show(loading, "1-loading");
            System.out.println("   " + TestSupport.visibleTexts(loading.getWindow().getDecorView()));
            Activity guide = TestSupport.next(loading);
            show(guide, "2-guide");
            System.out.println("   " + TestSupport.visibleTexts(guide.getWindow().getDecorView()));
            // a person swipes to the last guide page and taps the skip text
            ((ViewPager) guide.findViewById(R.id.guidViewPager)).setCurrentItem(2);
            // 300 ms of app time lets the page change finish before the tap.
            TestSupport.settle(300);
            guide.findViewById(R.id.tv_countdown).performClick();
            MainActivity main = TestSupport.next(guide);
            // The main screen's content root must hold the pager as its first child and the tab
            // group as its second; the casts fail if that layout changes.
            ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            ViewPager pages = (ViewPager) root.getChildAt(0);
            RadioGroup tabs = (RadioGroup) root.getChildAt(1);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                RadioButton tab = (RadioButton) tabs.getChildAt(i);
                tab.performClick();
                // Numbering from 3 keeps the pictures in screen order after 1-loading and 2-guide:
                // the first tab is saved as 3-tab- followed by its label.
                show(main, (3 + i) + "-tab-" + tab.getText());
                for (int p = 0; p < pages.getChildCount(); p++) {
                    View page = pages.getChildAt(p);
                    // The pager keeps neighbouring pages laid out side by side, and only the page
                    // whose left edge equals the current scroll is on screen: with pages 360 px
                    // wide and scrollX 360, that is the second page.
                    if (page.getLeft() == pages.getScrollX()) {
                        System.out.println("   tab " + tab.getText() + " shows: " + TestSupport.visibleTexts(page));
                    }
                }
            }
        } finally {
            TestSupport.stopServer(server);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // 1.5 s of app time lets animations and delayed posts finish before the picture is taken.
        TestSupport.settle(1500);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
