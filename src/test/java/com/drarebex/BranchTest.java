/*
 * Scenario tests for the branch administrator's screens, each run against a freshly seeded
 * backend. Most store the branch phone in preferences, start the app, open a screen from the
 * profile page, act on its views, then check both what shows and what the backend's rows hold.
 * loc() and user() return the backend's live rows, so a test can change seed data before the app
 * loads it and read back what a save wrote. Replies arrive on the client's threads, hence waitFor;
 * toast() sees only the latest toast, so each check follows the action that raised it.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

/** Branch settings, customers and delivery areas against the stand-in backend. */
public class BranchTest extends AppTestBase {
    /**
     * A field because fromProfile sets it and savesSettings keeps using it after signing out and
     * in.
     */
    MainActivity main;

    <T extends android.app.Activity> T fromProfile(int item, Class<T> type) {
        // Always starts the app afresh, so preferences must be stored before the call.
        main = startApp();
        main.profileFragment.rootView.findViewById(item).performClick();
        return follow(main, type);
    }

    Map<String, String> loc() {
        // The branch row whose tell is BRANCH; it is the backend's live map, so putAll on it
        // changes what the app loads.
        return backend.first("loc", r -> r.get("tell").equals(BRANCH));
    }

    Map<String, String> user(String phone) {
        // user rows are matched by username, which holds the customer's phone.
        return backend.first("user", r -> r.get("username").equals(phone));
    }

    static void type(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static String shownText(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The form shows the branch's values and switch states; a valid save reaches the backend and the preferences, and shows again after signing out and in. */
    @Test
    public void savesSettings() {
        // Changed before the app starts, so the form loads these values in place of the seed's.
        loc().putAll(Map.of("off_now", "10", "edt_time1", "26", "type_pay_order_user", "1", "edt_price_all_pike", "20000"));
        store("tell_location_adm_loc_abs", BRANCH);
        Setting_loc settings = fromProfile(R.id.li_adress_user, Setting_loc.class);
        assertEquals("10", shownText(settings, R.id.edt_off_all_menu));
        // The stored hour 26 is expected to show as 2, and the save below writes 2 back.
        assertEquals("2", shownText(settings, R.id.edt_time1));
        assertEquals("20000", shownText(settings, R.id.edt_price_all_pike));
        // type_pay_order_user 1 shows as an unchecked switch with the red message; checking it
        // turns the message green.
        assertFalse(((Switch) settings.findViewById(R.id.switch_type_pay)).isChecked());
        assertEquals("پرداخت حضوری غیر فعال است", shownText(settings, R.id.txt_show_type_pay_loc));
        assertEquals(Color.parseColor("#F44336"), ((TextView) settings.findViewById(R.id.txt_show_type_pay_loc)).getCurrentTextColor());
        ((Switch) settings.findViewById(R.id.switch_type_pay)).setChecked(true);
        assertEquals(Color.parseColor("#64B506"), ((TextView) settings.findViewById(R.id.txt_show_type_pay_loc)).getCurrentTextColor());
        ((Switch) settings.findViewById(R.id.switch_loc)).setChecked(false);
        assertEquals("سرویس دهی شما غیر فعال شده است", shownText(settings, R.id.txt_show_status_loc));
        type(settings, R.id.edt_min_price, "50000");
        type(settings, R.id.edt_sh_kart, "6037990000000000");
        settings.findViewById(R.id.re_login).performClick();
        waitFor(() -> "تنظیمات به روزرسانی شد".equals(shownText(settings, R.id.txt_title)));
        assertEquals("تنظیمات به روزرسانی شد", toast());
        // One joined string checks eight columns: discount and pike price kept from the load, the
        // typed minimum, the hour saved as 2, type_pay 0 from the checked switch, and active_loc
        // 100 from the unchecked service switch.
        assertEquals("10|50000|2|14|0|0|100|20000", loc().get("off_now") + "|" + loc().get("min_price_order_loc") + "|" + loc().get("edt_time1") + "|"
                + loc().get("edt_time2") + "|" + loc().get("type_pay_order_user") + "|" + loc().get("active_send_by_pike") + "|" + loc().get("active_loc")
                + "|" + loc().get("edt_price_all_pike"));
        // The save is also expected to copy the status and minimum into preferences.
        assertEquals("100", prefs().getString("status_location_adm_loc_abs", null));
        assertEquals("50000", prefs().getString("min_sabad_kharid_loc_adm_loc_abs", null));

        // Signing out and in reloads everything through Splash, so the second form shows what the
        // backend kept, not what was left in memory.
        main.profileFragment.rootView.findViewById(R.id.txt_exit).performClick();
        main = signIn(main, BRANCH, "1234");
        main.profileFragment.rootView.findViewById(R.id.li_adress_user).performClick();
        Setting_loc again = follow(main, Setting_loc.class);
        assertFalse(((Switch) again.findViewById(R.id.switch_loc)).isChecked());
        assertEquals("50000", shownText(again, R.id.edt_min_price));
        assertEquals("6037990000000000", shownText(again, R.id.edt_sh_kart));
        assertTrue(((Switch) again.findViewById(R.id.switch_type_pay)).isChecked());
        // Saving the reloaded form unchanged must keep active_loc 100, type_pay 0 and the card
        // number.
        again.findViewById(R.id.re_login).performClick();
        waitFor(() -> "تنظیمات به روزرسانی شد".equals(shownText(again, R.id.txt_title)));
        assertEquals("100|0|6037990000000000", loc().get("active_loc") + "|" + loc().get("type_pay_order_user") + "|" + loc().get("edt_sh_kart"));
    }

    /** The ten checks stop the save in the code's order, each with its message. */
    @Test
    public void settingsChecksInOrder() {
        // Each step removes the previous check's cause and keeps the next one's, so every toast
        // shows which check fires first.
        store("tell_location_adm_loc_abs", BRANCH);
        Setting_loc settings = fromProfile(R.id.li_adress_user, Setting_loc.class);
        View save = settings.findViewById(R.id.re_login);
        type(settings, R.id.edt_off_all_menu, "");
        save.performClick();
        assertEquals("درصد تخفیف روی کل منو را مشخص کنید!", toast());
        type(settings, R.id.edt_off_all_menu, "5");
        // The support field stays empty through the hour steps, so once all four hours are filled
        // the save stops at the support-phone check.
        type(settings, R.id.edt_sup1, "");
        // submitState 1 marks a save in progress, and any save is refused with the wait message
        // until it is back to 0.
        settings.submitState = "1";
        save.performClick();
        assertEquals("لطفا صبر کنید!", toast());
        settings.submitState = "0";
        // An empty stored branch phone counts as signed out; 1000 counts as the demo account.
        store("tell_location_adm_loc_abs", "");
        save.performClick();
        assertEquals("لطفا وارد حساب کاربری بشید!", toast());
        store("tell_location_adm_loc_abs", "1000");
        save.performClick();
        assertTrue(toast().startsWith("شما در حالت کاربر آزمایشی هستید"));
        store("tell_location_adm_loc_abs", BRANCH);
        int[] hours = {R.id.edt_time1, R.id.edt_time2, R.id.edt_time3, R.id.edt_time4};
        // Each row gives morning start, morning end, evening start and evening end, then the toast
        // expected for that combination.
        String[][] steps = {
                {"", "", "", "", "لطفا ساعات کاری شیفت صبح یا شیفت عصر را وارد کنید!"},
                {"8", "", "", "", "لطفا زمان  پایان شیفت صبح را وارد کنید!"},
                {"", "14", "", "", "لطفا زمان  شروع شیفت صبح را وارد کنید!"},
                {"8", "14", "16", "", "لطفا زمان  پایان شیفت عصر را وارد کنید!"},
                {"8", "14", "", "22", "لطفا زمان  شروع شیفت عصر را وارد کنید!"},
                {"8", "14", "16", "22", "وارد کردن یک شماره تماس پشتیبانی الزامی است!"}};
        for (String[] step : steps) {
            for (int i = 0; i < 4; i++) {
                type(settings, hours[i], step[i]);
            }
            save.performClick();
            assertEquals(step[4], toast());
        }
        // No step got past the checks, so the backend keeps its own edt_time4 instead of the typed
        // 22.
        assertEquals("23", loc().get("edt_time4"));
    }

    /** The branch's customers, search by name and by phone, not-found texts. */
    @Test
    public void listsAndSearchesCustomers() {
        store("tell_location_adm_loc_abs", BRANCH);
        All_user_loc users = fromProfile(R.id.li_user_loc, All_user_loc.class);
        GridView grid = users.findViewById(R.id.grid_address);
        // The seed holds three customers for this branch.
        waitFor(() -> grid.getChildCount() == 3);
        String hasan = text(row(grid, "حسن کریمی (09350000003)"));
        // Credit shows in Persian digits with thousands separators, and the blocked and verified
        // states as text.
        assertTrue(hasan, hasan.contains("اعتبار مشتری: ۱۲۰,۰۰۰ تومان\nوضعیت احراز هویت: تایید شده\nوضعیت بلاک: مشتری بلاک است"));
        assertTrue(text(row(grid, "مریم احمدی")).contains("اعتبار مشتری: بدون اعتبار"));
        type(users, R.id.edt_search, "مریم");
        waitFor(() -> grid.getChildCount() == 1 && text(grid).contains("مریم احمدی"));
        // Switches the search to phone numbers; the label turning white marks that mode.
        users.findViewById(R.id.txt_tell_search).performClick();
        // A prefix of all three customers' phones, so every row comes back.
        type(users, R.id.edt_search, "0935000000");
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Color.WHITE, ((TextView) users.findViewById(R.id.txt_tell_search)).getCurrentTextColor());
        // No customer's phone starts with 0912, so the not-found view shows and the adapter
        // empties.
        type(users, R.id.edt_search, "0912");
        waitFor(() -> shown(users.findViewById(R.id.li_notFound_address)));
        assertEquals("مشتری پیدا نشد!", shownText(users, R.id.txt_info_search));
        assertEquals(0, grid.getCount());
    }

    /** A search's reply that comes after a newer search was typed is dropped. */
    @Test
    public void staleCustomerSearchIsDropped() throws Exception {
        store("tell_location_adm_loc_abs", BRANCH);
        All_user_loc users = fromProfile(R.id.li_user_loc, All_user_loc.class);
        GridView grid = users.findViewById(R.id.grid_address);
        waitFor(() -> grid.getChildCount() == 3);
        type(users, R.id.edt_search, "مریم");
        // From here every request waits a second and gets an empty list, while the first search's
        // reply from the real backend is already on its way.
        serveAll("[]", 1000);
        type(users, R.id.edt_search, "مریم ن");
        // After half a second the first reply is queued on the main looper but the slow one hasn't
        // arrived; idle delivers only the stale reply, which must not fill the grid.
        Thread.sleep(500);
        idle();
        assertEquals(0, grid.getCount());
        waitFor(() -> shown(users.findViewById(R.id.li_notFound_address)));
    }

    /** Customers page once eight rows show; a failed request offers retry. */
    @Test
    public void pagesCustomersAndRetries() throws Exception {
        // Ten more customers make thirteen, more than a page of eight, so a count of 13 means the
        // second page loaded too.
        for (int i = 0; i < 10; i++) {
            backend.seed("user\ttell_location=" + BRANCH + "\tusername=0936000000" + i + "\tname=مشتری " + i + "\tetbar_user=0\tok_user_profile=0\tstatus=0");
        }
        store("tell_location_adm_loc_abs", BRANCH);
        All_user_loc users = fromProfile(R.id.li_user_loc, All_user_loc.class);
        GridView grid = users.findViewById(R.id.grid_address);
        // getCount counts the adapter's items, laid out or not.
        waitFor(() -> grid.getCount() == 13);
        String url = System.getProperty("backend.url");
        // A local port the test expects to refuse the connection, so the pull-to-refresh request
        // fails and the retry view shows.
        System.setProperty("backend.url", "http://127.0.0.1:9");
        pull(users.findViewById(R.id.refresh_address));
        waitFor(() -> shown(users.findViewById(R.id.re_refresh_agin_address)));
        // Restored before the retry tap so that request reaches the backend again.
        System.setProperty("backend.url", url);
        users.findViewById(R.id.re_refresh_agin_address).performClick();
        waitFor(() -> grid.getCount() == 13);
    }

    /** Blocking and verifying a customer, and undoing both. */
    @Test
    public void blocksAndVerifiesCustomers() {
        store("tell_location_adm_loc_abs", BRANCH);
        All_user_loc users = fromProfile(R.id.li_user_loc, All_user_loc.class);
        GridView grid = users.findViewById(R.id.grid_address);
        waitFor(() -> grid.getChildCount() == 3);
        // The same button toggles: it blocks a customer who isn't blocked and, below, unblocks the
        // one who is; the verify button likewise sets and clears ok_user_profile.
        row(grid, "مریم احمدی").findViewById(R.id.txt_block_user).performClick();
        waitFor(() -> "1".equals(user("09350000002").get("status")) && text(row(grid, "مریم احمدی")).contains("مشتری بلاک است"));
        assertEquals("مشتری بلاک شد و دیگر امکان ثبت سفارش ندارد.", toast());
        // Waits for the list to show three rows again before the next tap, so row() doesn't pick a
        // view a reload is about to replace.
        waitFor(() -> grid.getChildCount() == 3);
        row(grid, "حسن کریمی").findViewById(R.id.txt_block_user).performClick();
        waitFor(() -> "0".equals(user("09350000003").get("status")) && "مشتری از بلاک درآمد و می تواند ثبت سفارش کند.".equals(toast()));
        waitFor(() -> grid.getChildCount() == 3);
        row(grid, "مریم احمدی").findViewById(R.id.txt_ok_user).performClick();
        waitFor(() -> "1".equals(user("09350000002").get("ok_user_profile")) && text(row(grid, "مریم احمدی")).contains("تایید شده"));
        assertEquals("مشتری احراز هویت و تایید شد.", toast());
        waitFor(() -> grid.getChildCount() == 3);
        row(grid, "علی رضایی").findViewById(R.id.txt_ok_user).performClick();
        waitFor(() -> "0".equals(user("09350000001").get("ok_user_profile")) && "مشتری از حالت احراز هویت و تایید شما درآمد!".equals(toast()));
    }

    /** Setting a customer's credit; an empty amount is refused; a customer with no credit stored opens at 0. */
    @Test
    public void setsCustomerCredit() {
        // An empty stored credit, to check that the dialog opens at 0.
        user("09350000002").put("etbar_user", "");
        store("tell_location_adm_loc_abs", BRANCH);
        All_user_loc users = fromProfile(R.id.li_user_loc, All_user_loc.class);
        GridView grid = users.findViewById(R.id.grid_address);
        waitFor(() -> grid.getChildCount() == 3);
        row(grid, "علی رضایی").findViewById(R.id.txt_up_etbar).performClick();
        assertTrue(shown(users.findViewById(R.id.re_box_sharj_etbar_user)));
        assertEquals("اعتبار فعلی علی رضایی ۵۰,۰۰۰ تومان", shownText(users, R.id.txt_name_and_etbar_user));
        // With no amount the send is refused at once, without a request, so the toast is checked
        // without waiting.
        users.findViewById(R.id.txt_go_sharj_etbar_user).performClick();
        assertEquals("لطفا مبلغ شارژ مشتری را وارد کنید!", toast());
        type(users, R.id.edt_price_etbar_sharj, "75000");
        users.findViewById(R.id.txt_go_sharj_etbar_user).performClick();
        // Success writes the amount, redraws the row and closes the box.
        waitFor(() -> "75000".equals(user("09350000001").get("etbar_user")) && text(grid).contains("اعتبار مشتری: ۷۵,۰۰۰ تومان"));
        assertFalse(shown(users.findViewById(R.id.re_box_sharj_etbar_user)));
        assertEquals("اعتبار مشتری به روز شد.", toast());
        row(grid, "مریم احمدی").findViewById(R.id.txt_up_etbar).performClick();
        assertEquals("اعتبار فعلی مریم احمدی ۰ تومان", shownText(users, R.id.txt_name_and_etbar_user));
    }

    /** After signing in, the areas with their fee, search, add (in the branch's city), edit and delete. */
    @Test
    public void managesAreas() {
        // A full sign-in precedes this screen, unlike the other tests that only store the phone.
        main = signIn(startApp(), BRANCH, "1234");
        main.profileFragment.rootView.findViewById(R.id.li_mahale_loc).performClick();
        All_mahale_loc areas = follow(main, All_mahale_loc.class);
        GridView grid = areas.findViewById(R.id.grid_address);
        waitFor(() -> grid.getChildCount() == 2);
        assertTrue(text(row(grid, "ونک")).contains("۱۵,۰۰۰ تومان"));
        // The other area shows the free-delivery text in place of an amount.
        assertTrue(text(row(grid, "تجریش")).contains("هزینه پیک رایگان"));
        type(areas, R.id.edt_search, "ونک");
        waitFor(() -> grid.getChildCount() == 1);
        type(areas, R.id.edt_search, "");
        waitFor(() -> grid.getChildCount() == 2);

        areas.findViewById(R.id.txt_new_bottom_mahale).performClick();
        assertTrue(shown(areas.findViewById(R.id.re_box_new_mahale)));
        areas.findViewById(R.id.txt_go_new_mahale).performClick();
        assertEquals("لطفا نام محله وارد شود!", toast());
        type(areas, R.id.edt_name_new_mahale, "شهرک غرب");
        type(areas, R.id.edt_price_pike, "12000");
        areas.findViewById(R.id.txt_go_new_mahale).performClick();
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("محله جدید ثبت شد.", toast());
        // The new area gets the branch's city, tehran_city, though only name and fee were typed.
        assertEquals("12000|tehran_city", backend.first("mahale", r -> r.get("name").equals("شهرک غرب")).get("price_pike_loc") + "|"
                + backend.first("mahale", r -> r.get("name").equals("شهرک غرب")).get("city"));

        row(grid, "تجریش").findViewById(R.id.txt_edit_mahale).performClick();
        assertTrue(shown(areas.findViewById(R.id.re_box_edit_mahale)));
        type(areas, R.id.edt_name_edit_mahale, "");
        areas.findViewById(R.id.txt_go_edit_mahale).performClick();
        assertEquals("لطفا نام محله را وارد کنید!", toast());
        type(areas, R.id.edt_name_edit_mahale, "تجریش بالا");
        type(areas, R.id.edt_price_edit_pike, "9000");
        areas.findViewById(R.id.txt_go_edit_mahale).performClick();
        waitFor(() -> "محله به روزرسانی شد".equals(toast()));
        // Found by name_en, which the edit leaves alone while the Persian name changes.
        Map<String, String> edited = backend.first("mahale", r -> r.get("name_en").equals("tajrish"));
        assertEquals("تجریش بالا|9000", edited.get("name") + "|" + edited.get("price_pike_loc"));

        // Waits for the edited row to show, so the delete tap below lands on a current row.
        waitFor(() -> text(grid).contains("تجریش بالا"));
        row(grid, "ونک").findViewById(R.id.txt_delete_mahale_row).performClick();
        assertTrue(shown(areas.findViewById(R.id.re_delete_mahale)));
        assertEquals("حذف محله ونک", shownText(areas, R.id.txt_name_mahale));
        areas.findViewById(R.id.txt_btn_del_mahale_loc).performClick();
        waitFor(() -> grid.getChildCount() == 2 && "محله حذف شد.".equals(toast()));
        // first returns null once no row matches.
        assertEquals(null, backend.first("mahale", r -> r.get("name_en").equals("vanak")));
    }

    /** The deliver-to-all-areas switch and off button; the demo account is refused. */
    @Test
    public void deliverToAllAreas() {
        store("tell_location_adm_loc_abs", BRANCH);
        All_mahale_loc areas = fromProfile(R.id.li_mahale_loc, All_mahale_loc.class);
        Switch all = areas.findViewById(R.id.switch_on_off_send_all_mahale);
        // send_all_mahale holds the switch's reverse: 1 shows unchecked, turning the switch on
        // stores 0, and the off button stores 1 again.
        assertFalse(all.isChecked());
        all.setChecked(true);
        waitFor(() -> "0".equals(loc().get("send_all_mahale")) && shown(areas.findViewById(R.id.li_disablae_all_mahale)));
        assertEquals("ارسال به همه محله ها فعال است", shownText(areas, R.id.txt_show_status_send_pike_all_mahale));
        assertEquals("0", prefs().getString("send_pike_all_mahale_adm_loc_abs", null));
        areas.findViewById(R.id.re_off_send_all_mahale).performClick();
        waitFor(() -> "1".equals(loc().get("send_all_mahale")) && !shown(areas.findViewById(R.id.li_disablae_all_mahale)));
        assertFalse(all.isChecked());
        assertEquals("1", prefs().getString("send_pike_all_mahale_adm_loc_abs", null));

        // With the demo phone stored, turning the switch on is refused and the backend keeps 1.
        store("tell_location_adm_loc_abs", "1000");
        all.setChecked(true);
        assertTrue(toast().startsWith("شما در حالت کاربر آزمایشی هستید"));
        assertEquals("1", loc().get("send_all_mahale"));
    }
}
