/*
 * Shows a location admin's customer orders in a paged, filterable grid and lets the admin change
 * the state of a selected order by posting multipart forms to the backend. onCreateView binds the
 * layout and wires the filter tabs, pull-to-refresh and retry views. When the stored location
 * phone is non-empty, it requests page 0 through loadOrders, and scrolling to the end of the grid
 * requests the next page. Replies come back in a client callback and are parsed on the UI thread
 * into orderList, whose size is mirrored in orderItems so AllOrderAdapter can report its count. A
 * popup grid lists the items of the selected order through loadPopupOrders and OrderPopupAdapter.
 * markOrderReady, cancelOrder and setOrderDelivered post status changes, clear their busy flag in
 * each reply branch, and reload the main list after an "okkk" reply.
 */
package com.drarebex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.baoyz.widget.PullRefreshLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most list state lives in static fields so that the static loadOrders and reloadOrders, which
 * have no instance, can work on the views bound by the latest onCreateView.
 */
public class AllOrderFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public AllOrderFragment() {
    }

    View rootView;
    /**
     * Loaded from the assets in onCreateView and applied to the status text of each order row.
     */
    Typeface boldTypeface;

    /**
     * Made visible instead of loading anything when the stored location phone is empty.
     */
    static LinearLayout loginLayout;
    TextView loginText;

    /**
     * Holds no data, and only its length is used: AllOrderAdapter.getCount returns it. It is
     * reallocated to orderList.size() after every change to orderList, and the two sizes must
     * match or the grid would draw too few rows or index past the list.
     */
    static String[] orderItems;

    static GridView gridMenu;
    /**
     * One map per order, keyed by the JSON field names of the reply. loadOrders fills it; page 0
     * replies and reloadOrders clear it first.
     */
    static List<HashMap<String, Object>> orderList;
    /**
     * Pull-to-refresh around the main grid. listRefreshLayout, below, does the same job for the
     * popup grid.
     */
    static PullRefreshLayout refreshLayout;
    static PullRefreshLayout listRefreshLayout;

    /**
     * Shown when a parsed reply leaves orderList empty, for example page 0 of a filter that
     * matches no orders.
     */
    static LinearLayout notFoundLayout;

    /**
     * Hidden after a successful status change, which closes the order popup.
     */
    public static RelativeLayout showListPopupLayout;
    public static RelativeLayout waitPopupLayout;
    public static RelativeLayout refreshPopupLayout;
    /**
     * Shown when a main-list request fails at the transport level. Tapping it reloads from page 0.
     */
    public static RelativeLayout refreshAgainLayout;
    static RelativeLayout waitLayout;
    ImageView closeListImage;

    /**
     * Ends up pointing at the last JSON object parsed by loadOrders.
     */
    static JSONObject currentOrder;

    /**
     * Item count at which the scroll listener last asked for a page. Comparing against it stops
     * repeated requests while the grid stays the same size.
     */
    static int lastLoadedCount;
    /**
     * Page most recently requested for the main list. loadOrders drops any reply whose page
     * differs from it.
     */
    static int pageIndex;

    /**
     * These row views are rebound by AllOrderAdapter.getView for every row drawn, so at any moment
     * they refer to the row bound last, not to one fixed row.
     */
    ImageView userPicImage;
    TextView timeText;
    TextView countText;
    TextView priceText;
    TextView payTypeText;
    TextView statusText;
    TextView userNameText;
    TextView showListText;
    TextView getOrderText;
    TextView endOkText;
    CardView cardView;
    LinearLayout payOnlineLayout;
    LinearLayout etbarErrorLayout;
    RelativeLayout okEndOrderLayout;
    LinearLayout showListPopLayout;

    /**
     * Static so reloadOrders and loadOrders can notify it.
     */
    static AllOrderAdapter allOrderAdapter;
    /**
     * Row built by the latest getView call. It is a field because the binding runs inside a
     * Runnable, which cannot assign a local variable of getView.
     */
    View rowView;

    TextView okFilterText;
    TextView cancelFilterText;
    TextView newOrderText;
    TextView allOrderText;
    TextView preparingFilterText;
    /**
     * Sent as type_get_order. The tabs set it to "", "0", "2", "4" or "5", and loadOrders ignores
     * replies whose filter no longer matches this value.
     */
    static String orderTypeFilter = "";

    TextView supportText;
    TextView goMenuText;
    TextView descText;

    RelativeLayout okOrderLayout;
    RelativeLayout cancelOrderLayout;
    TextView setOkText;
    TextView cancelOrderText;

    LinearLayout callUserLayout;
    ImageView userImage;

    // data of the order currently selected in a row
    String orderCode;
    /**
     * payType and priceOrder are sent by markOrderReady as type_pay_order_user and
     * price_order_user.
     */
    String payType = "";
    String priceOrder = "";
    /**
     * Sent as tell_user by loadPopupOrders, markOrderReady and cancelOrder. Together with
     * orderCode, it identifies the order on the server.
     */
    String userPhone = "";
    String userTell = "";

    // 1 while the matching request is running
    int setOkBusy = 0;
    /**
     * Each flag belongs to one request: setOkBusy to markOrderReady, cancelBusy to cancelOrder,
     * and setOkInProgress to setOrderDelivered.
     */
    int cancelBusy = 0;
    int setOkInProgress = 0;

    String noteText = "";

    /**
     * Left at the final array element once loadUserInfo's loop ends.
     */
    JSONObject userJson;
    List<HashMap<String, Object>> userList;
    /**
     * Resized to userList.size() on every parsed object. It carries no data.
     */
    String[] userArray;

    TextView titleText;
    TextView priceListText;
    View popupRow;

    OrderPopupAdapter popupAdapter;
    List<HashMap<String, Object>> popupList;
    /**
     * Plays the same role for OrderPopupAdapter that orderItems plays for the main grid: only its
     * length is read, as the popup row count.
     */
    String[] popupArray;
    JSONObject popupJson;
    /**
     * Page of the popup list being loaded. At 0, each reply replaces popupList. Only
     * reloadPopupOrders assigns it, and always to 0.
     */
    int popupPage = 0;

    /**
     * Static grid inside the popup that lists the items of the selected order.
     */
    static GridView gridListOrder;

    /**
     * Feeds the main grid. The row count comes from orderItems. Each row's views are bound into
     * fragment fields, then the row's map from orderList is handed to OrderDetailsUpdater together
     * with this adapter.
     */
    public class AllOrderAdapter extends ArrayAdapter<String> {
        final AllOrderFragment fragment = AllOrderFragment.this;

        private LayoutInflater inflater = null;

        /**
         * ArrayAdapter receives the row layout but no backing list. getCount and getView are
         * overridden, so the superclass's own list stays empty.
         */
        public AllOrderAdapter() {
            super(MainActivity.activity, R.layout.row_all_order);
            inflater = (LayoutInflater) MainActivity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // Reads orderItems rather than orderList, which is why every change to orderList is
            // followed by resizing orderItems.
            return orderItems.length;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            try {
                // getView is called on the UI thread, where runOnUiThread runs the Runnable at
                // once. That is why rowView is already set when the return below executes.
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Reuses the recycled row when the grid passes one in. Otherwise it
                        // inflates a new row without attaching it, since the grid attaches the
                        // returned view itself.
                        rowView = convertView;
                        if (rowView == null) {

                            rowView = inflater.inflate(R.layout.row_all_order, parent, false);


                        }

                        userPicImage = (ImageView) rowView.findViewById(R.id.img_shop_picUser);
                        statusText = (TextView) rowView.findViewById(R.id.txt_status);
                        priceText = (TextView) rowView.findViewById(R.id.txt_price);
                        timeText = (TextView) rowView.findViewById(R.id.txt_time);
                        countText = (TextView) rowView.findViewById(R.id.txt_tedad_order);
                        payTypeText = (TextView) rowView.findViewById(R.id.txt_tpe_pay);
                        userNameText = (TextView) rowView.findViewById(R.id.txt_nam_user);
                        getOrderText = (TextView) rowView.findViewById(R.id.txt_get_order);
                        showListText = (TextView) rowView.findViewById(R.id.txt_show_list_order_pop_gr);
                        endOkText = (TextView) rowView.findViewById(R.id.txt_end_ok_order_user);
                        cardView = (CardView) rowView.findViewById(R.id.row_shop_cardview);
                        payOnlineLayout = (LinearLayout) rowView.findViewById(R.id.li_pay_online_ok);
                        etbarErrorLayout = (LinearLayout) rowView.findViewById(R.id.li_erorr_for_order_etbari);
                        okEndOrderLayout = (RelativeLayout) rowView.findViewById(R.id.re_ok_end_order_user);
                        showListPopLayout = (LinearLayout) rowView.findViewById(R.id.re_show_list_order_pop);
                        callUserLayout = (LinearLayout) rowView.findViewById(R.id.re_call_user_orderr);

                        // Only the status text gets the bold font. The other texts keep the
                        // layout's typeface.
                        statusText.setTypeface(boldTypeface);
                    }
                });

            } catch (Exception e) {
            }

            try {
                // A position beyond orderList's end throws here and is swallowed, so the row is
                // returned with whatever data it had before.
                final HashMap<String, Object> orderData = orderList.get(position);

                // Runs immediately on the UI thread, like the binding above, so the row's data is
                // bound before getView returns.
                MainActivity.activity.runOnUiThread(new OrderDetailsUpdater(this, orderData));
            } catch (Exception e) {
            }

            // Returns the shared field, which holds this call's row because both Runnables ran
            // before this line.
            return rowView;
        }
    }

    /**
     * Same pattern as AllOrderAdapter for the popup grid of items in one order. It counts
     * popupArray and passes each popupList entry to ItemDetailsUpdater.
     */
    public class OrderPopupAdapter extends ArrayAdapter<String> {
        final AllOrderFragment fragment = AllOrderFragment.this;

        private LayoutInflater inflater = null;

        public OrderPopupAdapter() {
            // As in AllOrderAdapter, no backing list is given, and getCount and getView stand in
            // for it.
            super(MainActivity.activity, R.layout.row_list_order_pop_user);
            inflater = (LayoutInflater) MainActivity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Must equal popupList.size(), which loadPopupOrders and reloadPopupOrders keep true
            // by reallocating popupArray.
            return popupArray.length;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            try {
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Recycled rows are reused; new ones are inflated without attaching, as in
                        // the main adapter.
                        popupRow = convertView;
                        if (popupRow == null) {

                            popupRow = inflater.inflate(R.layout.row_list_order_pop_user, parent, false);

                        }

                        userImage = (ImageView) popupRow.findViewById(R.id.img_list_order_user);
                        titleText = (TextView) popupRow.findViewById(R.id.txt_title_order_list);
                        priceListText = (TextView) popupRow.findViewById(R.id.txt_price_order_list);

                    }
                });

                // Unlike AllOrderAdapter, the binding step and this lookup share one try block, so
                // an exception while binding also skips passing the data on.
                final HashMap<String, Object> popupData = popupList.get(position);

                MainActivity.activity.runOnUiThread(new ItemDetailsUpdater(this, popupData));
            } catch (Exception e) {
            }

            // Holds this call's row, since both Runnables run synchronously on the UI thread.
            return popupRow;
        }
    }

    /**
     * Binds the layout, wires every listener, and creates both lists and their adapters. It then
     * either shows the login prompt or starts loading page 0 of the orders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f_all_order_user, container, false);

        rootView.getContext();

        // Everything after inflation sits in one try block. An exception at any step leaves the
        // later views unbound and their listeners unset, while the inflated view is still
        // returned.
        try {
            // The font is read from the app assets; the same typeface object is reused for every
            // row.
            boldTypeface = Typeface.createFromAsset(MainActivity.activity.getAssets(), "fonts/sans_b.ttf");

            notFoundLayout = rootView.findViewById(R.id.li_notFound);
            loginLayout = rootView.findViewById(R.id.login_all_order);
            refreshLayout = rootView.findViewById(R.id.refresh);
            listRefreshLayout = rootView.findViewById(R.id.refresh_list_order);
            waitLayout = rootView.findViewById(R.id.re_wait);
            refreshAgainLayout = rootView.findViewById(R.id.re_refresh_agin);
            refreshPopupLayout = rootView.findViewById(R.id.re_refresh_agin_list_popup);
            waitPopupLayout = rootView.findViewById(R.id.re_wait_popup);
            showListPopupLayout = rootView.findViewById(R.id.re_show_list_order_popup);
            closeListImage = (ImageView) rootView.findViewById(R.id.img_close_show_list_menu);
            loginText = (TextView) rootView.findViewById(R.id.txt_login_pro);
            allOrderText = (TextView) rootView.findViewById(R.id.txt_all_order);
            okFilterText = (TextView) rootView.findViewById(R.id.txt_order_ok);
            cancelFilterText = (TextView) rootView.findViewById(R.id.txt_order_cancel);
            newOrderText = (TextView) rootView.findViewById(R.id.txt_new_order);
            preparingFilterText = (TextView) rootView.findViewById(R.id.txt_darhal_amadesazi_order);
            supportText = (TextView) rootView.findViewById(R.id.txt_support_login);
            setOkText = (TextView) rootView.findViewById(R.id.txt_set_ok_order);
            cancelOrderText = (TextView) rootView.findViewById(R.id.txt_cancel_order);
            goMenuText = (TextView) rootView.findViewById(R.id.txt_go_menu);
            descText = (TextView) rootView.findViewById(R.id.txt_desc_order_user);
            okOrderLayout = (RelativeLayout) rootView.findViewById(R.id.re_ok_order_set_loc);
            cancelOrderLayout = (RelativeLayout) rootView.findViewById(R.id.re_cancel_order_set_loc);
            // swallow clicks so they do not reach the views under the popup
            showListPopupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Opens the login screen. The list is not reloaded here.
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    intent = new Intent(MainActivity.activity, Login.class);
                    AllOrderFragment.this.startActivity(intent);
                }
            });
            // Does exactly what the all-orders tab does: it selects that tab, clears the filter
            // and reloads from page 0.
            goMenuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected tab gets white text on the filled background. Each of the other
                    // four gets the accent text colour on the outline background, so only one tab
                    // looks selected.
                    allOrderText.setTextColor(Color.parseColor("#ffffff"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    newOrderText.setTextColor(Color.parseColor("#EE4224"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    okFilterText.setTextColor(Color.parseColor("#EE4224"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    cancelFilterText.setTextColor(Color.parseColor("#EE4224"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    preparingFilterText.setTextColor(Color.parseColor("#EE4224"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    // The empty string is the same value the all-orders tab sends.
                    orderTypeFilter = "";
                    reloadOrders();
                }
            });
            supportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    intent = new Intent(MainActivity.activity, Support_a.class);
                    AllOrderFragment.this.startActivity(intent);
                }
            });
            // All-orders tab: selects itself and reloads with an empty filter.
            allOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allOrderText.setTextColor(Color.parseColor("#ffffff"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    newOrderText.setTextColor(Color.parseColor("#EE4224"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    okFilterText.setTextColor(Color.parseColor("#EE4224"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    cancelFilterText.setTextColor(Color.parseColor("#EE4224"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    preparingFilterText.setTextColor(Color.parseColor("#EE4224"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    orderTypeFilter = "";
                    reloadOrders();
                }
            });
            // Each remaining tab follows the same steps with its own value. It highlights itself,
            // sets orderTypeFilter, then reloads. The order matters because loadOrders reads
            // orderTypeFilter when it builds the request.
            preparingFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preparingFilterText.setTextColor(Color.parseColor("#ffffff"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    allOrderText.setTextColor(Color.parseColor("#EE4224"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    newOrderText.setTextColor(Color.parseColor("#EE4224"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    okFilterText.setTextColor(Color.parseColor("#EE4224"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    cancelFilterText.setTextColor(Color.parseColor("#EE4224"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    orderTypeFilter = "2";
                    reloadOrders();
                }
            });
            // New-orders tab: sends filter "0".
            newOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    newOrderText.setTextColor(Color.parseColor("#ffffff"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    allOrderText.setTextColor(Color.parseColor("#EE4224"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    okFilterText.setTextColor(Color.parseColor("#EE4224"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    cancelFilterText.setTextColor(Color.parseColor("#EE4224"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    preparingFilterText.setTextColor(Color.parseColor("#EE4224"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    orderTypeFilter = "0";
                    reloadOrders();


                }
            });
            // Sends filter "4" after restyling the tabs.
            okFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    okFilterText.setTextColor(Color.parseColor("#ffffff"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    allOrderText.setTextColor(Color.parseColor("#EE4224"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    newOrderText.setTextColor(Color.parseColor("#EE4224"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    cancelFilterText.setTextColor(Color.parseColor("#EE4224"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    preparingFilterText.setTextColor(Color.parseColor("#EE4224"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    orderTypeFilter = "4";
                    reloadOrders();

                }
            });
            // Sends filter "5" after restyling the tabs.
            cancelFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelFilterText.setTextColor(Color.parseColor("#ffffff"));
                    cancelFilterText.setBackgroundResource(R.drawable.bg_btn_search_full);

                    allOrderText.setTextColor(Color.parseColor("#EE4224"));
                    allOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    newOrderText.setTextColor(Color.parseColor("#EE4224"));
                    newOrderText.setBackgroundResource(R.drawable.bg_btn_search);

                    okFilterText.setTextColor(Color.parseColor("#EE4224"));
                    okFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    preparingFilterText.setTextColor(Color.parseColor("#EE4224"));
                    preparingFilterText.setBackgroundResource(R.drawable.bg_btn_search);

                    orderTypeFilter = "5";
                    reloadOrders();
                }
            });
            // The lists must exist before the adapters are attached, since getCount runs as soon
            // as a grid lays out.
            userList = new ArrayList<>();
            orderList = new ArrayList<>();
            // Zero-length array to match the empty list, so the first layout draws no rows.
            orderItems = new String[orderList.size()];
            allOrderAdapter = new AllOrderAdapter();


            gridMenu = (GridView) rootView.findViewById(R.id.grid_menu);
            gridMenu.setAdapter(allOrderAdapter);
            // The popup grid starts empty the same way. Its lists fill only when reloadPopupOrders
            // runs.
            popupList = new ArrayList<>();
            popupArray = new String[popupList.size()];
            popupAdapter = new OrderPopupAdapter();

            gridListOrder = (GridView) rootView.findViewById(R.id.grid_list_order);
            gridListOrder.setAdapter(popupAdapter);


            // The stored location phone works as the login marker: when it is empty, the login
            // prompt is shown and nothing is requested.
            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                loginLayout.setVisibility(View.VISIBLE);


            } else {

                loginLayout.setVisibility(View.GONE);

                // Paging starts at page 0 with no count recorded yet.
                pageIndex = 0;
                lastLoadedCount = 0;
                loadOrders(pageIndex);

            }
            gridMenu.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // With fewer than six items, no further page is ever requested. A first page
                    // shorter than that therefore ends paging.
                    if (totalItemCount >= 6) { // check if we reached the bottom of the list
                        // and check if we really need to update
                        int l = firstVisibleItem + visibleItemCount;
                        // Example: 10 items, first visible 4, 6 visible gives l = 10. Since
                        // lastLoadedCount is 0, page 1 is requested and lastLoadedCount becomes
                        // 10. Later scroll events at the same bottom fire nothing. If page 1 adds
                        // 10 rows, reaching item 20 requests page 2. If page 1 adds none, the
                        // total stays 10 and paging stops.
                        if (l == totalItemCount && lastLoadedCount != l) {

                            // When logged out, reaching the end requests nothing, and pageIndex
                            // and lastLoadedCount stay unchanged.
                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                            } else {

                                lastLoadedCount = l;
                                pageIndex += 1;
                                loadOrders(pageIndex);

                            }
                        }
                    }

                }
            });
            // Pull-to-refresh reloads from page 0 only when logged in. loadOrders calls
            // setRefreshing(false) when it starts, which stops the spinner.
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {

                            if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                reloadOrders();
                            }
                        }
                    });
                }
            });
            // Retry view shown after a failed main-list request. It applies the same login check
            // before reloading.
            refreshAgainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {

                            if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                reloadOrders();
                            }
                        }
                    });
                }
            });
            // Popup pull-to-refresh and its retry view both restart the popup list from page 0 for
            // the currently selected order.
            listRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {

                            reloadPopupOrders();
                        }
                    });
                }
            });
            refreshPopupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            reloadPopupOrders();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }

        return rootView;
    }

    /**
     * Fills the customer info views in MainActivity for username. The objects in the reply replace
     * userList, and the views show the last object.
     */
    public void loadUserInfo(final String username) {
        try {
            // The loading text goes into MainActivity's view before the request is built. A parsed
            // reply later replaces it, or hides the view when the array is empty.
            MainActivity.descUserOrderText.setText("در حال دریافت اطلاعات مشتری...");

            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request is built on the UI thread. The client's callback posts every
                    // view change back through runOnUiThread.
                    AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_info_user_order.php");
                    // Timeout in milliseconds, so the request gives up after five seconds.
                    request.setTimeout(5000);

                    final MultipartFormDataBody params = new MultipartFormDataBody();
                    // The form carries a fixed cod_get value, the stored location phone and the
                    // requested username.
                    params.addStringPart("cod_get", "getpicccslliderssss");
                    params.addStringPart("tell_loc", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
                    params.addStringPart("username", String.valueOf(username));

                    request.setBody(params);

                    AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
                        @Override
                        public void onCompleted(final Exception e, AsyncHttpResponse response, final String result) {
                            // On a transport error, the posted Runnable is empty, so no view
                            // changes and the loading text stays in place.
                            if (e != null) {
                                MainActivity.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }


                            try {
                                // Blank or whitespace-only replies are ignored, because the text
                                // is trimmed before the empty check.
                                if (!result.trim().equals("")) {

                                    MainActivity.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The reply must parse as a JSON array. Anything
                                                // else throws and is printed before userList is
                                                // cleared, so the previous entries remain.
                                                JSONArray jsonArray = new JSONArray(result);

                                                // Cleared only after parsing succeeds, so the list
                                                // holds exactly the objects of this reply.
                                                userList.clear();
                                                for (int i = 0; i < jsonArray.length(); i++) {

                                                    userJson = jsonArray.getJSONObject(i);
                                                    HashMap<String, Object> currentProduct = new HashMap<>();
                                                    // Every key is read with getString, which throws
                                                    // when a key is missing. Objects added before that
                                                    // point stay in userList, but the view updates below
                                                    // are skipped.
                                                    currentProduct.put("id", userJson.getString("id"));
                                                    currentProduct.put("name", userJson.getString("name"));
                                                    currentProduct.put("username", userJson.getString("username"));
                                                    currentProduct.put("ok_user_profile", userJson.getString("ok_user_profile"));
                                                    currentProduct.put("tedad_order", userJson.getString("tedad_order"));
                                                    userList.add(currentProduct);
                                                    userArray = new String[userList.size()];
                                                }

                                                // An empty array hides the active layout, the
                                                // inactive layout and the description.
                                                if (userList.size() == 0) {

                                                    MainActivity.activeUserLayout.setVisibility(View.GONE);
                                                    MainActivity.notActiveUserLayout.setVisibility(View.GONE);
                                                    MainActivity.descUserOrderText.setVisibility(View.GONE);

                                                } else {

                                                    MainActivity.descUserOrderText.setVisibility(View.VISIBLE);
                                                    // A count of "0", the text "null" or an empty string
                                                    // is shown as no orders. Any other value, for
                                                    // example "12", is passed through
                                                    // PersianDigits.toPersianDigits and shown with the
                                                    // count.
                                                    if (userJson.getString("tedad_order").equals("0") || userJson.getString("tedad_order").equals("null") || userJson.getString("tedad_order").equals("")) {

                                                        MainActivity.descUserOrderText.setText("سفارشات تحویل داده شده به مشتری: بدون سفارش");

                                                    } else {

                                                        MainActivity.descUserOrderText.setText("سفارشات تحویل داده شده به مشتری: " + PersianDigits.toPersianDigits(userJson.getString("tedad_order")) + " سفارش");

                                                    }

                                                    // Only an ok_user_profile of exactly "1" shows the
                                                    // active layout. Any other value shows the inactive
                                                    // one, so exactly one of the two is visible.
                                                    if (userJson.getString("ok_user_profile").equals("1")) {

                                                        MainActivity.activeUserLayout.setVisibility(View.VISIBLE);
                                                        MainActivity.notActiveUserLayout.setVisibility(View.GONE);

                                                    } else {

                                                        MainActivity.activeUserLayout.setVisibility(View.GONE);
                                                        MainActivity.notActiveUserLayout.setVisibility(View.VISIBLE);

                                                    }

                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Requests one page of orders for the stored location and the current filter. Page 0 replaces
     * orderList and later pages append to it. Being static, it reaches only static fields.
     */
    public static void loadOrders(int page) {

        // Resets the indicators before sending: hides the not-found and retry views, shows the
        // wait view and stops the pull spinner.
        notFoundLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshAgainLayout.setVisibility(View.GONE);

        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_all_order_user_home.php");
        // Five-second timeout, as for every request in this class.
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "geetordeeer");
        params.addStringPart("page", String.valueOf(page));
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        // The filter is copied at send time so the reply can be compared with whatever value is
        // current when it arrives.
        final String filter = orderTypeFilter;
        params.addStringPart("type_get_order", String.valueOf(filter));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse response, final String result) {
                // Transport failure: hides the wait view and shows the retry view, which calls
                // reloadOrders when tapped.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            waitLayout.setVisibility(View.GONE);
                            refreshAgainLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    });
                }

                try {
                    // An empty reply body skips parsing, so the wait view shown above stays
                    // visible.
                    if (!result.equals("")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A reply to a page or filter that a later request has replaced
                                // is stale. Page 0 replaces the list and later pages append.
                                if (page != pageIndex || !filter.equals(orderTypeFilter)) {
                                    return;
                                }
                                // For page 0, the old rows are removed only once a matching reply
                                // has arrived, so the grid keeps showing them while the request is
                                // running.
                                if (pageIndex == 0) {
                                    orderList.clear();

                                }
                                orderItems.clone();

                                try {

                                    // The body must parse as a JSON array. Otherwise the catch
                                    // below prints the error and orderList keeps its previous
                                    // rows.
                                    JSONArray jsonArray = new JSONArray(result);

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Each field is copied as a string. A missing key throws
                                        // and jumps to the catch, which leaves rows already added
                                        // in orderList but skips the adapter notify and the
                                        // indicator updates.
                                        currentOrder = jsonArray.getJSONObject(i);
                                        HashMap<String, Object> currentProduct = new HashMap<>();
                                        currentProduct.put("id", currentOrder.getString("id"));
                                        currentProduct.put("tell", currentOrder.getString("tell"));
                                        currentProduct.put("name", currentOrder.getString("name"));
                                        currentProduct.put("price", currentOrder.getString("price"));
                                        currentProduct.put("price_off", currentOrder.getString("price_off"));
                                        currentProduct.put("desc_order", currentOrder.getString("desc_order"));
                                        currentProduct.put("date_en", currentOrder.getString("date_en"));
                                        currentProduct.put("date_fa", currentOrder.getString("date_fa"));
                                        currentProduct.put("tedad_order", currentOrder.getString("tedad_order"));
                                        currentProduct.put("type_get_order", currentOrder.getString("type_get_order"));
                                        currentProduct.put("type_pay_order", currentOrder.getString("type_pay_order"));
                                        currentProduct.put("num_miz", currentOrder.getString("num_miz"));
                                        currentProduct.put("pic_order", currentOrder.getString("pic_order"));
                                        currentProduct.put("cod_order_user", currentOrder.getString("cod_order_user"));
                                        currentProduct.put("ok_pay_online_or_etbar_order", currentOrder.getString("ok_pay_online_or_etbar_order"));
                                        currentProduct.put("etbar_jaize_get_for_user", currentOrder.getString("etbar_jaize_get_for_user"));
                                        currentProduct.put("status", currentOrder.getString("status"));

                                        orderList.add(currentProduct);
                                        // Resized on every row so that orderItems.length equals
                                        // orderList.size() by the time the adapter is notified.
                                        orderItems = new String[orderList.size()];
                                    }

                                    allOrderAdapter.notifyDataSetChanged();
                                    refreshLayout.setRefreshing(false);


                                    // The empty check runs after appending, so only an empty page
                                    // 0 shows the not-found view. An empty later page leaves the
                                    // earlier rows showing.
                                    if (orderList.size() == 0) {

                                        notFoundLayout.setVisibility(View.VISIBLE);
                                        waitLayout.setVisibility(View.GONE);

                                    } else {

                                        notFoundLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

    // ---------------------------------------------------------------Reload(Begin)--------------------------------------------------------------
    public static void reloadOrders() {

        // When logged out, reloading does nothing, and any list already shown stays.
        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

        } else {

            // Resetting pageIndex also makes a reply still pending for a later page fail the stale
            // check in loadOrders. For example, with page 2 in flight, a tab tap sets pageIndex to
            // 0 and the page 2 reply is dropped.
            pageIndex = 0;
            lastLoadedCount = 0;
            orderList.clear();
            // Clearing the list and shrinking orderItems to zero empties the grid at once, before
            // the page 0 reply arrives.
            orderItems = new String[orderList.size()];

            // Reattaches the adapter and notifies it so the grid drops its old rows before the new
            // request goes out.
            gridMenu.setAdapter(allOrderAdapter);
            allOrderAdapter.notifyDataSetChanged();

            loadOrders(pageIndex);
        }


    }


    // ---------------------------------------------------------------Reload(End)--------------------------------------------------------------
    public void loadPopupOrders(int page) {
        // Shows the popup's wait view and hides its retry view before sending.
        waitPopupLayout.setVisibility(View.VISIBLE);
        listRefreshLayout.setRefreshing(false);
        refreshPopupLayout.setVisibility(View.GONE);

        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_list_order_user_popup_home_adm_loc.php");
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "getttlisttttfoooddorderpop");
        params.addStringPart("page", String.valueOf(page));
        // Sends the selected order's code and customer phone, so orderCode and userPhone must be
        // set before this is called. String.valueOf turns a null value into the text "null".
        params.addStringPart("cod_order_user", String.valueOf(orderCode));
        params.addStringPart("tell_user", String.valueOf(userPhone));
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse response, final String result) {
                // Transport failure: hides the popup's wait view and shows its retry view, which
                // calls reloadPopupOrders when tapped.
                if (e != null) {
                    try {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listRefreshLayout.setRefreshing(false);
                                waitPopupLayout.setVisibility(View.GONE);
                                refreshPopupLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e1) {
                    }

                }

                try {
                    // An empty body skips parsing, leaving the popup's wait view showing.
                    if (!result.equals("")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                // There is no stale check here, unlike loadOrders, so replies are
                                // applied in whatever order they arrive.
                                if (popupPage == 0) {
                                    popupList.clear();

                                }
                                popupArray.clone();

                                try {

                                    JSONArray jsonArray = new JSONArray(result);

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Each item keeps id, name, price, tedad and pic_food as
                                        // strings. A missing key ends the loop in the catch before
                                        // the adapter is notified.
                                        popupJson = jsonArray.getJSONObject(i);
                                        HashMap<String, Object> currentProduct = new HashMap<>();

                                        currentProduct.put("id", popupJson.getString("id"));
                                        currentProduct.put("name", popupJson.getString("name"));
                                        currentProduct.put("price", popupJson.getString("price"));
                                        currentProduct.put("tedad", popupJson.getString("tedad"));
                                        currentProduct.put("pic_food", popupJson.getString("pic_food"));

                                        popupList.add(currentProduct);
                                        // Keeps popupArray.length equal to popupList.size() for
                                        // OrderPopupAdapter.getCount.
                                        popupArray = new String[popupList.size()];
                                    }

                                    popupAdapter.notifyDataSetChanged();
                                    listRefreshLayout.setRefreshing(false);


                                    // Both branches only hide the wait view. The popup has no
                                    // separate empty-state view.
                                    if (popupList.size() == 0) {

                                        waitPopupLayout.setVisibility(View.GONE);

                                    } else {

                                        waitPopupLayout.setVisibility(View.GONE);

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception ignore) {
                }
            }
        });

    }

    // ---------------------------------------------------------------Reload(Begin)--------------------------------------------------------------
    public void reloadPopupOrders() {

        // Restarts the popup list for the selected order: page 0, an empty list and a zero-length
        // count array, so the old items disappear at once.
        popupPage = 0;
        popupList.clear();
        popupArray = new String[popupList.size()];

        gridListOrder.setAdapter(popupAdapter);
        popupAdapter.notifyDataSetChanged();

        // Loads page 0, whose reply replaces popupList.
        loadPopupOrders(popupPage);

    }

    // ---------------------------------------------------------------Reload(End)--------------------------------------------------------------

    final void markOrderReady() {
        // Marks the request as running and shows a progress text in the button until one of the
        // reply branches restores its label.
        setOkBusy = 1;
        setOkText.setText("لطفا صبر کنید...");
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_set_status_order_user_ok_adm_loc.php");
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        // Uses the same cod_get value as the other status requests in this class.
        params.addStringPart("cod_get", "upppppppstuuussordeerrok");
        params.addStringPart("tell_user", String.valueOf(userPhone));
        params.addStringPart("cod_order", String.valueOf(orderCode));
        // Payment type and price come from the selected-order fields, so they must be set along
        // with userPhone and orderCode.
        params.addStringPart("type_pay_order_user", String.valueOf(payType));
        params.addStringPart("price_order_user", String.valueOf(priceOrder));

        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        // The location name is read from preferences alongside the location phone.
        params.addStringPart("name_location", String.valueOf(Splash.preferences.getString("name_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, final AsyncHttpResponse response, final String result) {
                // Transport failure: clears the flag, restores the label and shows a
                // connection-error toast.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOkBusy = 0;
                            setOkText.setText("تایید سفارش و آماده سازی");
                            Toast.makeText(MainActivity.activity, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    });
                }

                try {
                    // The server answers with a keyword. "okkk" closes the popup, shows a toast
                    // and reloads. "noetbar" replaces the button text with a message. "no"
                    // restores the label silently. Any other text restores it with an error toast.
                    if (result.equals("okkk")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                try {

                                    showListPopupLayout.setVisibility(View.GONE);
                                    setOkText.setText("تایید سفارش و آماده سازی");
                                    setOkBusy = 0;
                                    Toast.makeText(MainActivity.activity, "سفارش تایید شد و در وضعیت آماده سازی قرار گرفت.", Toast.LENGTH_LONG).show();

                                    // Reloads from page 0 with the current filter so the list
                                    // shows the server's new state of the order.
                                    reloadOrders();

                                } catch (Exception e) {
                                }

                            }
                        });
                    } else if (result.equals("noetbar")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The message stays in the button until a later request in this
                                // method writes the label back.
                                setOkText.setText("اعتبار مشتری کافی نمی باشد جهت تایید سفارش! با مشتری در تماس باشید");
                                setOkBusy = 0;
                            }
                        });

                    } else if (result.equals("no")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // A plain "no" restores the label without any toast.
                                setOkText.setText("تایید سفارش و آماده سازی");
                                setOkBusy = 0;
                            }
                        });
                    } else {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                setOkText.setText("تایید سفارش و آماده سازی");
                                setOkBusy = 0;
                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    final void cancelOrder() {
        // Marks the cancel request as running and shows a progress text in its button until a
        // reply branch restores it.
        cancelBusy = 1;
        cancelOrderText.setText("لطفا صبر کنید...");
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_set_status_cancel_order_user_adm_loc.php");
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        // Only the customer phone, order code and location phone identify the order to cancel.
        params.addStringPart("cod_get", "upppppppstuuussordeerrok");
        params.addStringPart("tell_user", String.valueOf(userPhone));
        params.addStringPart("cod_order", String.valueOf(orderCode));

        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, final AsyncHttpResponse response, final String result) {
                // Transport failure: clears the flag, restores the label and shows a
                // connection-error toast.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelBusy = 0;
                            cancelOrderText.setText("لغو و کنسل کردن سفارش");
                            Toast.makeText(MainActivity.activity, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    });
                }

                try {
                    // "okkk" restores the label, closes the popup, shows a toast, clears the flag
                    // and reloads the list from page 0.
                    if (result.equals("okkk")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                try {

                                    cancelOrderText.setText("لغو و کنسل کردن سفارش");
                                    showListPopupLayout.setVisibility(View.GONE);
                                    Toast.makeText(MainActivity.activity, "سفارش مشتری لغو شد.در صورت نیاز با مشتری در تماس باشید", Toast.LENGTH_LONG).show();

                                    cancelBusy = 0;
                                    reloadOrders();

                                } catch (Exception e) {
                                }
                            }
                        });
                    } else if (result.equals("no")) {


                        // Unlike markOrderReady, "no" is treated like any other unexpected reply:
                        // the label is restored and an error toast is shown.
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                cancelBusy = 0;
                                cancelOrderText.setText("لغو و کنسل کردن سفارش");

                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                cancelBusy = 0;
                                cancelOrderText.setText("لغو و کنسل کردن سفارش");

                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * Posts delivery of an order using the values passed in rather than the selected-order fields,
     * so the caller decides which order's code, price, payment type and discount are sent.
     */
    final void setOrderDelivered(final String tellUser, final String codOrder, final String orderPrice, final String etbarJaize, final String typePayOrder, final String priceOff) {
        // Only the flag is set before sending; the button text is not changed. Each reply branch
        // writes the label into endOkText, which refers to the row bound last by getView.
        setOkInProgress = 1;
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_set_status_ok_end_order_user_adm_loc.php");
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "upppppppstuuussordeerrok");
        params.addStringPart("tell_user", String.valueOf(tellUser));
        params.addStringPart("cod_order", String.valueOf(codOrder));
        params.addStringPart("price_order", String.valueOf(orderPrice));
        params.addStringPart("etbar_jaize_user", String.valueOf(etbarJaize));

        params.addStringPart("type_pay_order", String.valueOf(typePayOrder));
        params.addStringPart("price_off", String.valueOf(priceOff));

        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, final AsyncHttpResponse response, final String result) {
                // Transport failure: clears the flag, restores the label and shows a
                // connection-error toast.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOkInProgress = 0;
                            endOkText.setText("تحویل سفارش به مشتری");
                            Toast.makeText(MainActivity.activity, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    });
                }

                try {
                    // "okkk" closes the popup, restores the label, clears the flag, shows a toast
                    // and reloads the list. "no" and any other text restore the label with an
                    // error toast.
                    if (result.equals("okkk")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                try {

                                    showListPopupLayout.setVisibility(View.GONE);
                                    endOkText.setText("تحویل سفارش به مشتری");
                                    setOkInProgress = 0;
                                    Toast.makeText(MainActivity.activity, "سفارش تحویل مشتری داد شد.", Toast.LENGTH_LONG).show();

                                    reloadOrders();

                                } catch (Exception e) {
                                }

                            }
                        });
                    } else if (result.equals("no")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                endOkText.setText("تحویل سفارش به مشتری");
                                setOkInProgress = 0;
                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                endOkText.setText("تحویل سفارش به مشتری");
                                setOkInProgress = 0;
                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Posts telUser with the location phone. An "okkk" reply switches MainActivity's pair of
     * layouts to the active one, which matches what loadUserInfo shows when ok_user_profile is
     * "1".
     */
    void setOrderInfoUser(final String telUser) {
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_status_ok_info_user_orderr.php");
        request.setTimeout(5000);
        final MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "upppppppstuuussordeerrok");
        // No busy flag or button text is involved, so repeated taps send repeated requests.
        params.addStringPart("tell_user", String.valueOf(telUser));

        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, final AsyncHttpResponse response, final String result) {
                // Transport failure only shows a connection-error toast; the customer layouts keep
                // their current state.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.activity, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    });
                }

                try {
                    // Only "okkk" changes views. "no" and any other reply show the same error
                    // toast and leave both layouts as they were.
                    if (result.equals("okkk")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                try {

                                    MainActivity.activeUserLayout.setVisibility(View.VISIBLE);
                                    MainActivity.notActiveUserLayout.setVisibility(View.GONE);
                                    Toast.makeText(MainActivity.activity, "اطلاعات مشتری تایید شد.", Toast.LENGTH_LONG).show();


                                } catch (Exception e) {
                                }

                            }
                        });
                    } else if (result.equals("no")) {

                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }


}
