/*
 * Robolectric tests that drive the app from Splash through MainActivity's profile page and the
 * screens it opens. After each step they check the views, the stored preferences and the backend's
 * rows. Most tests store a phone first so that Splash takes the signed-in path, then start the
 * app, click through views, and use waitFor wherever a network reply must arrive before asserting.
 * The helpers profile, fromProfile and openLogin share the main field, which each test sets to the
 * running MainActivity.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;

/** Sign-in, profile, credit, shop profile and payments against the stand-in backend. */
public class AccountTest extends AppTestBase {
    /**
     * Set by each test directly or through fromProfile and openLogin, and read by profile.
     */
    MainActivity main;

    /**
     * Works only after main is set and its profile fragment has built its root view.
     */
    View profile(int id) {
        return main.profileFragment.rootView.findViewById(id);
    }

    /**
     * Returns the backend's row for the branch. Tests put values into it before starting the app,
     * and the next request sees them, as the status put in registersNewPhone shows.
     */
    Map<String, String> loc() {
        return backend.first("loc", r -> r.get("tell").equals(BRANCH));
    }

    /** Starts signed in as the seeded branch and opens the screen of a profile page item. */
    <T extends Activity> T fromProfile(int item, Class<T> type) {
        // With the branch phone stored, Splash loads the branch before MainActivity opens.
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        MainActivity.showProfilePage();
        profile(item).performClick();
        return follow(main, type);
    }

    Login openLogin() {
        main = startApp();
        return openLogin(main);
    }

    /**
     * The login screen opens from the profile page's login text, so the profile page is shown
     * first.
     */
    Login openLogin(MainActivity main) {
        MainActivity.showProfilePage();
        profile(R.id.txt_login_pro).performClick();
        return follow(main, Login.class);
    }

    /** After a paid account logs out, a new phone registers with a password, and the app restarts signed in to its own unpaid account. */
    @Test
    public void registersNewPhone() {
        // Status 3 can reach preferences only through Splash's load, so the assertion below proves
        // the reply was copied before MainActivity read it.
        loc().put("status", "3");
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        assertEquals("3", prefs().getString("status_adm_loc_abs", null));
        // After logout the login prompt is shown, and the login screen opens from it.
        profile(R.id.txt_exit).performClick();
        Login login = openLogin(main);
        assertTrue(shown(profile(R.id.login_pro)));
        // The phone checks run in order: empty, then a wrong length (10 digits here), then a valid
        // 11-digit number, which reveals the password field.
        submit(login, "", "");
        assertEquals("لطفا شماره موبایل را وارد کنید!", toast());
        submit(login, "0913000000", "");
        assertTrue(toast().startsWith("شماره موبایل باید یازده رقم باشد"));
        submit(login, "09130000000", "");
        waitFor(() -> shown(login.findViewById(R.id.edt_pass)));
        // The same phone with the password field now visible but empty asks for a password.
        submit(login, "09130000000", "");
        assertEquals("لطفا پسوردی برای خود وارد کنید!", toast());
        submit(login, "09130000000", "secret");
        // Registering finishes Login, stores the new phone and restarts the app through Splash.
        waitFor(() -> login.isFinishing());
        assertEquals("09130000000", prefs().getString("tell_location_adm_loc_abs", null));
        assertEquals("secret", backend.first("loc", r -> r.get("tell").equals("09130000000")).get("pass"));
        Splash splash = follow(login, Splash.class);
        main = follow(splash, MainActivity.class);
        assertFalse(shown(profile(R.id.login_pro)));
        // The new account has no name, so the account line starts with a space followed by the
        // phone in Persian digits.
        assertEquals(" شما با شماره ۰۹۱۳۰۰۰۰۰۰۰ وارد حساب خود شده اید.", ((TextView) profile(R.id.name_tell_login)).getText().toString());
        // A new account starts at status 0, which shows the edit panel (index 0 in
        // statusPanelsFollowStatus).
        assertEquals("0", prefs().getString("status_adm_loc_abs", null));
        assertTrue(shown(profile(R.id.li_status_edit_prfile)));
    }

    /** A known phone signs in with its password (a wrong one is refused), and the restart loads the branch's stored information. */
    @Test
    public void signsInKnownPhone() {
        Login login = openLogin();
        // A known phone also reveals the password field first.
        submit(login, BRANCH, "");
        waitFor(() -> shown(login.findViewById(R.id.edt_pass)));
        submit(login, BRANCH, "wrong");
        waitFor(() -> toast().startsWith("شماره تماس یا پسورد وارد شده اشتباه است"));
        // A wrong password leaves the stored phone empty, so the app stays signed out.
        assertEquals("", prefs().getString("tell_location_adm_loc_abs", null));
        submit(login, BRANCH, "1234");
        waitFor(() -> login.isFinishing());
        assertEquals(BRANCH, prefs().getString("tell_location_adm_loc_abs", null));
        assertEquals("", prefs().getString("sh1_adm_loc_abs", null)); // the password is not kept on the device
        // The restart goes through Splash, whose load brings the branch name into the account
        // line.
        main = follow(follow(login, Splash.class), MainActivity.class);
        assertEquals("رستوران نمونه شما با شماره ۰۹۱۲۰۰۰۰۰۰۱ وارد حساب خود شده اید.", ((TextView) profile(R.id.name_tell_login)).getText().toString());
        assertTrue(shown(profile(R.id.li_status_ok_prfile)));
        // Status, city and support phone are joined with bars so that one assertion checks all
        // three loaded values.
        assertEquals("2|tehran_city|02188888888", prefs().getString("status_adm_loc_abs", null) + "|" + prefs().getString("city_en_adm_loc_abs", null)
                + "|" + prefs().getString("tell_sup_app_adm_loc_abs", null));
    }

    /** When the branch's information can't be loaded, the app starts with what is stored. */
    @Test
    public void startsWithStoredWhenLoadFails() {
        // The stored name differs from the backend's name, so seeing it proves that nothing was
        // loaded over it.
        store("tell_location_adm_loc_abs", BRANCH, "name_location_adm_loc_abs", "کافه قدیم");
        // The backend property is pointed at an address with no backend, so the load fails and
        // MainActivity still opens.
        System.setProperty("backend.url", "http://127.0.0.1:9");
        main = startApp();
        assertEquals("کافه قدیم شما با شماره ۰۹۱۲۰۰۰۰۰۰۱ وارد حساب خود شده اید.", ((TextView) profile(R.id.name_tell_login)).getText().toString());
    }

    /** The account line, the stored credit, refreshing it; status 2 with enough credit becomes 3. */
    @Test
    public void profileRefreshesCredit() {
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        assertEquals("رستوران نمونه شما با شماره ۰۹۱۲۰۰۰۰۰۰۱ وارد حساب خود شده اید.", ((TextView) profile(R.id.name_tell_login)).getText().toString());
        assertTrue(shown(profile(R.id.li_status_ok_prfile)));
        // The credit is raised only in the backend; the app's copy changes only after the refresh
        // click.
        backend.setWallet(BRANCH, 300000);
        profile(R.id.li_refresh_emtiaz).performClick();
        // 300000 shows as "۳۰۰,۰۰۰", grouped and in Persian digits, once the refresh reply
        // arrives.
        waitFor(() -> ((TextView) profile(R.id.num_emtiaz)).getText().toString().equals("۳۰۰,۰۰۰"));
        // With the raised credit, status 2 becomes 3, so the status-2 panel hides and both new
        // values are stored.
        assertFalse(shown(profile(R.id.li_status_ok_prfile)));
        assertEquals("3", prefs().getString("status_adm_loc_abs", null));
        assertEquals("300000", prefs().getString("etbar_location_adm_loc_abs", null));
    }

    /** Each status shows its own panel, and an unknown one none. */
    @Test
    public void statusPanelsFollowStatus() {
        int[] panels = {R.id.li_status_edit_prfile, R.id.li_status_check_prfile, R.id.li_status_ok_prfile};
        // Each case pairs a backend status with the index of the panel that should show, and
        // status 7 expects none.
        String[][] cases = {{"0", "0"}, {"1", "1"}, {"2", "2"}, {"7", null}};
        for (String[] c : cases) {
            loc().put("status", c[0]);
            // The app restarts for every case, so Splash reloads each status.
            store("tell_location_adm_loc_abs", BRANCH);
            main = startApp();
            for (int i = 0; i < 3; i++) {
                // The message names the status and the panel index, so a failing case can be
                // identified.
                assertEquals(c[0] + " panel " + i, c[1] != null && Integer.parseInt(c[1]) == i, shown(profile(panels[i])));
            }
        }
    }

    /** Logging out leaves the demo account and the login prompt. */
    @Test
    public void logsOut() {
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        profile(R.id.txt_exit).performClick();
        // Logout stores "1000" rather than clearing the phone, and Splash then skips the load as
        // it does for an empty phone.
        assertEquals("1000", prefs().getString("tell_location_adm_loc_abs", null));
        assertTrue(shown(profile(R.id.login_pro)));
        assertFalse(shown(profile(R.id.show_profile)));
    }

    /** The top-up box's presets, its minimum, and the top-up page opened in the browser (which credits nothing). */
    @Test
    public void topUpOpensPaymentPage() throws Exception {
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        profile(R.id.txt_use_emtiaz).performClick();
        assertTrue(shown(MainActivity.sharjEtbarBoxLayout));
        // A preset fills the amount field with its full value.
        main.findViewById(R.id.txt_price_1m).performClick();
        assertEquals("1000000", MainActivity.priceSharjEdit.getText().toString());
        // An amount below the minimum is reset to 250000 by the go button, which shows the
        // low-price note and a toast instead of opening a page.
        MainActivity.priceSharjEdit.setText("100000");
        MainActivity.goSharjText.performClick();
        assertEquals("250000", MainActivity.priceSharjEdit.getText().toString());
        assertTrue(shown(main.findViewById(R.id.txt_low_price)));
        assertEquals("مبلغ افزایش اعتبار حداقل 250,000 تومان می باشد!", toast());
        // A valid preset then opens the browser with the phone and amount in the query, and the
        // box closes.
        main.findViewById(R.id.txt_price_500).performClick();
        MainActivity.goSharjText.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getData().toString();
        assertTrue(url, url.endsWith("/app_server/admin_loc/request_sharj_etbar_loc.php?tlo=" + BRANCH + "&p=500000"));
        assertFalse(shown(MainActivity.sharjEtbarBoxLayout));
        // The path of the browser URL is fetched from the test backend to check that the page
        // reports no payment.
        try (InputStream page = new URL(backend.url() + new URL(url).getFile()).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("پرداخت انجام نشد"));
        }
        // Opening the page credits nothing, so wallet_loc stays "0".
        assertEquals("0", backend.first("loc", r -> r.get("tell").equals(BRANCH)).get("wallet_loc"));
    }

    /** The shop profile form: its checks, the province then city picker with search, paging and refresh, and the submit. */
    @Test
    public void editsShopProfile() throws Exception {
        // Emptying the name, address and location makes each form check fire in turn.
        loc().putAll(Map.of("status", "0", "name", "", "address", "", "ostan_fa", "", "city_fa", ""));
        Up_profile up = fromProfile(R.id.txt_edit_pro, Up_profile.class);
        View submit = up.findViewById(R.id.re_login);
        // Each click reports the first missing field: name, then password, then province and city,
        // then address.
        submit.performClick();
        assertEquals("لطفا نام فروشگاه خود را وارد کنید!", toast());
        ((EditText) up.findViewById(R.id.edt_name_main_edit)).setText("کافه نو");
        submit.performClick();
        assertEquals("لطفا پسوردی برای خود وارد کنید!", toast());
        ((EditText) up.findViewById(R.id.edt_pass_s)).setText("4321");
        submit.performClick();
        assertEquals("لطفا استان و شهر خود را وارد کنید!", toast());

        // Twenty-five provinces are added to those already in the backend, and the grid loads 20
        // at first.
        for (int i = 0; i < 25; i++) {
            backend.seed("ostan\tusername=p" + i + "\tname=استان " + i + "\tstatus=0\tparent=");
        }
        up.findViewById(R.id.txt_ostan_loc).performClick();
        GridView list = up.findViewById(R.id.grid_ostan);
        waitFor(() -> list.getCount() == 20);
        // Selecting the last loaded row makes the grid fetch the next page, which brings the total
        // to 27.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 27);
        // Pull-to-refresh drops the grid back to the first 20, and paging works again afterwards.
        pull(up.findViewById(R.id.refresh_ostan));
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        waitFor(() -> list.getCount() == 27);
        ((EditText) up.findViewById(R.id.edt_search)).setText("تهر");
        // The search narrows the grid to one province, and both the adapter count and the drawn
        // rows are checked.
        waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        // Picking the province switches the grid to its cities, which are still filtered by the
        // search text.
        row(list, "تهران").findViewById(R.id.txt_ostan).performClick();
        waitFor(() -> list.getCount() == 1 && text(list).equals("تهران\n"));
        ((EditText) up.findViewById(R.id.edt_search)).setText("");
        waitFor(() -> list.getChildCount() == 2);
        row(list, "کرج").findViewById(R.id.txt_ostan).performClick();
        // Picking a city closes the selection box.
        assertFalse(shown(up.findViewById(R.id.re_box_select_ostan)));
        submit.performClick();
        assertEquals("لطفا آدرس دقیق خود را وارد کنید!", toast());
        ((EditText) up.findViewById(R.id.edt_address)).setText("میدان آزادی");
        submit.performClick();
        // The title changes once the backend accepts the profile.
        waitFor(() -> "پروفایل شما در حال بررسی...".equals(((TextView) up.findViewById(R.id.txt_title)).getText().toString()));
        Map<String, String> loc = loc();
        // The row now holds the new name, the password, the English province and city names, and
        // status 1.
        assertEquals("کافه نو|4321|tehran|karaj|1", loc.get("name") + "|" + loc.get("pass") + "|" + loc.get("ostan_en") + "|" + loc.get("city_en") + "|" + loc.get("status"));
        // Preferences take status 1 but keep sh1 empty.
        assertEquals("1|", prefs().getString("status_adm_loc_abs", null) + "|" + prefs().getString("sh1_adm_loc_abs", null));
        // The profile fragment's account line shows the new name without a restart.
        assertEquals("کافه نو شما با شماره ۰۹۱۲۰۰۰۰۰۰۱ وارد حساب خود شده اید.", ProfileFragment.accountInfoText.getText().toString());
        assertTrue(shown(ProfileFragment.statusCheckLayout));
    }

    /** A branch with a stored province and city that changes only its name sends them again. */
    @Test
    public void editsNameKeepingLocation() {
        // Only the status changes here, and the seeded province and city must be sent back
        // unchanged.
        loc().put("status", "0");
        Up_profile up = fromProfile(R.id.txt_edit_pro, Up_profile.class);
        ((EditText) up.findViewById(R.id.edt_name_main_edit)).setText("کافه نو");
        ((EditText) up.findViewById(R.id.edt_pass_s)).setText("4321");
        up.findViewById(R.id.re_login).performClick();
        waitFor(() -> "کافه نو".equals(loc().get("name")));
        // All four location fields still match the seeded values after the save.
        assertEquals("tehran|تهران|tehran_city|تهران", loc().get("ostan_en") + "|" + loc().get("ostan_fa") + "|" + loc().get("city_en") + "|" + loc().get("city_fa"));
        // Preferences pick up status 1 along with the stored location.
        waitFor(() -> "1".equals(prefs().getString("status_adm_loc_abs", null)));
        assertEquals("tehran|tehran_city", prefs().getString("ostan_en_adm_loc_abs", null) + "|" + prefs().getString("city_en_adm_loc_abs", null));
    }

    /** The demo account cannot send the shop profile. */
    @Test
    public void demoAccountCannotEditShopProfile() {
        // The demo phone is refused before any field check; the form is empty, yet the demo toast
        // appears rather than the missing-name one.
        store("tell_location_adm_loc_abs", "1000", "status_adm_loc_abs", "0");
        main = startApp();
        Up_profile up = open(Up_profile.class, new Intent());
        up.findViewById(R.id.re_login).performClick();
        assertTrue(toast().startsWith("شما در حالت کاربر آزمایشی هستید"));
    }

    /** The payments with their kinds, paging once eight rows show, and pull-to-refresh. */
    @Test
    public void listsPayments() throws Exception {
        Pay_list_loc pays = fromProfile(R.id.li_pay_loc, Pay_list_loc.class);
        GridView grid = pays.findViewById(R.id.grid_address);
        // The branch's seeded payments are drawn as three rows.
        waitFor(() -> grid.getChildCount() == 3);
        TextView topUp = row(grid, "افزایش اعتبار: ۲۵۰,۰۰۰ تومان").findViewById(R.id.txt_price_type);
        // The amount's text colour tells a top-up apart from a withdrawal.
        assertEquals(Color.parseColor("#42A0E6"), topUp.getCurrentTextColor());
        assertTrue(text(row(grid, "افزایش اعتبار")).contains("اعتبار قبلی شما: ۰ تومان"));
        assertEquals(Color.parseColor("#F44336"), ((TextView) row(grid, "برداشت: ۸,۵۰۰ تومان").findViewById(R.id.txt_price_type)).getCurrentTextColor());
        // A deposit row shows its description line.
        assertTrue(text(row(grid, "واریزی: ۴,۰۰۰ تومان")).contains("توضیحات: تسویه فروش"));

        // Ten more deposits of 1000 to 1009 give 13 rows after the refresh and paging, and 1009
        // shows as "۱,۰۰۹".
        for (int i = 0; i < 10; i++) {
            backend.seed("pay\ttell_loc=" + BRANCH + "\tprice=" + (1000 + i) + "\ttype_pay=11\tdate_sh=1405/09/21\tdate=\tdesc_pay=فروش");
        }
        pull(pays.findViewById(R.id.refresh_address));
        waitFor(() -> grid.getCount() == 13);
        assertTrue(text(grid).contains("واریزی: ۱,۰۰۹ تومان"));
    }

    /** A later page that answers after a refresh is dropped; a reply that is no list ends the wait and offers retry. */
    @Test
    public void paymentsDropStaleAndBadReplies() throws Exception {
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        // The real backend property is saved so that it can be restored once the slow reply has
        // been requested.
        String real = System.getProperty("backend.url");
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            rows.append(i > 0 ? "," : "").append("{\"id\":\"").append(i).append("\",\"tell_loc\":\"\",\"price\":\"1000\",\"type_pay\":\"11\",\"date_sh\":\"\",\"date\":\"\",\"desc_pay\":\"دیرهنگام\"}");
        }
        // Every request now receives ten rows after the delay given here.
        serveAll(rows.append("]").toString(), 300);
        MainActivity.showProfilePage();
        profile(R.id.li_pay_loc).performClick();
        Pay_list_loc pays = follow(main, Pay_list_loc.class);
        GridView grid = pays.findViewById(R.id.grid_address);
        // The test waits until the list has moved to page index 1 before switching the backend
        // back.
        waitFor(() -> pays.pageIndex == 1);
        System.setProperty("backend.url", real);
        // The refresh goes to the real backend and shows its three rows.
        pull(pays.findViewById(R.id.refresh_address));
        waitFor(() -> grid.getCount() == 3);
        // The sleep outlasts the slow reply and idle runs its callback, after which the grid must
        // still hold only the refreshed rows.
        Thread.sleep(600);
        idle();
        assertEquals(3, grid.getCount());
        assertFalse(text(grid).contains("دیرهنگام"));

        // A reply that is not a JSON list ends the wait and shows the retry layout.
        serveAll("<html>error</html>", 0);
        pull(pays.findViewById(R.id.refresh_address));
        waitFor(() -> shown(pays.findViewById(R.id.re_refresh_agin_address)));
        assertFalse(shown(pays.findViewById(R.id.re_wait_address)));
    }
}
