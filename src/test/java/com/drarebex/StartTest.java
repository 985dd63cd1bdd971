package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
public class StartTest extends AppTestBase {
    /** Splash leads to MainActivity on Home; each bottom navigation item, shown with its word, switches pages; a screenshot of each; back from a swiped-to page lands on Home. */
    @Test
    public void startLandsOnHomeAndNavigates() throws Exception {
        store("tell_location_adm_loc_abs", BRANCH);
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(3, pager.getCurrentItem());
        int[] items = {R.id.action_profile, R.id.action_lavazem_janebi, R.id.action_agahi, R.id.action_cate};
        String[] names = {"profile", "orders", "menu", "home"};
        assertEquals("پروفایل\nسفارش ها\nمنو\nخانه\n", text(nav));
        for (int page = 0; page < 4; page++) {
            tap(nav.findViewById(items[page]));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
            screenshot(main, names[page]);
        }
        pager.setCurrentItem(1);
        main.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals("برای خروج دوبار دکمه برگشت را بزنید", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    static void screenshot(MainActivity main, String name) throws Exception {
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/page_" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(new File("target/page_" + name + ".png").length() > 0);
    }
}
