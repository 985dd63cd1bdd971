/*
 * Screen that fetches a paged, searchable list of mahale records from a backend as JSON and shows
 * them in a grid. It also has overlay boxes to add, edit and delete a record, and a switch that
 * toggles one send-all flag on the server. Every server call is a multipart POST through the
 * shared AsyncHttpClient, and each callback posts its results back to the UI thread. Each action
 * has an int busy flag that blocks a second submission until its callback clears it. The edit and
 * delete boxes act on the record chosen in a row through the shared fields nameEn and mahaleId, so
 * a row tap must come before the submit button.
 */
package com.drarebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class All_mahale_loc extends AppCompatActivity {

    /**
     * Single adapter instance; reloadList re-attaches this same object rather than creating a new
     * one.
     */
    MahaleAdapter adapter;
    /**
     * US-locale grouping formatter, so a price of 15000 becomes 15,000 before its digits are
     * converted for display.
     */
    NumberFormat priceFormat;
    /**
     * Rows loaded so far across all pages, each a map of the JSON fields copied in loadMahales;
     * cleared whenever page 0 is handled.
     */
    List<HashMap<String, Object>> mahaleList;
    /**
     * Scratch reference to the JSON object being copied in loadMahales; only meaningful during
     * that loop.
     */
    JSONObject currentJson;
    /**
     * Zero-based page last requested; the scroll listener increments it, reloadList resets it to
     * 0, and loadMahales clears the list only when it is 0.
     */
    int pageIndex = 0;
    /**
     * Sum of firstVisibleItem and visibleItemCount at the last page request, so reaching the same
     * end of the grid twice does not request another page.
     */
    int lastScrollEnd;
    /**
     * Row view built by the latest getView call and returned from it; shared between the nested
     * runnables there.
     */
    View currentRow;
    /**
     * Carries no data: only its length is used, as the adapter count, and it is re-created at
     * mahaleList.size() whenever the list changes.
     */
    String[] names;
    GridView gridView;
    RelativeLayout waitLayout, refreshAgainLayout, newMahaleBoxLayout, editMahaleLayout, newMahaleLayout, deleteBoxLayout,deleteMahaleBoxLayout,editBoxLayout;
    LinearLayout notFoundLayout, disabledAllLayout, offSendAllLayout;
    /**
     * nameText, priceText, deleteRowText and editButtonText point at the most recently bound grid
     * row; the rest are fixed views of the activity layout.
     */
    TextView editButtonText, goNewText, nameText, priceText, deleteRowText, deleteButtonText, goEditText, editNameText,deleteNameText, newBottomText;
    ImageView  closeNewImage , closeEditImage , closeDeleteImage;
    EditText newPriceEdit, newNameEdit, searchEdit , editPriceEdit , editNameEdit;
    /**
     * Busy flags hold 1 while a request is in flight and 0 otherwise; sendAllFlag is the value
     * sent for the send-all setting, where 0 matches the switch being checked.
     */
    int addingBusy = 0, deletingBusy = 0, updatingBusy = 0, sendAllFlag = 0, sendAllBusy = 0;
    Switch sendPikeSwitch;
    TextView sendStatusText, sendPikeTitleText;
    /**
     * Set from a row's data when its delete or edit control is tapped, and read later by
     * deleteMahale and updateMahale; both start empty until a row is tapped.
     */
    String nameEn = "", mahaleId = "";
    PullRefreshLayout refreshLayout;
    CardView choiceCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_mahale_loc);
        // All setup sits in one try, so any exception, for example at the preference check below,
        // skips the remaining listeners and the first load without any message.
        try {
            mahaleList = new ArrayList<>();
            // Starts at length 0 so getCount returns 0 until the first response arrives.
            names = new String[mahaleList.size()];
            adapter = new MahaleAdapter();
            gridView = (GridView) findViewById(R.id.grid_address);
            gridView.setAdapter(adapter);
            //**inisialaize components**
            priceFormat = NumberFormat.getInstance(Locale.US);
            Typeface.createFromAsset(this.getAssets(), "fonts/sans_num.ttf");
            AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            sendPikeSwitch = (Switch) findViewById(R.id.switch_on_off_send_all_mahale);
            waitLayout = (RelativeLayout) findViewById(R.id.re_wait_address);
            refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_address);
            refreshAgainLayout = (RelativeLayout) findViewById(R.id.re_refresh_agin_address);
            RelativeLayout choiceLayout = (RelativeLayout) findViewById(R.id.re_choice_address);
            choiceLayout = (RelativeLayout) findViewById(R.id.re_choice_address);
            newMahaleBoxLayout = (RelativeLayout) findViewById(R.id.re_box_new_mahale);
            deleteMahaleBoxLayout = (RelativeLayout) findViewById(R.id.re_box_del_mahale_loc);
            newMahaleLayout = (RelativeLayout) findViewById(R.id.re_new_mahale_loc);
            deleteBoxLayout = (RelativeLayout) findViewById(R.id.re_delete_mahale);
            editBoxLayout = (RelativeLayout) findViewById(R.id.re_box_edit_mahale);
            editMahaleLayout = (RelativeLayout) findViewById(R.id.re_edit_mahale_loc);
            notFoundLayout = (LinearLayout) findViewById(R.id.li_notFound_address);
            disabledAllLayout = (LinearLayout) findViewById(R.id.li_disablae_all_mahale);
            offSendAllLayout = (LinearLayout) findViewById(R.id.re_off_send_all_mahale);
            goNewText = (TextView) findViewById(R.id.txt_go_new_mahale);
            TextView infoSearchText = (TextView) findViewById(R.id.txt_info_search);
            TextView titleSearchText = (TextView) findViewById(R.id.txt_title_search);
            newBottomText = (TextView) findViewById(R.id.txt_new_bottom_mahale);
            deleteNameText = (TextView) findViewById(R.id.txt_name_mahale);
            deleteButtonText = (TextView) findViewById(R.id.txt_btn_del_mahale_loc);
            editNameText = (TextView) findViewById(R.id.txt_edit_name_mahale);
            goEditText = (TextView) findViewById(R.id.txt_go_edit_mahale);
            sendStatusText = (TextView) findViewById(R.id.txt_show_status_send_pike_all_mahale);
            sendPikeTitleText = (TextView) findViewById(R.id.txt_title_sw_send_pike);
            closeNewImage = (ImageView) findViewById(R.id.img_close_new_mahale);
            closeEditImage = (ImageView) findViewById(R.id.img_close_edit_mahale);
            closeDeleteImage = (ImageView) findViewById(R.id.img_close_show_del_mahale_loc);
            newPriceEdit = (EditText) findViewById(R.id.edt_price_pike);
            newNameEdit = (EditText) findViewById(R.id.edt_name_new_mahale);
            searchEdit = (EditText) findViewById(R.id.edt_search);
            editPriceEdit = (EditText) findViewById(R.id.edt_price_edit_pike);
            editNameEdit = (EditText) findViewById(R.id.edt_name_edit_mahale);

            // A stored value of "0" means send-all is on: the switch is checked and the overlay is
            // shown. setChecked runs here before the change listener is attached further down, so
            // restoring the state sends no request. The key must hold a value, since toString is
            // called on the result.
            if (Splash.preferences.getString("send_pike_all_mahale_adm_loc_abs", null).toString().equals("0")) {
                disabledAllLayout.setVisibility(View.VISIBLE);
                sendPikeSwitch.setChecked(true);
                sendStatusText.setText("ارسال به همه محله ها فعال است");
                sendPikeTitleText.setText("غیر فعال سازی ارسال به همه محله ها");
                sendStatusText.setTextColor(Color.parseColor("#64B506"));
            } else {
                sendPikeSwitch.setChecked(false);
                disabledAllLayout.setVisibility(View.GONE);
                sendPikeTitleText.setText("فعال سازی ارسال به همه محله ها");
                sendStatusText.setText("ارسال به همه محله ها غیر فعال است");
                sendStatusText.setTextColor(Color.parseColor("#F44336"));
            }
            //**clicks edit mahale**
            editBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editBoxLayout.setVisibility(View.GONE);
                }
            });
            closeEditImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editBoxLayout.setVisibility(View.GONE);
                }
            });
            // An empty listener makes the inner panel clickable, so taps inside it are consumed
            // instead of reaching the enclosing box's close-on-tap listener.
            editMahaleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            //**clicks new mahale**

            closeNewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newMahaleBoxLayout.setVisibility(View.GONE);
                }
            });
            newMahaleBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newMahaleBoxLayout.setVisibility(View.GONE);
                }
            });
            // Opens the add box; its fields keep whatever was typed until a successful add clears
            // them.
            newBottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newMahaleBoxLayout.setVisibility(View.VISIBLE);
                }
            });

            //**clicks delete mahale**

            deleteBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteBoxLayout.setVisibility(View.GONE);
                }
            });
            closeDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteBoxLayout.setVisibility(View.GONE);
                }
            });
            // Same consumption of taps for the inner delete panel, keeping the box open while its
            // content is tapped.
            deleteMahaleBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            //**clicks going new mahale**

            newMahaleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            goNewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An add already in flight is reported before the empty-name check runs; the
                    // price may be empty and is sent as typed.
                    if (addingBusy == 0) {
                        if (!newNameEdit.getText().toString().equals("")) {
                            addMahale();
                        } else {
                            Toast.makeText(All_mahale_loc.this, "لطفا نام محله وارد شود!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(All_mahale_loc.this, "لطفا صبر کنید!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Page 0 with lastScrollEnd 0 makes the first response clear the list and lets the
            // scroll listener request page 1 once the end of that batch is reached.
            pageIndex = 0;
            lastScrollEnd = 0;
            loadMahales(pageIndex);

            //**scroll gridView**
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pages are requested only once at least 8 items are loaded, so a first batch
                    // smaller than that never triggers another page. Example: 10 items with
                    // firstVisibleItem 4 and 6 visible gives 10, equal to the total and unequal to
                    // lastScrollEnd 0. lastScrollEnd becomes 10 and page 1 is requested, and later
                    // events at 10 do nothing until more rows raise the total.
                    if (totalItemCount >= 8) {
                        int current = (firstVisibleItem + visibleItemCount);
                        if (current == totalItemCount) {
                            if (lastScrollEnd != current) {
                                lastScrollEnd = current;
                                pageIndex++;
                                loadMahales(pageIndex);
                            }
                        }
                    }

                }
            });

            //**swipe**
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // runOnUiThread runs the reload at once when already on the UI thread and
                    // posts it otherwise, so the views are always touched on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadList();
                        }
                    });
                }
            });
            // Retry area shown after a failed load; tapping it restarts from page 0.
            refreshAgainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadList();
                        }
                    });
                }
            });
            //**search change listener**
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every text change restarts from page 0 with the current search text, with no
                    // delay between keystrokes, so typing a word sends one request per character.
                    try {
                        reloadList();
                    } catch (Exception err) {

                    }
                }
            });
            // Tapping this area always sends flag 1, the unchecked state, whatever position the
            // switch is in.
            offSendAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the stored tell_location value equals "1000", the change is
                            // refused with a long toast and no request is sent; the switch
                            // listener below uses the same gate.
                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                Toast.makeText(All_mahale_loc.this, "شما در حالت کاربر آزمایشی هستید و امکان تغییرات را ندارید.لطفا از قسمت پروفایل,وارد حساب کاربری خود شوید!", Toast.LENGTH_LONG).show();
                            } else {
                                if (sendAllBusy == 0) {
                                    sendAllFlag = 1;
                                    updateSendAllStatus();
                                } else {
                                    Toast.makeText(All_mahale_loc.this, "لطفا صبر کنید.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
            // Fires on user toggles and on setChecked calls from code. After a user toggle, the
            // success path of updateSendAllStatus calls setChecked with the state the switch
            // already has, which does not fire this listener again.
            sendPikeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                        Toast.makeText(All_mahale_loc.this, "شما در حالت کاربر آزمایشی هستید و امکان تغییرات را ندارید.لطفا از قسمت پروفایل,وارد حساب کاربری خود شوید!", Toast.LENGTH_LONG).show();
                    } else {
                        if (sendAllBusy == 0) {
                            // Checked maps to flag 0 and unchecked to 1, matching the stored "0"
                            // that means checked in the startup check.
                            if (sendPikeSwitch.isChecked())
                                sendAllFlag = 0;
                            else
                                sendAllFlag = 1;
                            updateSendAllStatus();
                        } else {
                            Toast.makeText(All_mahale_loc.this, "لطفا صبر کنید.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });


        } catch (Exception error) {

        }


    }

    //*****mahale adaptor*****//
    public class MahaleAdapter extends ArrayAdapter<String> {
        /**
         * Obtained once in the constructor and reused for every new row view.
         */
        private LayoutInflater inflater = null;

        public MahaleAdapter() {
            // No backing array is passed to ArrayAdapter; rows come from mahaleList and the count
            // from getCount below.
            super(All_mahale_loc.this, R.layout.row_all_mahale_loc);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Because names is re-created at mahaleList.size() after each change, this equals the
         * number of loaded rows; changing mahaleList without re-creating names would leave the
         * grid with a stale count.
         */
        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the recycled view when one is given and inflates a new row
                        // otherwise.
                        currentRow = convertView;
                        if (currentRow == null)
                            currentRow = inflater.inflate(R.layout.row_all_mahale_loc, parent, false);
                        //**inisialize comp**//

                        nameText = (TextView) currentRow.findViewById(R.id.row_choice_address);
                        deleteRowText = (TextView) currentRow.findViewById(R.id.txt_delete_mahale_row);
                        priceText = (TextView) currentRow.findViewById(R.id.txt_price_pike);
                        editButtonText = (TextView) currentRow.findViewById(R.id.txt_edit_mahale);
                        choiceCard = (CardView) currentRow.findViewById(R.id.row_card_choice_address);
                    }
                });
                // Read outside the runnables and held final so the click listeners capture this
                // row's map rather than the position.
                final HashMap<String, Object> row = mahaleList.get(position);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nameText.setText(row.get("name").toString());

                                    // A price of "", "null" or "0" shows a fixed label; anything
                                    // else must parse as an int. Example: "15000" is formatted as
                                    // 15,000, its digits are converted by PersianDigits, and a
                                    // currency word is appended.
                                    if (!row.get("price_pike_loc").toString().equals("") && !row.get("price_pike_loc").toString().equals("null") && !row.get("price_pike_loc").toString().equals("0")) {
                                        priceText.setText(PersianDigits.toPersianDigits(priceFormat.format(Integer.parseInt(row.get("price_pike_loc").toString()))) + " تومان");
                                    } else {
                                        priceText.setText("هزینه پیک رایگان");
                                    }
                                    // Tapping delete only records the row's name_en in nameEn and
                                    // shows its name in the box; the request waits for the confirm
                                    // button.
                                    deleteRowText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nameEn = row.get("name_en").toString();
                                            deleteNameText.setText("حذف محله " + row.get("name").toString());
                                            deleteBoxLayout.setVisibility(View.VISIBLE);

                                        }
                                    });
                                    // The confirm button is a single activity view, so every bound
                                    // row re-sets its listener; all of them call the same
                                    // deleteMahale, which reads nameEn rather than this row's map.
                                    deleteButtonText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (deletingBusy == 0)
                                                deleteMahale();
                                            else
                                                Toast.makeText(All_mahale_loc.this, "لطفا صبر کنید!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Prefills the edit box from this row and stores its id and
                                    // name_en for updateMahale; the price field is left empty for
                                    // the same values that show the fixed label in the grid.
                                    editButtonText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mahaleId = row.get("id").toString();
                                            nameEn = row.get("name_en").toString();
                                            editNameText.setText("ویرایش محله "+row.get("name").toString());
                                            editNameEdit.setText(row.get("name").toString());
                                            if (!row.get("price_pike_loc").toString().equals("") && !row.get("price_pike_loc").toString().equals("null") && !row.get("price_pike_loc").toString().equals("0")){
                                                editPriceEdit.setText(row.get("price_pike_loc").toString());
                                            }else {
                                                editPriceEdit.setText("");
                                            }
                                            editBoxLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    // Also one shared view re-bound per row; the name must be
                                    // non-empty and updatingBusy must be 0 before a request is
                                    // sent, while an empty price is allowed.
                                    goEditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!editNameEdit.getText().toString().equals("")){
                                                if (updatingBusy ==0){
                                                    updateMahale();
                                                }else {
                                                    Toast.makeText(All_mahale_loc.this, "لطفا صبر کنید!", Toast.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Toast.makeText(All_mahale_loc.this, "لطفا نام محله را وارد کنید!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }
                            });
                        } catch (Exception error) {

                        }
                    }
                });


            } catch (Exception error) {

            }
            // Returns the row built synchronously above; if an exception was caught before
            // currentRow was assigned, this returns whatever row the previous call left in the
            // field.
            return currentRow;
        }
    }

    /**
     * Sends the edit box values with the stored mahaleId and nameEn. updatingBusy is raised before
     * the request and cleared on every path that reaches the UI-thread handlers. A reply of "ok"
     * after trimming whitespace closes the box and reloads from page 0.
     */
    final void updateMahale() {
        updatingBusy = 1;
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_mahale_loc.php");
        // Timeout is 5000 ms; a timeout reaches the callback as a non-null error.
        request.setTimeout(5000);
        MultipartFormDataBody requestParams = new MultipartFormDataBody();
        try {
            requestParams.addStringPart("cod_get", "uppppmahalleeeeeloccc");
            // The stored tell_location value is sent here under the username field.
            requestParams.addStringPart("username", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
            requestParams.addStringPart("name_mahale", String.valueOf(editNameEdit.getText().toString()));
            requestParams.addStringPart("price_pike", String.valueOf(editPriceEdit.getText().toString()));
            requestParams.addStringPart("name_en_mahale", String.valueOf(nameEn));
            requestParams.addStringPart("id_mahale", String.valueOf(mahaleId));
        } catch (Exception error) {

        }
        request.setBody(requestParams);
        // Every view and flag change in the callback goes through runOnUiThread, so it happens on
        // the UI thread whichever thread delivers the response.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, String body) {
                // The error branch does not return; the body check below still runs after the
                // toast is posted.
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatingBusy = 0;
                            Toast.makeText(All_mahale_loc.this, "اتصال شما ضعیف بود!دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
                try {

                    // Any reply other than "ok" after trimming counts as failure and only clears
                    // the busy flag, leaving the edit box open with its values.
                    if (body.trim().equals("ok")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    editBoxLayout.setVisibility(View.GONE);
                                    updatingBusy = 0;
                                    Toast.makeText(All_mahale_loc.this, "محله به روزرسانی شد", Toast.LENGTH_LONG).show();
                                    // Reloading from page 0 replaces the whole list, so the edited
                                    // name and price show in their rows.
                                    reloadList();
                                } catch (Exception err) {

                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updatingBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } catch (Exception err) {

                }
            }
        });

    }

    //**delete***
    final void deleteMahale() {
        // Deletes the record whose name_en was stored in nameEn by the last row delete tap. The
        // button shows a waiting label while deletingBusy is 1, and every reply path restores the
        // label and clears the flag.
        deleteButtonText.setText("لطفا صبر کنید...");
        deletingBusy = 1;
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/delete_mahale_loc.php");
        request.setTimeout(5000);
        MultipartFormDataBody requestParams = new MultipartFormDataBody();
        // Each request carries a fixed cod string part alongside its data, sent exactly as
        // written.
        requestParams.addStringPart("cod_ss", "delteeeeeemaheeleeloooc");
        requestParams.addStringPart("name_en_mahale", String.valueOf(nameEn));
        requestParams.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(requestParams);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, String body) {
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteButtonText.setText("حذف نهایی محله");
                            deletingBusy = 0;
                            Toast.makeText(All_mahale_loc.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
                try {

                    // Success here is the exact, untrimmed reply "okk"; "no" and any other reply
                    // are handled the same way, with a toast and the box left open.
                    if (body.equals("okk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    deleteButtonText.setText("حذف نهایی محله");
                                    deleteBoxLayout.setVisibility(View.GONE);
                                    deletingBusy = 0;
                                    Toast.makeText(All_mahale_loc.this, "محله حذف شد.", Toast.LENGTH_SHORT).show();
                                    // Closes the box and reloads from page 0 so the deleted row
                                    // disappears from the grid.
                                    reloadList();
                                } catch (Exception err) {

                                }
                            }
                        });

                    } else if (body.equals("no")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteButtonText.setText("حذف نهایی محله");
                                deletingBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteButtonText.setText("حذف نهایی محله");
                                deletingBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception err) {

                }
            }
        });
    }

    //**new add**//
    private void addMahale() {
        // Posts a new record built from the add box fields plus the stored tell_location,
        // name_location and city_en values. addingBusy and the waiting label on the submit text
        // are set first and undone on every reply path.
        addingBusy = 1;
        goNewText.setText("لطفا صبر کنید...");
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/new_mahale_loc.php");
        request.setTimeout(5000);
        MultipartFormDataBody requestParams = new MultipartFormDataBody();
        requestParams.addStringPart("cod_get", "sharjjjetbarrruser");
        requestParams.addStringPart("name_mahal", String.valueOf(newNameEdit.getText().toString()));
        requestParams.addStringPart("price_pike", String.valueOf(newPriceEdit.getText().toString()));
        requestParams.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        requestParams.addStringPart("name_location", String.valueOf(Splash.preferences.getString("name_location_adm_loc_abs", null)));
        // These three values come from stored preferences and cannot be edited on this screen.
        requestParams.addStringPart("city_en", String.valueOf(Splash.preferences.getString("city_en_adm_loc_abs", null)));
        request.setBody(requestParams);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, String body) {
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addingBusy = 0;
                            goNewText.setText("تایید و ثبت محله جدید");
                            Toast.makeText(All_mahale_loc.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
                try {

                    // Only the exact reply "okkk" counts as success: it clears both input fields,
                    // restores the label, reloads from page 0 and hides the box. No trimming is
                    // done, so a reply with trailing whitespace is treated as a failure.
                    if (body.equals("okkk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    newNameEdit.setText("");
                                    newPriceEdit.setText("");
                                    goNewText.setText("تایید و ثبت محله جدید");
                                    addingBusy = 0;
                                    reloadList();
                                    Toast.makeText(All_mahale_loc.this, "محله جدید ثبت شد.", Toast.LENGTH_LONG).show();
                                    newMahaleBoxLayout.setVisibility(View.GONE);
                                } catch (Exception err) {

                                }
                            }
                        });

                    } else if (body.equals("no")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goNewText.setText("تایید و ثبت محله جدید");
                                addingBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goNewText.setText("تایید و ثبت محله جدید");
                                addingBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception err) {

                }
            }
        });
    }

    //**on off send pike to all mahale**//
    private void updateSendAllStatus() {
        // Sends sendAllFlag as the new send-all setting. On a trimmed "ok" reply it sets the
        // overlay, switch, title and status text to match the flag. It then writes the flag under
        // the same key name that onCreate checks.
        sendAllBusy = 1;
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/update_off_send_all_mahale.php");
        request.setTimeout(5000);
        MultipartFormDataBody requestParams = new MultipartFormDataBody();
        try {
            requestParams.addStringPart("cod_get", "offffsendalllmahaleee");
            requestParams.addStringPart("username", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
            // Sent as "0" or "1", the only values the listeners assign.
            requestParams.addStringPart("on_off_send_all_mahale_pike", String.valueOf(sendAllFlag));
        } catch (Exception error) {

        }
        request.setBody(requestParams);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, String body) {
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendAllBusy = 0;
                            Toast.makeText(All_mahale_loc.this, "اتصال شما ضعیف بود!دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                try {

                    if (body.trim().equals("ok")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendAllBusy = 0;
                                    // Flag 0 is the enabled state: overlay shown, switch checked,
                                    // green status. Flag 1 hides the overlay, unchecks the switch
                                    // and shows a red status. These setChecked calls fire the
                                    // switch listener only when they change its state.
                                    if (sendAllFlag == 0) {
                                        disabledAllLayout.setVisibility(View.VISIBLE);
                                        Toast.makeText(All_mahale_loc.this, "ارسال به همه محله ها فعال شد", Toast.LENGTH_LONG).show();
                                        sendPikeTitleText.setText("غیر فعال سازی ارسال به همه محله ها");
                                        sendPikeSwitch.setChecked(true);
                                        sendStatusText.setText("ارسال به همه محله ها فعال است");
                                        sendStatusText.setTextColor(Color.parseColor("#64B506"));
                                    } else {
                                        Toast.makeText(All_mahale_loc.this, "ارسال به همه محله ها غیر فعال شد", Toast.LENGTH_LONG).show();
                                        disabledAllLayout.setVisibility(View.GONE);
                                        sendPikeTitleText.setText("فعال سازی ارسال به همه محله ها");
                                        sendPikeSwitch.setChecked(false);
                                        sendStatusText.setText("ارسال به همه محله ها غیر فعال است");
                                        sendStatusText.setTextColor(Color.parseColor("#F44336"));
                                    }
                                    // commit writes synchronously, storing the flag as "0" or "1".
                                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE).edit();
                                    editor.putString("send_pike_all_mahale_adm_loc_abs", String.valueOf(sendAllFlag));
                                    editor.commit();
                                } catch (Exception err) {

                                }
                            }
                        });

                    } else {
                        // On any other reply only the busy flag is cleared; the switch keeps
                        // whatever position the user left it in.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendAllBusy = 0;
                                Toast.makeText(All_mahale_loc.this, "خطا!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } catch (Exception err) {

                }
            }
        });
    }

    //**get mahales**//
    public void loadMahales(final int page) {
        // Requests one page of records filtered by the current search text. The wait layout is
        // shown and the not-found and retry layouts are hidden before sending. The callback
        // appends the parsed rows, clearing the list first only when the field pageIndex is 0 at
        // the time the response is handled.
        notFoundLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshAgainLayout.setVisibility(View.GONE);
        AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_all_mahale_loc_edit.php");
        request.setTimeout(5000);
        MultipartFormDataBody requestParams = new MultipartFormDataBody();
        requestParams.addStringPart("cod_get", "getttalluseeerlooc");
        // Page is sent as its decimal string, starting at 0.
        requestParams.addStringPart("page", String.valueOf(page));
        // The search text goes with every page, so paging continues within the current filter.
        requestParams.addStringPart("edt_search", String.valueOf(searchEdit.getText().toString()));
        requestParams.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(requestParams);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse response, final String body) {
                // A failed request hides the wait layout and shows the retry area; rows already
                // loaded stay as they were.
                if (error != null) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                waitLayout.setVisibility(View.GONE);
                                refreshAgainLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                            }
                        });
                    } catch (Exception err) {

                    }
                }
                try {
                    // An empty body changes nothing, so the wait layout shown above stays visible.
                    if (!body.equals("")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the response is handled, so a reload that reset
                                // pageIndex to 0 clears rows appended from earlier pages.
                                if (pageIndex == 0)
                                    mahaleList.clear();
                                names.clone();
                                try {
                                    // Each JSON object must carry all eight fields read below;
                                    // getString throws on a missing one. The catch then shows the
                                    // retry area and keeps the rows added before the failing item.
                                    JSONArray jsonArray = new JSONArray(body);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        currentJson = jsonArray.getJSONObject(i);
                                        HashMap<String, Object> mahale_item = new HashMap<String, Object>();
                                        mahale_item.put("id", currentJson.getString("id"));
                                        mahale_item.put("name", currentJson.getString("name"));
                                        mahale_item.put("name_en", currentJson.getString("name_en"));
                                        mahale_item.put("city", currentJson.getString("city"));
                                        mahale_item.put("tell_location", currentJson.getString("tell_location"));
                                        mahale_item.put("price_pike_loc", currentJson.getString("price_pike_loc"));
                                        mahale_item.put("name_loc", currentJson.getString("name_loc"));
                                        mahale_item.put("status", currentJson.getString("status"));
                                        mahaleList.add(mahale_item);
                                        // Re-created after every append so getCount always equals
                                        // mahaleList.size(); notifyDataSetChanged after the loop
                                        // redraws the grid once.
                                        names = new String[mahaleList.size()];
                                    }
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.setRefreshing(false);
                                    // An empty list after parsing, for example an empty JSON array
                                    // for page 0, shows the not-found layout; a later page with no
                                    // rows leaves the earlier rows shown.
                                    if (mahaleList.size() == 0) {
                                        notFoundLayout.setVisibility(View.VISIBLE);
                                        waitLayout.setVisibility(View.GONE);
                                    } else {
                                        notFoundLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception error) {
                                    error.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                    waitLayout.setVisibility(View.GONE);
                                    refreshAgainLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                } catch (Exception err) {

                }
            }
        });
    }

    /**
     * Resets paging and the scroll marker, empties the list and its count, re-attaches the adapter
     * and requests page 0. Called after every successful add, edit and delete, on pull-to-refresh,
     * on the retry tap and on each search text change.
     */
    public void reloadList() {
        try {
            pageIndex = 0;
            lastScrollEnd = 0;
            mahaleList.clear();
            names = new String[mahaleList.size()];
            // Setting the adapter again makes the grid rebuild from an empty count and return to
            // the top before the new page arrives.
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadMahales(pageIndex);
        } catch (Exception error) {

        }
    }
}
