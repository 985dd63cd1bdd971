/*
 * Drives the home page, its slider and shortcut buttons, and the screens reached from the home and
 * profile pages, in a Robolectric-run MainActivity with native graphics so slide images decode.
 * Each test sets preferences with store and edits backend rows before startApp, because the
 * activity reads them while it starts; a later startApp picks up changed values. The helpers home,
 * started and page read the home fragment's views, the next launched intent and the pager
 * position. Assertions therefore compare short class names, or an action with its data for intents
 * that have no component.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ir.apend.slider.ui.Slider;

import org.junit.Test;

/** Home page and the information screens. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {
    /**
     * Reassigned on every startApp call, so the helpers below always read the most recently
     * started activity.
     */
    MainActivity main;

    /**
     * Searches the home fragment's root view rather than the activity, so it finds only home-page
     * widgets.
     */
    View home(int id) {
        return main.homeFragment.rootView.findViewById(id);
    }

    String started() {
        // getNextStartedActivity consumes the queued intent, so each call sees the next launch,
        // and a click that launched nothing yields null.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Explicit intents report their short class name, such as ".Setting_loc"; implicit ones,
        // which have no component, report the action and the data joined by a space.
        return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getShortClassName();
    }

    /**
     * Reads the main ViewPager's current index; tests expect 1 or 2 after shortcuts that switch
     * pages.
     */
    int page() {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** The branch's slides show their pictures; a tap acts on the slide's click code, and does nothing on a slide the server did not send. */
    @Test
    public void sliderActsOnClickCodes() {
        // Sets slide 3's click code to "3" before startup so the app loads it with the slides; the
        // third child is then expected to open All_user_loc.
        backend.first("slide", r -> r.get("id").equals("3")).put("click", "3");
        // A stored branch phone marks the user as signed in; the empty value stored later signs
        // them out.
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        Slider slider = (Slider) home(R.id.slider);
        // Waits for all three slides and for the last image's drawable, so the images have loaded
        // before descriptions are read and clicks are made.
        waitFor(() -> slider.getChildCount() == 3 && ((ImageView) slider.getChildAt(2)).getDrawable() != null);
        // The content description ends with the slide's image path on the server, which ties child
        // 0 to slide1.
        assertTrue(((ImageView) slider.getChildAt(0)).getContentDescription().toString().endsWith("/app_server/img/slide1.png"));
        slider.getChildAt(0).performClick();
        assertEquals(".Setting_loc", started());
        slider.getChildAt(2).performClick();
        assertEquals(".All_user_loc", started());
        slider.getChildAt(1).performClick();
        // Slide 2's click code switches the pager to page 2 instead of starting an activity.
        assertEquals(2, page());
        // Changing slide 1's code and then restarting shows that click codes are read from the
        // backend on each start: child 0 now opens Support_a.
        backend.first("slide", r -> r.get("id").equals("1")).put("click", "4");
        store("tell_location_adm_loc_abs", "");
        main = startApp();
        Slider signedOut = (Slider) home(R.id.slider);
        waitFor(() -> signedOut.getChildCount() == 3);
        signedOut.getChildAt(2).performClick();
        // Signed out, the slide with code 3 shows the login dialog and launches nothing, so
        // started returns null.
        assertTrue(MainActivity.loginDialog.isShowing());
        assertEquals(null, started());
        signedOut.getChildAt(0).performClick();
        assertEquals(".Support_a", started());
        // With row 3 removed, the slider still shows three children, but the third has no click
        // code and tapping it starts nothing.
        backend.rows("slide").removeIf(r -> r.get("id").equals("3"));
        main = startApp();
        Slider two = (Slider) home(R.id.slider);
        waitFor(() -> two.getChildCount() == 3);
        two.getChildAt(2).performClick();
        assertEquals(null, started());
    }

    /** The home shortcuts. */
    @Test
    public void shortcutsOpenTheirScreens() {
        // Seeds a branch discount of 12 and a reward of 3 so the test can check that the discount
        // form opened by c_buy_game is prefilled with them.
        backend.first("loc", r -> r.get("tell").equals(BRANCH)).putAll(java.util.Map.of("off_now", "12", "etbar_jaize", "3"));
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        // The create-shop card is hidden for this branch; it shows only after the stored phone
        // becomes "1000".
        assertFalse(shown(home(R.id.c_creat_shop)));
        home(R.id.c_buy_game).performClick();
        assertEquals("12", MainActivity.offAllMenuEdit.getText().toString());
        assertEquals("3", MainActivity.freeEtbarEdit.getText().toString());
        assertTrue(shown(MainActivity.settingOffLayout));
        assertEquals(2, page());
        // Opens the category page and waits for its two items, so the new-ad shortcut sees two
        // existing items and offers the upgrade instead of the new-item form.
        MainActivity.showCategoryPage();
        waitFor(() -> MenuListFragment.itemCount == 2);
        home(R.id.re_new_ads_now).performClick();
        assertTrue(shown(MainActivity.upEtbarLayout));
        assertFalse(shown(MainActivity.newMenuLayout));
        home(R.id.li_new_ads).performClick();
        assertEquals(1, page());
        home(R.id.li_new_plus).performClick();
        assertEquals(2, page());
        home(R.id.li_menu_user).performClick();
        assertEquals(".Setting_loc", started());
        home(R.id.re_learn_user).performClick();
        assertEquals(".Show_web_learn_loc", started());
        home(R.id.re_sup).performClick();
        assertEquals(".Support_a", started());

        // Status "3" lifts the limit, and the same shortcut now opens the new-item form without a
        // restart, so the status is read from preferences on each click.
        store("status_adm_loc_abs", "3");
        home(R.id.re_new_ads_now).performClick();
        assertTrue(shown(MainActivity.newMenuLayout));

        // Phone "1000" is the account that shows the create-shop card, and that card leads to the
        // Login screen.
        store("tell_location_adm_loc_abs", "1000");
        main = startApp();
        assertTrue(shown(home(R.id.c_creat_shop)));
        home(R.id.c_creat_shop).performClick();
        assertEquals(".Login", started());
        // Signed out, the discount shortcut shows the login dialog instead of the form.
        store("tell_location_adm_loc_abs", "");
        main = startApp();
        home(R.id.c_buy_game).performClick();
        assertTrue(MainActivity.loginDialog.isShowing());
    }

    /** With the branch's links, share and the store, website and direct icons open them; without, the upgrade prompt. */
    @Test
    public void customerAppLinks() {
        // Signs in with the branch phone so the profile page's app link reaches App_loc; follow
        // returns the activity the click launched.
        main = signIn(startApp(), BRANCH, "1234");
        main.profileFragment.rootView.findViewById(R.id.li_app_user_loc).performClick();
        App_loc app = follow(main, App_loc.class);
        app.findViewById(R.id.re_share_app_loc).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the text is read from the inner intent
        // stored under EXTRA_INTENT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("دانلود اپلیکیشن رستوران نمونه") && shared.endsWith("https://site.example"));
        // Icons and expected links are paired by index, and each tap must open exactly that URL as
        // the intent data.
        int[] icons = {R.id.img_get_bazar, R.id.img_website, R.id.img_get_direkt};
        String[] links = {"https://store.example/a", "https://site.example", "https://site.example/a.apk"};
        for (int i = 0; i < 3; i++) {
            tap(app.findViewById(icons[i]));
            assertEquals(links[i], shadowOf(app).getNextStartedActivity().getData().toString());
        }
        // This icon has no link, so the upgrade panel shows; its button finishes App_loc and opens
        // the credit top-up box on MainActivity.
        app.findViewById(R.id.img_get_myket).performClick();
        assertTrue(shown(app.findViewById(R.id.re_up_etbar_loc)));
        app.findViewById(R.id.txt_btn_up_etbar_loc).performClick();
        assertTrue(app.isFinishing());
        assertTrue(shown(MainActivity.sharjEtbarBoxLayout));
    }

    /** The profile's new-version link opens the update screen, whose store icons follow sh7; each shown icon opens its link. */
    @Test
    public void updateScreenFollowsSh7() {
        main = signIn(startApp(), BRANCH, "1234");
        main.profileFragment.rootView.findViewById(R.id.re_get_new_dl_app).performClick();
        Update_app_loc update = follow(main, Update_app_loc.class);
        // With sh7 left at its stored default, the first store icon is shown and the other store
        // icon is hidden.
        assertTrue(shown(update.findViewById(R.id.img_get_bazar)));
        assertFalse(shown(update.findViewById(R.id.img_get_myket)));
        tap(update.findViewById(R.id.img_get_direkt));
        assertEquals("https://shop.example/admin_app.apk", shadowOf(update).getNextStartedActivity().getData().toString());
        tap(update.findViewById(R.id.img_website));
        assertEquals("https://shop.example", shadowOf(update).getNextStartedActivity().getData().toString());
        // Storing sh7 as "0" and reopening the screen swaps which store icon is shown, and the
        // newly shown icon opens its own link.
        store("sh7_adm_loc_abs", "0");
        update = open(Update_app_loc.class, new Intent());
        assertTrue(shown(update.findViewById(R.id.img_get_myket)));
        update.findViewById(R.id.img_get_myket).performClick();
        assertEquals("https://myket.ir/app/com.example.admin_loc", shadowOf(update).getNextStartedActivity().getData().toString());
    }

    /** Support shows each of the platform's channels, to a newly registered phone too, opens it, and hides the empty ones. */
    @Test
    public void supportShowsStoredChannels() {
        // A newly registered phone is used to show that the support channels do not depend on a
        // branch account.
        main = signIn(startApp(), "09130000000", "secret");
        main.profileFragment.rootView.findViewById(R.id.li_suport).performClick();
        Support_a support = follow(main, Support_a.class);
        assertEquals("02188888888", ((TextView) support.findViewById(R.id.txt_tell)).getText().toString());
        // Channels with empty values stay hidden, and img_eta is expected to be one of them.
        assertFalse(shown(support.findViewById(R.id.img_eta)));
        tap(support.findViewById(R.id.img_whatsapp));
        assertEquals("https://wa.example/1", shadowOf(support).getNextStartedActivity().getData().toString());
        tap(support.findViewById(R.id.img_instagram));
        assertEquals("https://insta.example/shop", shadowOf(support).getNextStartedActivity().getData().toString());
    }

    /** The rules screen shows the branch's fee text, hidden with the store flag. */
    @Test
    public void rulesShowFeeText() {
        main = signIn(startApp(), BRANCH, "1234");
        main.profileFragment.rootView.findViewById(R.id.li_maharat_my).performClick();
        Ghavanin rules = follow(main, Ghavanin.class);
        // The fee text comes from the branch data; storing bazar_check as "1" hides it the next
        // time the screen opens.
        assertEquals("کارمزد هر سفارش ۲ درصد", ((TextView) rules.findViewById(R.id.tarfe)).getText().toString());
        store("bazar_check_adm_loc_abs", "1");
        assertFalse(shown(open(Ghavanin.class, new Intent()).findViewById(R.id.tarfe)));
    }

    /** The tutorial page loads with JavaScript; back walks its history before leaving. */
    @Test
    public void tutorialWalksBack() {
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        home(R.id.re_learn_user).performClick();
        Show_web_learn_loc learn = follow(main, Show_web_learn_loc.class);
        WebView web = learn.findViewById(R.id.webview);
        // The shadow records the last URL loaded; the tutorial opens this fixed address with
        // JavaScript enabled.
        assertEquals("https://shop.example/blog/app-tutorials", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Two history entries make back navigation possible, so the first back press calls goBack
        // and keeps the activity open, which the shadow records as one goBack call.
        shadowOf(web).pushEntryToHistory("https://shop.example/blog/app-tutorials");
        shadowOf(web).pushEntryToHistory("https://shop.example/blog/lesson-1");
        learn.onBackPressed();
        assertFalse(learn.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The second press finishes the activity, so the screen leaves after walking back once.
        learn.onBackPressed();
        assertTrue(learn.isFinishing());
    }
}
