/*
 * Covers the orders page: listing with filters and paging, the signed-out and failed-request
 * states, the order popup, the confirm, cancel and deliver actions, the customer panel, and the
 * checks that guard write actions. openOrders stores the phone, starts the app and shows the
 * orders page, and waits for rows only when a phone is given, since nothing loads when signed out.
 * Results are checked both on screen, through row text, and in the backend's order and user rows,
 * looked up by order code or username.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

/** Orders page against the stand-in backend. */
public class OrdersTest extends AppTestBase {
    /**
     * Reassigned by each openOrders call, so it always belongs to the latest started activity.
     */
    AllOrderFragment orders;
    GridView grid;

    /**
     * An empty phone means signed out; waiting for rows then would never end, so the wait is
     * skipped.
     */
    void openOrders(String tell) {
        store("tell_location_adm_loc_abs", tell);
        MainActivity main = startApp();
        MainActivity.showOrdersPage();
        orders = main.ordersFragment;
        grid = orders.rootView.findViewById(R.id.grid_menu);
        if (!tell.equals("")) {
            waitFor(() -> grid.getChildCount() > 0);
        }
    }

    /**
     * Finds an order by its cod_order_user code, or returns null if there is none.
     */
    Map<String, String> order(String code) {
        return backend.first("order", r -> r.get("cod_order_user").equals(code));
    }

    View view(int id) {
        return orders.rootView.findViewById(id);
    }

    /** The branch's orders, newest first, with each row's details; the filters; paging. */
    @Test
    public void listsFiltersAndPagesOrders() {
        openOrders(BRANCH);
        // The first row is the newest order, so its customer, relative time, count, price, payment
        // type and state are checked.
        String first = text(grid.getChildAt(0));
        assertTrue(first, first.contains("نام مشتری: مریم احمدی"));
        assertTrue(first, first.contains("زمان سفارش: 5 دقیقه پیش"));
        assertTrue(first, first.contains("تعداد سفارش: ۱ عدد"));
        assertTrue(first, first.contains("۳۹,۰۰۰"));
        assertTrue(first, first.contains("نوع پرداخت: زمان تحویل"));
        assertTrue(first, first.contains("وضعیت: سفارش لغو شده"));
        assertTrue(text(grid).contains("نحوه تحویل سفارش: سرمیز شماره ۴"));
        assertTrue(text(grid).contains("زمان سفارش: 2 روز پیش"));
        // The branch's five seeded orders all fit on one page.
        assertEquals(5, grid.getChildCount());

        // The new-orders filter leaves two rows with no cancelled ones and turns its own tab text
        // white.
        view(R.id.txt_new_order).performClick();
        waitFor(() -> grid.getChildCount() == 2);
        assertFalse(text(grid).contains("وضعیت: سفارش لغو شده"));
        assertTrue(text(grid).contains("وضعیت: سفارش جدید"));
        assertEquals(Color.WHITE, ((TextView) view(R.id.txt_new_order)).getCurrentTextColor());

        // Twelve more orders make seventeen: the first page holds ten, and selecting row 9 loads
        // the other seven, with order 1001 at index 16.
        for (int i = 0; i < 12; i++) {
            backend.seed("order\ttell_location=" + BRANCH + "\tcod_order_user=" + (2000 + i) + "\ttell=09350000001\tname=مشتری " + i
                    + "\tprice=1000\tprice_off=0\ttype_get_order=1\ttype_pay_order=1\tnum_miz=\tstatus=0\tdate_en=1\tdate_fa=\tdesc_order="
                    + "\ttedad_order=1\tpic_order=\tok_pay_online_or_etbar_order=0\tetbar_jaize_get_for_user=0");
        }
        view(R.id.txt_all_order).performClick();
        waitFor(() -> grid.getCount() == 10);
        grid.setSelection(9);
        waitFor(() -> grid.getCount() == 17);
        assertEquals("1001", AllOrderFragment.orderList.get(16).get("cod_order_user"));
    }

    /** Signed out, the login prompt shows and nothing loads; a failed request shows the retry panel. */
    @Test
    public void signedOutAndRetry() throws Exception {
        // Signed out, the login panel shows and the grid stays empty.
        openOrders("");
        assertTrue(shown(view(R.id.login_all_order)));
        assertEquals(0, grid.getCount());

        openOrders(BRANCH);
        String url = System.getProperty("backend.url");
        // Pointing the backend at an address where the request fails makes pull-to-refresh show
        // the retry panel; restoring the URL lets the retry reload the five rows and hide the
        // panel.
        System.setProperty("backend.url", "http://127.0.0.1:9");
        pull((com.baoyz.widget.PullRefreshLayout) view(R.id.refresh));
        waitFor(() -> shown(view(R.id.re_refresh_agin)));
        System.setProperty("backend.url", url);
        view(R.id.re_refresh_agin).performClick();
        waitFor(() -> grid.getChildCount() == 5);
        assertFalse(shown(view(R.id.re_refresh_agin)));
    }

    /** A row's card opens the popup with all the order's items (more than ten) and its note; the close icon hides it. */
    @Test
    public void opensOrderPopup() {
        // Ten extra items plus the two seeded ones make twelve for order 1001, so the popup list
        // must go past ten.
        for (int i = 0; i < 10; i++) {
            backend.seed("order_item\tcod_order_user=1001\tname=مخلفات " + i + "\tprice=1000\ttedad=1\tpic_food=");
        }
        openOrders(BRANCH);
        View card = row(grid, "نام مشتری: علی رضایی\nزمان سفارش: 2 روز پیش").findViewById(R.id.row_shop_cardview);
        card.performClick();
        GridView items = (GridView) view(R.id.grid_list_order);
        waitFor(() -> items.getCount() == 12);
        // Scrolls to the end and idles so the rows below the first screen are built before their
        // text is read.
        items.setSelection(11);
        idle();
        assertTrue(shown(view(R.id.re_show_list_order_popup)));
        assertTrue(text(items).contains("۱ عدد پیتزا مخصوص"));
        assertTrue(text(items).contains("۷۰,۰۰۰"));
        assertEquals("توضیحات مشتری: بدون پیاز", ((TextView) view(R.id.txt_desc_order_user)).getText().toString());
        view(R.id.img_close_show_list_menu).performClick();
        assertFalse(shown(view(R.id.re_show_list_order_popup)));
    }

    /** Confirming an order starts preparing it; a credit order beyond the customer's credit is refused. */
    @Test
    public void confirmsOrder() {
        openOrders(BRANCH);
        row(grid, "زمان سفارش: 2 روز پیش").findViewById(R.id.row_shop_cardview).performClick();
        // Confirm sets status "2", closes the popup and shows the toast; the list then shows two
        // preparing rows, so splitting on that label gives three pieces.
        view(R.id.re_ok_order_set_loc).performClick();
        waitFor(() -> !shown(view(R.id.re_show_list_order_popup)));
        assertEquals("2", order("1001").get("status"));
        assertEquals("سفارش تایید شد و در وضعیت آماده سازی قرار گرفت.", toast());
        waitFor(() -> text(grid).contains("وضعیت: در حال آماده سازی\n") && text(grid).split("در حال آماده سازی").length == 3);

        // The credit-paid order exceeds the customer's credit: the button text shows the refusal,
        // and the status stays "0".
        row(grid, "نوع پرداخت: پرداخت اعتباری").findViewById(R.id.row_shop_cardview).performClick();
        view(R.id.re_ok_order_set_loc).performClick();
        TextView button = (TextView) view(R.id.txt_set_ok_order);
        waitFor(() -> button.getText().toString().startsWith("اعتبار مشتری کافی نمی باشد"));
        assertEquals("0", order("1002").get("status"));
    }

    /** Cancelling an order. */
    @Test
    public void cancelsOrder() {
        openOrders(BRANCH);
        row(grid, "زمان سفارش: 2 روز پیش").findViewById(R.id.row_shop_cardview).performClick();
        // Cancel sets status "5" and closes the popup, and the list then holds two cancelled rows.
        tap(view(R.id.re_cancel_order_set_loc));
        waitFor(() -> "5".equals(order("1001").get("status")) && !shown(view(R.id.re_show_list_order_popup)));
        assertEquals("سفارش مشتری لغو شد.در صورت نیاز با مشتری در تماس باشید", toast());
        waitFor(() -> text(grid).split("سفارش لغو شده").length == 3);
    }

    /** Delivering a preparing order credits the customer's reward. */
    @Test
    public void deliversOrder() {
        openOrders(BRANCH);
        View preparing = row(grid, "وضعیت: در حال آماده سازی");
        // Only preparing rows show the deliver button.
        assertTrue(shown(preparing.findViewById(R.id.re_ok_end_order_user)));
        preparing.findViewById(R.id.re_ok_end_order_user).performClick();
        // Delivery sets status "4" and raises the customer's etbar_user to 124000 in the backend.
        waitFor(() -> "4".equals(order("1003").get("status")));
        assertEquals("124000", backend.first("user", r -> r.get("username").equals("09350000003")).get("etbar_user"));
        waitFor(() -> "سفارش تحویل مشتری داد شد.".equals(toast()));
        waitFor(() -> !text(grid).contains("در حال آماده سازی"));
    }

    /** The customer panel shows the delivered count and state; confirming marks the customer active. */
    @Test
    public void customerPanel() {
        openOrders(BRANCH);
        // The call control opens the customer panel at once with the name, while the delivered
        // count and the active state appear only after a request.
        tap(row(grid, "زمان سفارش: 5 دقیقه پیش").findViewById(R.id.re_call_user_orderr));
        assertTrue(shown(MainActivity.infoUserSetOrderLayout));
        assertEquals("نام مشتری: مریم احمدی", MainActivity.nameUserOrderText.getText().toString());
        waitFor(() -> shown(MainActivity.notActiveUserLayout));
        assertEquals("سفارشات تحویل داده شده به مشتری: بدون سفارش", MainActivity.descUserOrderText.getText().toString());
        // Confirming sets ok_user_profile to "1" and replaces the not-active layout with the
        // active one.
        MainActivity.okInfoUserLayout.performClick();
        waitFor(() -> shown(MainActivity.activeUserLayout) && !shown(MainActivity.notActiveUserLayout));
        assertEquals("1", backend.first("user", r -> r.get("username").equals("09350000002")).get("ok_user_profile"));

        // A customer with one delivered order gets a count ending in one order and the active
        // layout.
        row(grid, "زمان سفارش: 10 دقیقه پیش").findViewById(R.id.re_call_user_orderr).performClick();
        waitFor(() -> MainActivity.descUserOrderText.getText().toString().endsWith("۱ سفارش"));
        assertTrue(shown(MainActivity.activeUserLayout));
    }

    /** Write actions: the demo account gets the login-required panel, a running request the wait toast. */
    @Test
    public void writeActionsKeepTheirChecks() {
        // Account "1000" has one order; write actions on it show the login-required panel and
        // change nothing.
        backend.seed("loc\ttell=1000\tpass=x\tstatus=0\twallet_loc=0\n"
                + "order\ttell_location=1000\tcod_order_user=9000\ttell=09350000001\tname=نمونه\tprice=1000\tprice_off=0\ttype_get_order=1"
                + "\ttype_pay_order=1\tnum_miz=\tstatus=0\tdate_en=1\tdate_fa=\tdesc_order=\ttedad_order=1\tpic_order=\tok_pay_online_or_etbar_order=0\tetbar_jaize_get_for_user=0");
        openOrders("1000");
        row(grid, "نام مشتری: نمونه").findViewById(R.id.row_shop_cardview).performClick();
        view(R.id.re_cancel_order_set_loc).performClick();
        assertTrue(shown(MainActivity.loginRequiredLayout));
        assertEquals("0", order("9000").get("status"));

        store("tell_location_adm_loc_abs", BRANCH);
        // After switching back to the branch phone, setting cancelBusy to 1 marks a cancel as
        // already running, so the click only shows the wait toast and the status stays "0".
        orders.cancelBusy = 1;
        view(R.id.re_cancel_order_set_loc).performClick();
        assertEquals("لطفا صبر کنید!", toast());
        assertEquals("0", order("9000").get("status"));
    }
}
