/*
 * Shows a paged, pull-to-refresh list of payment records fetched from a server, one row per
 * record. loadPage posts the page number, a search type and a phone value from Splash.preferences,
 * then parses the JSON array reply into dataList on the UI thread. It also switches between the
 * wait, retry and not-found layouts. The scroll listener calls loadPage with the next page when
 * the last row comes into view, while pull-to-refresh and the retry layout call reload, which
 * resets paging and clears the list. PayListAdapter draws dataList but takes its row count from
 * rowKeys, whose length is kept equal to dataList's size.
 */
package com.drarebex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baoyz.widget.PullRefreshLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pay_list_loc extends androidx.appcompat.app.AppCompatActivity {
    RelativeLayout waitLayout, retryLayout;
    /**
     * These point at the text views of the row being bound in getView and are reassigned on every
     * call.
     */
    TextView descText, dateText, priceText;

    PullRefreshLayout pullRefresh;
    LinearLayout notFoundLayout;

    /**
     * pageIndex is the last page requested. lastScrollEnd remembers the item count at which the
     * scroll listener last asked for a page, so each time the bottom is reached only one request
     * is made.
     */
    int pageIndex = 0, lastScrollEnd;


    JSONObject currentJson;
    /**
     * Rows parsed from the server, each a map of seven string values stored under the same keys as
     * the JSON fields.
     */
    List<HashMap<String, Object>> dataList;
    /**
     * Only its length is read, by getCount. Every change to dataList is followed by resizing this
     * array, so the grid shows exactly dataList.size() rows.
     */
    String[] rowKeys;
    GridView gridView;
    PayListAdapter adapter;
    /**
     * The row view built by the latest getView call. It is shared state that is filled inside
     * runnables and returned afterwards.
     */
    View currentRowView;
    CardView choiceCard;

    /**
     * Sent as type_search with every page request; nothing in this class changes it from "0".
     */
    String searchType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list_loc);
        try {
            // dataList, rowKeys and adapter must exist before setAdapter, because the grid calls
            // getCount, which reads rowKeys, as soon as the adapter is bound.
            dataList = new ArrayList<>();
            rowKeys = new String[dataList.size()];
            adapter = new PayListAdapter();

            gridView = findViewById(R.id.grid_address);
            gridView.setAdapter(adapter);

            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            Typeface betFont = Typeface.createFromAsset(getAssets(), "fonts/sans_num.ttf");
            ProfileFragment.fetchEtbar();

            Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);

            waitLayout = findViewById(R.id.re_wait_address);
            pullRefresh = findViewById(R.id.refresh_address);
            retryLayout = findViewById(R.id.re_refresh_agin_address);
            RelativeLayout reAddCatLayout = findViewById(R.id.re_choice_address);
            RelativeLayout reAddCouponLayout = findViewById(R.id.re_choice_address);
            notFoundLayout = findViewById(R.id.li_notFound_address);

            TextView infoSearchText = findViewById(R.id.txt_info_search);
            TextView titleSearchText = findViewById(R.id.txt_title_search);

            // Load GridView
            pageIndex = 0;
            lastScrollEnd = 0;
            loadPage(pageIndex);

            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // What is the bottom item that is visible
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // Is the bottom item visible & not loading more already ? Load more !
                    if ((totalItemCount >= 8) && (lastInScreen == totalItemCount) && (lastScrollEnd != lastInScreen)) {
                        lastScrollEnd = lastInScreen;
                        pageIndex++;
                        loadPage(pageIndex);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }
            });

            pullRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Because this listener is called on the UI thread, runOnUiThread runs reload
                    // at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            });
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Hides the not-found and retry layouts and shows the wait layout, then posts a multipart
     * request whose reply is handled asynchronously. The page argument is compared with pageIndex
     * in the reply handler so that replies made stale by reload are dropped.
     */
    public void loadPage(int page) {
        notFoundLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        pullRefresh.setRefreshing(false);
        retryLayout.setVisibility(View.GONE);

        AsyncHttpRequest request = new AsyncHttpPost("https://shop.example/app_server/admin_loc/get_all_pay_loc.php");
        // After 5000 ms without a reply, the request ends with a non-null error in onCompleted.
        request.setTimeout(5000);
        MultipartFormDataBody bodyRequest = new MultipartFormDataBody();
        bodyRequest.addStringPart("cod_get", "getttallpayyylooocc");
        bodyRequest.addStringPart("page", String.valueOf(page));
        bodyRequest.addStringPart("type_search", String.valueOf(searchType));

        // String.valueOf turns a missing preference, which getString returns as null, into the
        // text "null", so the field is always sent.
        bodyRequest.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(bodyRequest);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, final String body) {
                // On failure the retry layout replaces the wait layout. Execution then continues
                // to the body check below.
                if (error != null) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullRefresh.setRefreshing(false);
                                waitLayout.setVisibility(View.GONE);
                                retryLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                try {
                    // A null body makes equals throw, and the outer catch then ends the callback
                    // with no further UI change. An empty body also changes nothing.
                    if (!body.equals("")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A reply for a page that a refresh has since reset is stale.
                                if (page != pageIndex) {
                                    return;
                                }
                                // Page 0 replaces the list, while later pages append to it.
                                if (pageIndex == 0) {
                                    dataList.clear();
                                }
                                String[] tempOrderImageUrls = rowKeys.clone();

                                try {
                                    JSONArray mJsonArray = new JSONArray(body);

                                    // Each row must hold all seven keys; getString throws on a
                                    // missing one, which ends the loop, while rows already added
                                    // stay in dataList and are shown by the catch below.
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        currentJson = mJsonArray.getJSONObject(i);
                                        HashMap<String, Object> dataItem = new HashMap<>();
                                        dataItem.put("id", currentJson.getString("id"));
                                        dataItem.put("tell_loc", currentJson.getString("tell_loc"));
                                        dataItem.put("price", currentJson.getString("price"));
                                        dataItem.put("type_pay", currentJson.getString("type_pay"));
                                        dataItem.put("date_sh", currentJson.getString("date_sh"));
                                        dataItem.put("date", currentJson.getString("date"));
                                        dataItem.put("desc_pay", currentJson.getString("desc_pay"));
                                        dataList.add(dataItem);
                                        // Keeps getCount in step with dataList after each added
                                        // row.
                                        rowKeys = new String[dataList.size()];
                                    }

                                    // Makes the grid call getCount and getView again, so the new
                                    // rows are drawn.
                                    adapter.notifyDataSetChanged();
                                    pullRefresh.setRefreshing(false);
                                    // A reply that parses to no rows, such as [], shows the
                                    // not-found layout.
                                    if (dataList.size() == 0) {
                                        notFoundLayout.setVisibility(View.VISIBLE);
                                        waitLayout.setVisibility(View.GONE);
                                    } else {
                                        notFoundLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                    waitLayout.setVisibility(View.GONE);
                                    retryLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Resets paging and empties the list before requesting page 0 again. Any reply still pending
     * for an older page then fails the page check in loadPage, and the scroll listener can fire
     * again on the next bottom reach.
     */
    public void reload() {
        try {
            pageIndex = 0;
            lastScrollEnd = 0;
            dataList.clear();
            rowKeys = new String[dataList.size()];
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            loadPage(pageIndex);
        } catch (Exception e) {
        }
    }

    /**
     * Draws dataList rows. It passes no item list to ArrayAdapter and overrides getCount, so the
     * adapter's own empty list is never used for counting.
     */
    public class PayListAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater = null;

        public PayListAdapter() {
            super(Pay_list_loc.this, R.layout.row_all_pay_loc);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rowKeys.length;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentRowView = convertView;

                        // Reuses the recycled view when the grid supplies one; otherwise it
                        // inflates a new row without attaching it to the parent.
                        if (currentRowView == null) {
                            currentRowView = inflater.inflate(R.layout.row_all_pay_loc, parent, false);
                        }
                        priceText = currentRowView.findViewById(R.id.txt_price_type);
                        dateText = currentRowView.findViewById(R.id.txt_data_pay);
                        descText = currentRowView.findViewById(R.id.txt_desc_pay);
                        choiceCard = currentRowView.findViewById(R.id.row_card_choice_address);
                    }
                });

                // position runs from 0 to rowKeys.length - 1, and that length equals dataList's
                // size, so the lookup stays in range.
                final HashMap<String, Object> map = dataList.get(position);

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // The US format groups thousands with commas, so 1500000
                                    // becomes 1,500,000, which PersianDigits then converts digit
                                    // by digit.
                                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // type_pay selects how the row is shown. "00" shows
                                            // price and desc_pay both as formatted numbers in
                                            // blue, "11" shows a green price with desc_pay as
                                            // plain text, and "22" shows a red price the same way.
                                            // Any other code shows an error label in both texts
                                            // and leaves the text color from the recycled view.
                                            if (map.get("type_pay").toString().equals("00")) {
                                                // Integer.parseInt throws on a non-integer or on a
                                                // value above 2147483647. The exception passes up to
                                                // the catch around these runnables, so the date text
                                                // below is not set for that row.
                                                priceText.setText("افزایش اعتبار: " + PersianDigits.toPersianDigits(numberFormat.format(Integer.parseInt(map.get("price").toString()))) + " تومان");
                                                descText.setText("اعتبار قبلی شما: " + PersianDigits.toPersianDigits(numberFormat.format(Integer.parseInt(map.get("desc_pay").toString()))) + " تومان");
                                                priceText.setTextColor(Color.parseColor("#42A0E6"));
                                            } else if (map.get("type_pay").toString().equals("11")) {
                                                priceText.setText("واریزی: " + PersianDigits.toPersianDigits(numberFormat.format(Integer.parseInt(map.get("price").toString()))) + " تومان");
                                                descText.setText("توضیحات: " + map.get("desc_pay").toString());
                                                priceText.setTextColor(Color.parseColor("#4CAF50"));
                                            } else if (map.get("type_pay").toString().equals("22")) {
                                                priceText.setText("برداشت: " + PersianDigits.toPersianDigits(numberFormat.format(Integer.parseInt(map.get("price").toString()))) + " تومان");
                                                descText.setText("توضیحات: " + map.get("desc_pay").toString());
                                                priceText.setTextColor(Color.parseColor("#F44336"));
                                            } else {
                                                priceText.setText("خطا!");
                                                descText.setText("خطا!");
                                            }
                                        }
                                    });

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // date_sh is shown as received, without digit
                                            // conversion.
                                            dateText.setText("زمان: " + map.get("date_sh").toString());
                                        }
                                    });


                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                });

            } catch (Exception e) {
            }

            // This is the view assigned by the first runnable above.
            return currentRowView;
        }
    }
}
