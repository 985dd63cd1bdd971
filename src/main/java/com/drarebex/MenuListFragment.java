/*
 * Shows a paged, searchable grid of menu items fetched from a server with multipart POST requests,
 * and lets the admin delete or edit an item through overlay layouts held as static fields of
 * MainActivity. onCreateView binds the views, creates the shared list and adapter and requests
 * page 0. Scrolling to the end requests the next page, while search edits, pull-to-refresh, the
 * retry layout and the main menu button all go through reloadMenu, which resets paging and starts
 * again from page 0. Loaded rows live in the static menuItems list, and itemSlots is resized to
 * match it so that the adapter's getCount reports the row count. Most state is static, so
 * loadMenuPage and reloadMenu only work after onCreateView has assigned those fields.
 */
package com.drarebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose views and paging state are mostly static, so the static loaders can reach them
 * without an instance; a newer onCreateView call reassigns every one of them.
 */
public class MenuListFragment extends Fragment {

    //* All View My Fragment *//
    View rootView;

    /**
     * Hold the id and picture value of the row whose edit button was tapped last. Both start empty
     * and keep their values until another row's edit button is pressed.
     */
    public static String editMenuId = "", editMenuPic = "";
    /**
     * Static so that the static loadMenuPage can switch between the not-found, waiting and retry
     * states.
     */
    public static LinearLayout notFoundLayout;
    static RelativeLayout refreshAgainLayout, waitLayout;

    /**
     * Row views are fields rather than locals: each getView call overwrites them with the views of
     * the row it is binding, and the inner runnables reach them through getFragment().
     */
    View rowView;
    TextView cateFoodView, descFoodView, priceView, rowTitleView, priceOffView, deleteMenuButton, editMenuButton, showInCateView, showEndFoodView, offShowFoodView, etbarJaizeView, mainMenuButton, goMenuButton, editCateButton, loginAlertText;
    ImageView picUserView;
    CardView rowCardView;
    static GridView menuGrid;
    /**
     * Number of rows loaded so far, set after every parsed reply; the add button compares it with
     * 2.
     */
    public static int itemCount;
    /**
     * pageIndex is the page last requested. lastScrollPos is the visible-end position that last
     * triggered a page load, so the same position cannot trigger a second request.
     */
    static int pageIndex, lastScrollPos;
    /**
     * Set to 0 when a row with no discount is bound.
     */
    int discountState;
    RelativeLayout etbarJaizeLayout;
    static TextView addMenuButton, offSettingView;
    static PullRefreshLayout refreshLayout;
    static EditText searchEdit;

    /**
     * Id of the row whose delete button was tapped last; deleteSelectedMenu sends this value, not
     * the id of the row that set the confirm listener.
     */
    String selectedMenuId = "";
    /**
     * 1 while a delete request is outstanding and 0 otherwise; the confirm button refuses to send
     * another request while it is 1.
     */
    int deleteInProgress = 0;
    static JSONObject currentItem;
    /**
     * US-locale grouping, so 25000 formats as "25,000" before PersianDigits converts the digits.
     */
    NumberFormat numberFormat;
    public static ImageView picView;

    /**
     * Only the length of this array is used: getCount returns it, so it must be resized every time
     * menuItems changes size.
     */
    static String[] itemSlots;
    /**
     * One map per item with the string fields id, name, pic_menu, price, price_off, desc_menu,
     * cate_menu_en, cate_menu_fa, pishnhad_loction and status. Page 0 replaces the list and later
     * pages append to it.
     */
    static List<HashMap<String, Object>> menuItems;
    static MenuAdapter menuAdapter;

    /* Load Page New Menu List */
    public static void loadMenuPage(final int pageNum) {
        // Puts the screen into the waiting state before the request: no not-found message, spinner
        // hidden, retry layout hidden.
        notFoundLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshAgainLayout.setVisibility(View.GONE);

        /* Send Information & Receive from Server */
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_menu_main_loc_home.php");
        request.setTimeout(5000); // set timeout to 5 second
        MultipartFormDataBody params = new MultipartFormDataBody();
        // Form fields sent: the request code, the page number, the current search text and the
        // stored tell_location preference.
        params.addStringPart("cod_get", "YOUR_GET_MENU_CODE");
        params.addStringPart("page", String.valueOf(pageNum));
        // Captured now so that the reply can be compared with whatever the search box holds when
        // the reply arrives.
        final String searchText = searchEdit.getText().toString();
        params.addStringPart("edt_search", searchText);
        // When the preference is missing, String.valueOf turns the null into the text "null"
        // instead of throwing.
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);
        // The callback runs on the HTTP client's own thread, so every view change below is handed
        // to the UI thread with runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse response, final String Result) {
                // On a network error or timeout, the spinner and wait layout are hidden and the
                // retry layout is shown so that the user can tap it to reload.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            waitLayout.setVisibility(View.GONE);
                            refreshAgainLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    });
                }
                try {
                    // Only a non-empty body is parsed; an empty reply changes no view.
                    if (!Result.equals("")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // a reply to a page or search that a later request has replaced is stale
                                if (pageNum != pageIndex || !searchText.equals(searchEdit.getText().toString())) {
                                    // Example: typing "pi" and then "piz" calls reloadMenu twice.
                                    // If the reply for "pi" arrives after the box already reads
                                    // "piz", it returns here without touching the list.
                                    return;
                                }
                                // Page 0 starts a fresh list; any later page appends to what is
                                // already loaded.
                                if (pageIndex == 0) {
                                    menuItems.clear();
                                }
                                itemSlots = new String[menuItems.size()]; // Refresh Array Slot

                                try {
                                    // The reply must be a JSON array of objects that carry all ten
                                    // fields. A missing field makes getString throw, which jumps
                                    // to the catch below and skips the adapter notification for
                                    // this reply.
                                    JSONArray Jarray = new JSONArray(Result); // Extract data json
                                    for (int i = 0; i < Jarray.length(); i++) {   // Use loop to get all data
                                        currentItem = Jarray.getJSONObject(i);
                                        HashMap<String, Object> map = new HashMap<String, Object>(); // Create map for one menu
                                        map.put("id", currentItem.getString("id")); // Add id in map
                                        map.put("name", currentItem.getString("name")); // Add name in map
                                        map.put("pic_menu", currentItem.getString("pic_menu")); // Add pic_menu in map
                                        map.put("price", currentItem.getString("price")); // Add price in map
                                        map.put("price_off", currentItem.getString("price_off")); // Add price_off in map
                                        map.put("desc_menu", currentItem.getString("desc_menu")); // Add desc_menu in map
                                        map.put("cate_menu_en", currentItem.getString("cate_menu_en")); // Add cate_menu_en in map
                                        map.put("cate_menu_fa", currentItem.getString("cate_menu_fa")); // Add cate_menu_fa in map
                                        map.put("pishnhad_loction", currentItem.getString("pishnhad_loction")); // Add pishnhad_loction in map
                                        map.put("status", currentItem.getString("status")); // Add status in map
                                        menuItems.add(map);
                                        // Resized after each added item, so after three items the
                                        // length is 3 and matches menuItems.size().
                                        itemSlots = new String[menuItems.size()]; // Refresh Array Slot
                                    }

                                    // Holds the total number of loaded rows, not just the rows of
                                    // this page.
                                    itemCount = Integer.parseInt(String.valueOf(menuItems.size()));

                                    // Must come after itemSlots has been resized, because getCount
                                    // reads its length when the grid redraws.
                                    menuAdapter.notifyDataSetChanged();
                                    refreshLayout.setRefreshing(false);
                                    // When nothing at all is loaded, the not-found layout is shown
                                    // and the add button is hidden; otherwise the add button is
                                    // shown and both status layouts are hidden.
                                    if (menuItems.size() == 0) {
                                        notFoundLayout.setVisibility(View.VISIBLE);
                                        waitLayout.setVisibility(View.GONE);
                                        addMenuButton.setVisibility(View.GONE);
                                    } else {
                                        addMenuButton.setVisibility(View.VISIBLE);
                                        notFoundLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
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

    /* Define Adapter (class for populate menu list & related to row_list_menu.xml) */
    public class MenuAdapter extends ArrayAdapter<String> {
        /**
         * Created once in the constructor and reused for every row that has no recycled view.
         */
        private LayoutInflater inflater = null;

        /**
         * No data array is passed to ArrayAdapter; the row count comes from the getCount override.
         */
        public MenuAdapter() {
            super(MainActivity.activity, R.layout.row_list_menu);
            inflater = (LayoutInflater) MainActivity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reflects itemSlots, which loadMenuPage and reloadMenu keep equal in length to menuItems.
         */
        public int getCount() {
            return itemSlots.length;
        }

        /**
         * Runs two blocks in turn: the first finds this row's child views and stores them in
         * fragment fields, and the second fills them from the map at position and sets the click
         * listeners. runOnUiThread runs a block at once when called on the UI thread, where the
         * grid calls getView, so the second block reads the views the first block just stored.
         */
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            try {
                MainActivity.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // define new View
                        rowView = convertView;
                        // A recycled row from the grid is reused; a new row is inflated only when
                        // the grid has none to offer.
                        if (rowView == null) {
                            rowView = inflater.inflate(R.layout.row_list_menu, parent, false);
                        }
                        picUserView = (ImageView) rowView.findViewById(R.id.img_shop_picUser);
                        rowTitleView = (TextView) rowView.findViewById(R.id.row_shop_title);
                        priceView = (TextView) rowView.findViewById(R.id.txt_price);
                        rowCardView = (CardView) rowView.findViewById(R.id.row_shop_cardview);
                        descFoodView = (TextView) rowView.findViewById(R.id.txt_desc_food);
                        cateFoodView = (TextView) rowView.findViewById(R.id.txt_cate_food);
                        priceOffView = (TextView) rowView.findViewById(R.id.txt_price_off);
                        offShowFoodView = (TextView) rowView.findViewById(R.id.txt_off_show_food);
                        etbarJaizeView = (TextView) rowView.findViewById(R.id.txt_etbar_jaize);
                        deleteMenuButton = (TextView) rowView.findViewById(R.id.txt_delet_menu_loc);
                        editMenuButton = (TextView) rowView.findViewById(R.id.txt_edit_menu_loc);
                        showInCateView = (TextView) rowView.findViewById(R.id.txt_show_in_cate_vije);
                        showEndFoodView = (TextView) rowView.findViewById(R.id.txt_show_end_food);
                        etbarJaizeLayout = (RelativeLayout) rowView.findViewById(R.id.re_etbar_jaize);
                    }
                });
            } catch (Exception ignore) {
            }

            try {
                // Final so that the listeners below capture this row's map; each row's buttons act
                // on their own item even though the view fields are shared.
                final HashMap<String, Object> Item = menuItems.get(position);
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* Load image in row imageview */
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestCreator loadIcon;
                                // An empty pic_menu loads the bundled drawable directly; otherwise
                                // the URL loads with that drawable as the placeholder while it
                                // downloads.
                                if (!Item.get("pic_menu").toString().equals("")) {
                                    loadIcon = Picasso.with(MainActivity.activity).load(String.valueOf(Item.get("pic_menu")));
                                    loadIcon.placeholder(R.drawable.chef_location);
                                } else {
                                    loadIcon = Picasso.with(MainActivity.activity).load(R.drawable.chef_location);
                                }
                                // picUserView holds the image view that the first block found for
                                // this row.
                                loadIcon.into(getFragment().picUserView);
                            }
                        });
                        /* Populate TextViews & Show in List based on map data */
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getFragment().rowTitleView.setText(Item.get("name").toString());

                                // An empty description shows a fixed label instead of an empty
                                // prefix.
                                if (Item.get("desc_menu").toString().equals("")) {
                                    getFragment().descFoodView.setText("توضیحات: چیزی نیست!");
                                } else {
                                    getFragment().descFoodView.setText("توضیحات: " + Item.get("desc_menu").toString());
                                }

                                // The row counts as having no category when cate_menu_en is "",
                                // "null" or "0"; otherwise cate_menu_fa is shown after a prefix.
                                if (Item.get("cate_menu_en").toString().equals("") || Item.get("cate_menu_en").toString().equals("null") || Item.get("cate_menu_en").toString().equals("0")) {
                                    getFragment().cateFoodView.setText("دسته: بدون دسته بندی");
                                } else {
                                    getFragment().cateFoodView.setText("دسته: " + Item.get("cate_menu_fa").toString());
                                }

                                // A pishnhad_loction value of "1" shows this badge; any other
                                // value hides it.
                                if (Item.get("pishnhad_loction").toString().equals("1")) {
                                    getFragment().showInCateView.setVisibility(View.VISIBLE);
                                } else {
                                    getFragment().showInCateView.setVisibility(View.GONE);
                                }

                                // A status value of "1" shows this badge; any other value hides
                                // it.
                                if (Item.get("status").toString().equals("1")) {
                                    getFragment().showEndFoodView.setVisibility(View.VISIBLE);
                                } else {
                                    getFragment().showEndFoodView.setVisibility(View.GONE);
                                }

                                // The row counts as not discounted when price_off is "0", "" or
                                // "null"; the price must parse as an int in both branches.
                                if (Item.get("price_off").toString().equals("0") || Item.get("price_off").toString().equals("") || Item.get("price_off").toString().equals("null")) {
                                    getFragment().priceOffView.setVisibility(View.GONE);
                                    getFragment().offShowFoodView.setVisibility(View.GONE);
                                    getFragment().discountState = 0;
                                    getFragment().priceView.setText(PersianDigits.toPersianDigits(getFragment().numberFormat.format(Integer.parseInt(Item.get("price").toString()))));

                                    // The etbar_jaize_loc_adm_loc_abs preference is used as a
                                    // whole-number percentage; "0", "" or "null" hides its layout.
                                    if (Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("0") || Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("") || Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("null")) {
                                        getFragment().etbarJaizeLayout.setVisibility(View.GONE);
                                    } else {
                                        int commitionPrecentt = Integer.parseInt(Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null));
                                        // Multiplies before dividing with integer arithmetic:
                                        // price 25000 at 10 gives 250000 / 100 = 2500, and price
                                        // 999 at 5 gives 4995 / 100 = 49, with the fraction
                                        // dropped.
                                        int showWinLocacc = Integer.parseInt(Item.get("price").toString()) * commitionPrecentt / 100;
                                        getFragment().etbarJaizeView.setText(PersianDigits.toPersianDigits(getFragment().numberFormat.format(showWinLocacc)));
                                    }
                                } else {
                                    getFragment().priceOffView.setVisibility(View.VISIBLE);
                                    getFragment().offShowFoodView.setVisibility(View.VISIBLE);
                                    // Shows the raw price_off value after a percent sign, for
                                    // example "%20".
                                    getFragment().offShowFoodView.setText(PersianDigits.toPersianDigits("%" + Item.get("price_off").toString()));

                                    int pric1 = Integer.parseInt(Item.get("price").toString());
                                    // Price 25000 with price_off 20 gives 500000 / 100 = 5000 off,
                                    // so price2Int becomes 20000.
                                    int offSaz = Integer.parseInt(Item.get("price_off").toString()) * pric1 / 100;
                                    int price2Int = pric1 - offSaz;

                                    if (Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("0") || Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("") || Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("null")) {
                                        getFragment().etbarJaizeLayout.setVisibility(View.GONE);
                                    } else {
                                        int commitionPrecentt = Integer.parseInt(Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null));
                                        // In this branch the percentage is taken from the
                                        // discounted price, so 20000 at 10 gives 2000.
                                        int showWinLoc = Integer.parseInt(String.valueOf(price2Int)) * commitionPrecentt / 100;
                                        getFragment().etbarJaizeView.setText(PersianDigits.toPersianDigits(getFragment().numberFormat.format(Integer.parseInt(String.valueOf(showWinLoc)))));
                                    }

                                    // priceOffView shows the original price and priceView shows
                                    // the discounted one, so with the example above the row shows
                                    // 25,000 and 20,000.
                                    getFragment().priceOffView.setText(PersianDigits.toPersianDigits(getFragment().numberFormat.format(Integer.parseInt(Item.get("price").toString()))));
                                    getFragment().priceView.setText(PersianDigits.toPersianDigits(getFragment().numberFormat.format(Integer.parseInt(String.valueOf(price2Int)))));

                                }

                            }
                        });

                        /* Delete Button */
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Tapping delete only prepares the confirmation: it records
                                    // the id, copies this row's picture and name into
                                    // MainActivity's delete layout and shows that layout. The
                                    // request waits for the confirm button.
                                    getFragment().deleteMenuButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {

                                            getFragment().selectedMenuId = Item.get("id").toString();  // Set in Variable for use in deleteSelectedMenu method

                                            RequestCreator loadIcon;
                                            if (!Item.get("pic_menu").toString().equals("")) {
                                                loadIcon = Picasso.with(MainActivity.activity).load(String.valueOf(Item.get("pic_menu")));
                                                loadIcon.placeholder(R.drawable.chef_location);
                                            } else {
                                                loadIcon = Picasso.with(MainActivity.activity).load(R.drawable.chef_location);
                                            }
                                            loadIcon.into(MainActivity.delMenuImage);
                                            MainActivity.nameDelMenuText.setText("حذف " + Item.get("name").toString());
                                            MainActivity.deleteMenuLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (Exception ignore) {
                                }
                            }
                        });

                        // Confirm delete button
                        try {
                            // delMenuBtnText is a single button in MainActivity, so every bound
                            // row replaces its listener. That is harmless because the listener
                            // reads selectedMenuId rather than this row's map.
                            MainActivity.delMenuBtnText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    MainActivity.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // While a delete is outstanding, another press only
                                            // shows a short toast.
                                            if (getFragment().deleteInProgress == 0) {

                                                // An empty stored tell_location opens the login
                                                // dialog, the value "1000" shows the login-required
                                                // layout, and any other value changes the button
                                                // label and sends the delete.
                                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                                    MainActivity.loginDialog.show();
                                                } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                                    MainActivity.loginRequiredLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    MainActivity.delMenuBtnText.setText("لطفا صبر کنید...");
                                                    getFragment().deleteSelectedMenu(); // Call deleteSelectedMenu method
                                                }

                                            } else {
                                                Toast.makeText(MainActivity.activity, "لطفا صبر کنید!", Toast.LENGTH_SHORT).show(); // show message
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception ignore) {
                        }

                        /* Edit Menu Button */
                        try {
                            // Copies this row's fields into MainActivity's edit widgets and shows
                            // the edit layout. imageTarget is set to 1 and editPictureChanged to 0
                            // before the layout opens.
                            getFragment().editMenuButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    MainActivity.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.selectedCategoryId = Item.get("cate_menu_en").toString();
                                            MainActivity.selectedCategoryName = Item.get("cate_menu_fa").toString();
                                            // This label is replaced a few lines below in both
                                            // branches of the category check.
                                            MainActivity.selectCateEditText.setText("انتخاب دسته بندی منو");
                                            MainActivity.imageTarget = 1;
                                            MainActivity.editPictureChanged = 0;

                                            MainActivity.nameEditMenuEdit.setText(Item.get("name").toString());
                                            MainActivity.priceEditMenuEdit.setText(Item.get("price").toString());
                                            MainActivity.descEditMenuEdit.setText(Item.get("desc_menu").toString());

                                            // Uses the same three no-category values as the row
                                            // display, so the edit form agrees with the row.
                                            if (Item.get("cate_menu_en").toString().equals("") || Item.get("cate_menu_en").toString().equals("null") || Item.get("cate_menu_en").toString().equals("0")) {
                                                MainActivity.selectCateEditText.setText("انتخاب دسته بندی");
                                            } else {
                                                MainActivity.selectCateEditText.setText("دسته: " + Item.get("cate_menu_fa").toString());
                                            }

                                            if (Item.get("pishnhad_loction").toString().equals("1")) {
                                                MainActivity.editFoodCheckBox.setChecked(true);
                                            } else {
                                                MainActivity.editFoodCheckBox.setChecked(false);
                                            }

                                            if (Item.get("status").toString().equals("1")) {
                                                MainActivity.endFoodCheckBox.setChecked(true);
                                            } else {
                                                MainActivity.endFoodCheckBox.setChecked(false);
                                            }


                                            /* Load Menu Image in editMenuImage */
                                            RequestCreator loadIcon;
                                            if (!Item.get("pic_menu").toString().equals("")) {
                                                loadIcon = Picasso.with(MainActivity.activity).load(String.valueOf(Item.get("pic_menu")));
                                                loadIcon.placeholder(R.drawable.chef_location);
                                            } else {
                                                loadIcon = Picasso.with(MainActivity.activity).load(R.drawable.chef_location);
                                            }
                                            loadIcon.into(MainActivity.editMenuImage);
                                            // Records which item the open edit layout belongs to,
                                            // with its current picture value.
                                            editMenuId = Item.get("id").toString();
                                            editMenuPic = Item.get("pic_menu").toString();
                                            MainActivity.editMenuLayout.setVisibility(View.VISIBLE);  // Show edit menu layout

                                        }
                                    });
                                }
                            });
                        } catch (Exception ignore) {
                        }

                    }
                });

            } catch (Exception ignore) {
            }
            // Returns the field that the first block set to this row's view.
            return rowView;
        }

        /**
         * Inside the anonymous runnables and listeners, this refers to the runnable, so the outer
         * fragment is reached through this accessor.
         */
        private MenuListFragment getFragment() {
            return MenuListFragment.this;
        }
    }



    /* Delete selected menu */
    void deleteSelectedMenu() {
        // The flag is reset to 0 on every outcome below, including a network error, so the confirm
        // button becomes usable again.
        deleteInProgress = 1; // make deleteInProgress "1" to stop next press button

        /* Send information & receive data from Server */
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/delete_menu_loc.php");
        request.setTimeout(5000); // set timeout to 5 second
        MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_ss", "YOUR_DELETE_MENU_CODE");
        // Sends the id recorded by the last delete button tap, along with the stored
        // tell_location.
        params.addStringPart("id", String.valueOf(selectedMenuId));
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse response, final String Result) {
                // On a network failure the flag and button label are reset and an error toast is
                // shown; the delete layout stays open so that the user can try again.
                if (e != null) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            deleteInProgress = 0;
                            MainActivity.delMenuBtnText.setText("حذف نهایی از منو");
                            Toast.makeText(MainActivity.activity, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    });
                }
                try {
                    // Only the exact reply "okk" counts as success; it closes the delete layout
                    // and reloads from page 0 so that the deleted row disappears.
                    if (Result.equals("okk")) {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    deleteInProgress = 0;
                                    MainActivity.delMenuBtnText.setText("حذف نهایی از منو");
                                    MainActivity.deleteMenuLayout.setVisibility(View.GONE);
                                    reloadMenu();  // Run Reload Menu for refresh list after delete
                                    Toast.makeText(MainActivity.activity, "با موفقیت حذف شد.", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignore) {
                                }
                            }
                        });
                    } else if (Result.equals("no")) {
                        // A "no" reply and any other unexpected reply are handled the same way:
                        // the flag and label are reset and an error toast is shown.
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                deleteInProgress = 0;
                                MainActivity.delMenuBtnText.setText("حذف نهایی از منو");
                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                deleteInProgress = 0;
                                MainActivity.delMenuBtnText.setText("حذف نهایی از منو");
                                Toast.makeText(MainActivity.activity, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /* Reload Menu Methode
     * (Clear List, reset vaiable, reload & show new data on array list) */
    public static void reloadMenu() {
        // If called before onCreateView has assigned the static fields, the resulting exception is
        // swallowed and nothing loads.
        try {
            // pageIndex must be 0 before loadMenuPage runs, because the reply handler drops any
            // reply whose page differs from pageIndex.
            pageIndex = 0; // Set to zero pageIndex variable
            // Resetting this lets the scroll listener trigger again at the same end position once
            // the list refills.
            lastScrollPos = 0; // Set to zero lastScrollPos variable
            // Clearing the list and resizing the slots before notifying makes the grid empty at
            // once while the new request is in flight.
            menuItems.clear(); // Clear menuItems list
            itemSlots = new String[menuItems.size()]; // Refresh Array Slot
            // Setting the adapter again makes the grid rebuild its rows from the now-empty
            // adapter.
            menuGrid.setAdapter(menuAdapter); // Reattach menuAdapter to grid
            menuAdapter.notifyDataSetChanged();
            loadMenuPage(pageIndex);  // Run method
        } catch (Exception ignore) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first, because every lookup below searches rootView.
        rootView = inflater.inflate(R.layout.f_menu, container, false); // Set Layout file to fragment

        Context ctx = rootView.getContext();
        try {

            // Created before the adapter binds any row, since price formatting in getView uses it.
            numberFormat = NumberFormat.getInstance(Locale.US);

            /* Apply that style of animation for Shake Anim */
            Animation ShakeAnim = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.shake_anim);

            /* Make link to all object in f_menu.xml file */
            notFoundLayout = (LinearLayout) rootView.findViewById(R.id.li_notFound); // not find menu
            refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.refresh);
            waitLayout = (RelativeLayout) rootView.findViewById(R.id.re_wait); // page waiting
            refreshAgainLayout = (RelativeLayout) rootView.findViewById(R.id.re_refresh_agin); // Error
            searchEdit = (EditText) rootView.findViewById(R.id.edt_search); // Edit text user search input
            LinearLayout categoryLayout = (LinearLayout) rootView.findViewById(R.id.box_cate);
            HorizontalScrollView categoryScroll = (HorizontalScrollView) rootView.findViewById(R.id.sc_cate_menu);
            mainMenuButton = (TextView) rootView.findViewById(R.id.txt_main_menu);
            addMenuButton = (TextView) rootView.findViewById(R.id.txt_new_bottom_menu);
            goMenuButton = (TextView) rootView.findViewById(R.id.txt_go_menu);
            editCateButton = (TextView) rootView.findViewById(R.id.txt_edit_cate_menu_loc_top);
            TextView nameTopOrder = (TextView) rootView.findViewById(R.id.txt_name_top_order);
            TextView notfindMenuText = (TextView) rootView.findViewById(R.id.txt_notfind_menu);
            TextView descNotFindMenuText = (TextView) rootView.findViewById(R.id.txt_desc_not_find);
            offSettingView = (TextView) rootView.findViewById(R.id.txt_setting_off_set_loc);

            // set ui in dialog
            MaterialDialog.Builder alertBuilder = new MaterialDialog.Builder(MainActivity.activity);
            alertBuilder.customView(R.layout.alert_show_login_new_order, false);
            alertBuilder.cancelable(true);
            alertDialog = alertBuilder.build();
            loginAlertText = (TextView) alertDialog.findViewById(R.id.txt_login_alert);

            // open login page
            loginAlertText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent goLoginPage = new Intent(MainActivity.activity, Login.class);
                    startActivity(goLoginPage); // start login activity
                }
            });

            /* Add menu button: show newMenuLayout, otherwise upEtbarLayout */
            addMenuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The new-menu layout opens when the stored status is "3" or fewer than two
                    // items are loaded; for example, with one item it opens, but with five items
                    // and any other status upEtbarLayout is shown instead.
                    if (Splash.preferences.getString("status_adm_loc_abs", null).equals("3") || itemCount < 2) {
                        MainActivity.imageTarget = 0;
                        MainActivity.selectedCategoryId = "";
                        MainActivity.newMenuLayout.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.upEtbarLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The list, slots and adapter must exist before loadMenuPage runs, because its reply
            // handler writes to them.
            menuItems = new ArrayList<HashMap<String, Object>>(); // Make new listdata
            itemSlots = new String[menuItems.size()]; // Make slot for listed data
            menuAdapter = new MenuAdapter(); // make adapter for genereate list to gridview
            menuGrid = (GridView) rootView.findViewById(R.id.grid_menu); // link variable to grid_menu id in f_menu.xml
            menuGrid.setAdapter(menuAdapter);

            // The first page requested is 0, which also tells the reply handler to clear the list.
            pageIndex = 0; // Current page
            lastScrollPos = 0;
            loadMenuPage(pageIndex);

            /* if menu scrolled and last item display from first load page, need to run loadMenuPage for load more menu */
            menuGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Paging starts only once the grid holds at least 7 items, so a short first
                    // page never triggers another request.
                    if (totalItemCount >= 7) { // Item number to show 7
                        // Example: with 10 items, first visible 4 and 6 visible, the end is 10;
                        // lastScrollPos becomes 10 and page 1 is requested. Later scroll events at
                        // that same end are ignored, and if page 1 adds nothing the total stays
                        // 10, so no more requests follow until reloadMenu resets lastScrollPos.
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount && lastScrollPos != (firstVisibleItem + visibleItemCount)) {
                            lastScrollPos = firstVisibleItem + visibleItemCount;
                            pageIndex++;
                            loadMenuPage(pageIndex);
                        }
                    }
                }
            });

            /* If user edited search box, reload the list from server with the new search text */
            searchEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Every edit reloads from page 0, and loadMenuPage drops replies whose search text
                // no longer matches the box.
                public void afterTextChanged(Editable s) {
                    try {
                        reloadMenu();  // Run Reload Menu for refresh list after search
                    } catch (Exception ignore) {
                    }
                }
            });

            /* Swif Down To Refresh */
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                // Pulling down reloads from page 0; the reply handler stops the refresh spinner.
                public void onRefresh() {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            reloadMenu();
                        }
                    });
                }
            });

            /* Show error handler */
            refreshAgainLayout.setOnClickListener(new View.OnClickListener() {
                // The retry layout appears after a network error, and tapping it restarts from
                // page 0.
                public void onClick(View v) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            reloadMenu();
                        }
                    });
                }
            });

            /* "Main Menu" BTN click handler & show main list menu */
            mainMenuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            reloadMenu();
                        }
                    });
                }
            });

            /* "Go Menu" BTN click handler & show newMenuLayout */
            goMenuButton.setOnClickListener(new View.OnClickListener() {
                // Opens the new-menu layout the same way the add button's first branch does,
                // without the item-count check.
                public void onClick(View v) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            MainActivity.imageTarget = 0;
                            MainActivity.selectedCategoryId = "";
                            MainActivity.newMenuLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            /* "Offs" BTN click handler & show off settings layout */
            offSettingView.setOnClickListener(new View.OnClickListener() {
                // Fills the discount settings fields from the stored preferences before showing
                // the settings layout.
                public void onClick(View v) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            MainActivity.offAllMenuEdit.setText(Splash.preferences.getString("off_now_location_adm_loc_abs", null));
                            MainActivity.freeEtbarEdit.setText(Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null));
                            MainActivity.settingOffLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            /* Edit categories button: show category list popup */
            editCateButton.setOnClickListener(new View.OnClickListener() {
                // Resets selectingCategory to 0 and rebuilds the category list through
                // MainActivity before showing the popup.
                public void onClick(View v) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            MainActivity.selectingCategory = 0;
                            MainActivity.editCateText.setText("نمایش و ویرایش دسته بندی منو");
                            MainActivity.resetCategoryList();
                            MainActivity.listCateEditPopupLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

        } catch (Exception ignore) {
        }
        // Always returned, even when a step above threw, because the whole setup sits in one try
        // block that swallows exceptions.
        return rootView;
    }

    /* login alert dialog */
    MaterialDialog alertDialog;

}
