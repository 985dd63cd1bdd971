/*
 * Shows a paged, searchable grid of customer records fetched from a server, and lets the operator
 * block or unblock, verify or unverify, and set credit for each record. loadUsers posts the page
 * number, search mode, search text and a stored preference value, then parses the JSON reply on
 * the UI thread into the users list. UserAdapter takes its row count from userSlots and binds each
 * row from users by position. The three action methods each set a busy flag and post one request;
 * on an "okkk" reply they call resetAndReload, which restarts the list from page 0. Typing a
 * search, switching search mode, pulling to refresh and tapping retry all go through
 * resetAndReload, while scrolling to the end asks for the next page.
 */
package com.drarebex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * All state shared between the network callbacks, the row binding and the click handlers lives in
 * these activity fields. The callbacks touch views and fields only inside runOnUiThread, so reads
 * and writes happen on the main thread.
 */
public class All_user_loc extends AppCompatActivity {

    LinearLayout notFoundLayout;
    RelativeLayout waitLayout;
    PullRefreshLayout refreshLayout;

    RelativeLayout retryLayout;
    TextView statusText;
    RelativeLayout chargeBox;
    CardView rowCard;
    TextView rowNameText;
    TextView verifyStatusText;
    TextView creditText;
    TextView chargeInfoText;

    TextView chargeButton;
    ImageView closeChargeImage;
    TextView nameSearchButton;
    TextView phoneSearchButton;

    EditText chargeEdit;
    TextView infoSearchText;
    TextView titleSearchText;

    EditText searchEdit;
    TextView verifyButton;
    TextView blockButton;
    GridView userGrid;
    View currentRowView;

    /**
     * Holds the value of firstVisibleItem + visibleItemCount at the last page request. The scroll
     * listener requests a page only when the end position differs from it, so repeated scroll
     * events at the same end fire only once. It is set back to 0 whenever the list restarts.
     */
    int lastLoadedEnd;
    /**
     * Row data, with one map per user holding the keys id, username, name, etbar_user,
     * ok_user_profile and status, all as strings. Page 0 replies clear it and later pages append
     * to it.
     */
    List<HashMap<String, Object>> users;
    /**
     * The JSON object currently being copied in loadUsers's parse loop.
     */
    JSONObject currentJson;
    /**
     * Only the length of this array is used, because UserAdapter.getCount returns it. It must be
     * rebuilt as new String[users.size()] after every change to users, or the grid shows a row
     * count that doesn't match the list getView reads from.
     */
    String[] userSlots;
    /**
     * Page number of the most recent request. A reply from loadUsers is kept only if its page
     * equals this value.
     */
    int pageIndex = 0;
    /**
     * Search mode sent as type_search: "0" after the name button is tapped, "1" after the phone
     * button.
     */
    String searchType = "0";
    /**
     * Created once in onCreate and reattached by resetAndReload.
     */
    UserAdapter adapter;

    /**
     * Credit button of the row bound last; its listener opens the charge box for that row.
     */
    TextView upCreditText;

    /**
     * The block state to request. A row's block button sets it to the opposite of that row's
     * status, and blockUser reads it both when sending and when choosing the success toast.
     */
    String blockStatus = "0";
    /**
     * The verification state to request. A row's verify button sets it to the opposite of that
     * row's ok_user_profile, and verifyUser reads it when sending and when picking the toast.
     */
    String verifyStatus = "0";
    /**
     * Busy flags: each is 1 while a request of that kind is in flight and 0 otherwise. Click
     * handlers refuse a second request with a wait toast while the flag is 1. Every reply path of
     * the matching request, success, "no", other body or connection error, sets it back to 0.
     */
    int blockBusy = 0;
    int verifyBusy = 0;
    int chargeBusy = 0;

    /**
     * These fields describe the row last picked through its credit button. chargeUser sends them,
     * so a charge always goes to that row, whichever row's charge listener ran.
     */
    String currentUserName = "";
    String currentCredit = "";
    String currentUsername = "";

    /**
     * Requests one page of users filtered by searchType and the current search text, and shows the
     * waiting view until a reply arrives. A connection failure shows the retry view. A non-empty
     * body is parsed on the UI thread as a JSON array of user objects, appended to users, and the
     * grid is refreshed. Page 0 replaces the list, and replies for a page or text that has since
     * changed are dropped.
     */
    public void loadUsers(int i) {
        // Only the waiting view stays visible while the request runs; the not-found and retry
        // views are hidden first.
        notFoundLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        // The pull indicator is stopped here because the waiting view takes its place during the
        // load.
        refreshLayout.setRefreshing(false);
        retryLayout.setVisibility(View.GONE);

        // Get a client and request
        final AsyncHttpRequest request = new AsyncHttpPost("https://orders.example/app_server/admin_loc/get_all_user_loc.php");
        // A five-second timeout; a request that times out reaches the callback with an exception
        // and shows the retry view.
        request.setTimeout(5000);

        // Set the parameters
        MultipartFormDataBody params     = new MultipartFormDataBody();
        // A fixed code string sent with every request of this kind.
        params.addStringPart("cod_get", "GET_USERS_CODE_PLACEHOLDER");
        params.addStringPart("page",String.valueOf(i));
        params.addStringPart("type_search",String.valueOf(searchType));
        // Captured at send time so the reply can be compared against what the search box holds
        // when the reply arrives.
        final String searchText = searchEdit.getText().toString();
        params.addStringPart("edt_search",String.valueOf(searchText));
        // The same stored preference value is read from Splash.preferences and sent with each of
        // the four request kinds.
        params.addStringPart("tell_location",String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        // Set a call back when the request finishes.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception ex, AsyncHttpResponse response, final String body) {
                // If the request was unsuccessful, show the retry view.
                if (ex != null) {
                    try {
                        // The callback runs off the main thread, so every view change is posted
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                waitLayout.setVisibility(View.GONE);
                                retryLayout.setVisibility(View.VISIBLE);
                                ex.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                    }
                }

                // Otherwise fill the list from the returned JSON array.
                try {
                    // An empty body is ignored, so the waiting view stays up and nothing in the
                    // list changes.
                    if (!body.equals("")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply to a page or search that a later request has replaced is stale.
                                if (i != pageIndex || !searchText.equals(searchEdit.getText().toString())) {
                                    // Example: typing "ab" and then "abc" sends two page 0
                                    // requests. If the "ab" reply arrives after the second
                                    // keystroke, its text no longer matches and it is dropped.
                                    // Likewise, a page 1 reply is dropped once a reset has set
                                    // pageIndex back to 0.
                                    return;
                                }
                                // The first page replaces the current list.
                                if (pageIndex == 0) {
                                    users.clear();
                                }
                                // Resizing before the loop keeps getCount equal to users.size()
                                // even when the reply array is empty and page 0 has just cleared
                                // the list.
                                userSlots = new String[users.size()];
                                try {
                                    // A body that isn't a JSON array, or an object missing one of
                                    // the six keys, goes to the catch below. Rows added before the
                                    // failure stay in users, but the adapter isn't notified and
                                    // the waiting view stays visible.
                                    JSONArray jsonArray = new JSONArray(body);
                                    // This loop variable shadows the page parameter i inside the
                                    // Runnable; the stale check above has already used the
                                    // parameter.
                                    for(int i = 0; i < jsonArray.length(); i++) {
                                        currentJson = jsonArray.getJSONObject(i);
                                        final HashMap<String, Object> j = new HashMap<>();
                                        // getString turns every JSON value into text, so a numeric
                                        // credit arrives as its digits and a JSON null as the text
                                        // "null", which the adapter shows as no credit.
                                        j.put("id",currentJson.getString("id"));
                                        j.put("username",currentJson.getString("username"));
                                        j.put("name", currentJson.getString("name"));
                                        j.put("etbar_user", currentJson.getString("etbar_user"));
                                        j.put("ok_user_profile",currentJson.getString("ok_user_profile"));
                                        j.put("status",currentJson.getString("status"));
                                        users.add(j);
                                        // Rebuilt after each append so the adapter count always
                                        // equals users.size().
                                        userSlots = new String[users.size()];
                                    } // End of For

                                    // The grid is redrawn once for the whole batch, after all
                                    // objects are added.
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.setRefreshing(false);

                                    // The empty-state texts depend on whether a search is active.
                                    // With an empty search box they say the customer list is empty
                                    // and describe the screen; otherwise they say no customer
                                    // matched and ask for the exact name or number.
                                    if (users.size() == 0) {
                                        if (searchEdit.getText().toString().equals("")) {
                                            notFoundLayout.setVisibility(View.VISIBLE);
                                            waitLayout.setVisibility(View.GONE);
                                            infoSearchText.setText("لیست مشتریان شما خالی است!");
                                            titleSearchText.setText("در این قسمت میتوانید لیست مشتریان خود را مدیریت کنید");
                                        } else {
                                            notFoundLayout.setVisibility(View.VISIBLE);
                                            waitLayout.setVisibility(View.GONE);
                                            infoSearchText.setText("مشتری پیدا نشد!");
                                            titleSearchText.setText("لطفا نام یا شماره مشتری را به صورت دقیق وارد کنید!");
                                        }
                                    } else {
                                        // With at least one row, both the not-found and waiting
                                        // views are hidden so only the grid shows.
                                        notFoundLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
                                    }
                                } // End of Try
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } // end of uithread
                        });

                    } // End of If Check
                } // End of Try
                catch (Exception e) {
                }
            } // End of Function
        });
    }

    /**
     * Sends a block or unblock request for one user. It uses the row's username as tell_user and
     * the direction the click handler already put in blockStatus. A reply of "okkk" reloads the
     * list from page 0 and picks the toast from blockStatus; "no" or any other body shows a
     * generic error toast.
     */
    private void blockUser(final String userTell){

        // Set before sending, so further taps get the wait toast until a reply is handled.
        blockBusy = 1;

        // Get a client and request
        final AsyncHttpRequest request = new AsyncHttpPost("https://orders.example/app_server/admin_loc/block_user_loc.php");
        request.setTimeout(5000);

        // Set the parameters
        MultipartFormDataBody params     = new MultipartFormDataBody();
        params.addStringPart("cod_get", "BLOCK_USER_CODE_PLACEHOLDER");
        params.addStringPart("tell_user",String.valueOf(userTell));
        params.addStringPart("status_user_block",String.valueOf(blockStatus));
        params.addStringPart("tell_location",String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        // Set a call back when the request finishes.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception ex, AsyncHttpResponse response, final String body) {
                // If the request was unsuccessful, print the error.
                if (ex != null) {
                    // A failed connection clears the flag and shows a connection error toast.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            blockBusy = 0;
                            Toast.makeText(All_user_loc.this,
                                    "خطا در برقراری ارتباط"
                                    ,Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    });

                }

                // Otherwise handle the server's reply.
                try {
                    // The server reports success only with the exact body "okkk". The "no" branch
                    // and the fallback branch do the same thing: clear the flag and show the
                    // generic error.
                    if (body.equals("okkk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reloading from page 0 fetches the row again, so its new
                                    // status text, color and button label appear.
                                    resetAndReload();
                                    blockBusy = 0;
                                    // blockStatus still holds the direction this request sent,
                                    // because the click handler wrote it just before calling
                                    // blockUser.
                                    if (blockStatus.equals("1")) {
                                        Toast.makeText(All_user_loc.this,
                                                "مشتری بلاک شد و دیگر امکان ثبت سفارش ندارد.",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(All_user_loc.this,
                                                "مشتری از بلاک درآمد و می تواند ثبت سفارش کند.",
                                                Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                }
                            }
                        });
                    } else if (body.equals("no")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blockBusy = 0;
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blockBusy = 0;
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (Exception e){
                }

            } // End of Function
        });


    }

    /**
     * Sends a verify or unverify request for one user, in the same way as blockUser. The row's
     * username goes as tell_user and verifyStatus gives the direction. "okkk" reloads the list and
     * chooses the toast from verifyStatus; any other body shows a generic error. verifyBusy guards
     * against a second tap while the request is pending.
     */
    private void verifyUser(final String userTell){

        // Set before sending; every reply path below clears it.
        verifyBusy = 1;

        // Get a client and request
        final AsyncHttpRequest request = new AsyncHttpPost("https://orders.example/app_server/admin_loc/ehraz_user_loc.php");
        request.setTimeout(5000);

        // Set the parameters
        MultipartFormDataBody params     = new MultipartFormDataBody();
        params.addStringPart("cod_get", "VERIFY_USER_CODE_PLACEHOLDER");
        params.addStringPart("tell_user",String.valueOf(userTell));
        // verifyStatus is the opposite of the row's ok_user_profile, as set by the verify button
        // listener.
        params.addStringPart("status_ehraz_user",String.valueOf(verifyStatus));
        params.addStringPart("tell_location",String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        // Set a call back when the request finishes.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception ex, AsyncHttpResponse response, final String body) {
                // If the request was unsuccessful, print the error.
                if (ex != null) {
                    // A failed connection clears the flag and shows a connection error toast.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            verifyBusy = 0;
                            Toast.makeText(All_user_loc.this,
                                    "خطا در برقراری ارتباط"
                                    ,Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    });

                }

                // Otherwise handle the server's reply.
                try {
                    // Only the exact body "okkk" counts as success.
                    if (body.equals("okkk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The reload shows the row's new verification text, color and
                                    // button label.
                                    resetAndReload();
                                    verifyBusy = 0;
                                    if (verifyStatus.equals("1")){
                                        Toast.makeText(All_user_loc.this,
                                                "مشتری احراز هویت و تایید شد.",
                                                Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(All_user_loc.this,
                                                "مشتری از حالت احراز هویت و تایید شما درآمد!",
                                                Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception ex) {
                                }
                            }
                        });
                    } else if (body.equals("no")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                verifyBusy = 0;
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                verifyBusy = 0;
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (Exception e){
                }

            } // End of Function
        });


    }

    /**
     * Sets a new credit amount for one user. It sends the username, the credit shown before the
     * change, the user's name and the amount typed in chargeEdit. While the request runs the
     * charge button shows a wait text, and every reply path restores the normal label. On "okkk"
     * it closes the charge box, empties the amount field and reloads the list from page 0.
     */
    private void chargeUser(final String userTell){

        // Set together with the label change, so the charge button refuses new requests while this
        // one runs.
        chargeBusy = 1;
        // The button label doubles as a progress indicator; each callback branch below puts the
        // normal label back.
        chargeButton.setText("لطفا صبر کنید...");

        // Get a client and request
        final AsyncHttpRequest request = new AsyncHttpPost("https://orders.example/app_server/admin_loc/sharj_etbar_user_loc.php");
        request.setTimeout(5000);

        // Set the parameters
        MultipartFormDataBody params     = new MultipartFormDataBody();
        params.addStringPart("cod_get", "CHARGE_CREDIT_CODE_PLACEHOLDER");
        params.addStringPart("tell_user",String.valueOf(userTell));
        // currentCredit is sent as stored, which may be "" or "null" for a user without credit.
        // The new amount is sent as raw text, with only the empty check in the click handler done
        // beforehand.
        params.addStringPart("last_etbar_user",String.valueOf(currentCredit));
        params.addStringPart("name_user_up_sharj",String.valueOf(currentUserName));
        params.addStringPart("etbar_user",String.valueOf(chargeEdit.getText().toString()));
        params.addStringPart("tell_location",String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);

        // Set a call back when the request finishes.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception ex, AsyncHttpResponse response, final String body) {
                // If the request was unsuccessful, print the error.
                if (ex != null) {
                    // A failed connection clears the flag, restores the label and shows a
                    // connection error toast; the charge box stays open with the typed amount.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            chargeBusy = 0;
                            chargeButton.setText("ویرایش و ثبت اعتبار مشتری");
                            Toast.makeText(All_user_loc.this,
                                    "خطا در برقراری ارتباط"
                                    ,Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    });

                }

                // Otherwise handle the server's reply.
                try {
                    // Only the exact body "okkk" counts as success.
                    if (body.equals("okkk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    chargeBusy = 0;
                                    chargeButton.setText("ویرایش و ثبت اعتبار مشتری");
                                    // On success the box closes and the amount field is emptied
                                    // before the reload, so the next charge starts blank.
                                    chargeBox.setVisibility(View.GONE);
                                    chargeEdit.setText("");
                                    resetAndReload();
                                    Toast.makeText(All_user_loc.this,
                                            "اعتبار مشتری به روز شد.",
                                            Toast.LENGTH_LONG).show();

                                } catch (Exception ex) {
                                }
                            }
                        });
                    } else if (body.equals("no")) {
                        // On "no" the flag and label are reset, and the box stays open so the
                        // amount can be sent again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chargeBusy = 0;
                                chargeButton.setText("ویرایش و ثبت اعتبار مشتری");
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chargeBusy = 0;
                                chargeButton.setText("ویرایش و ثبت اعتبار مشتری");
                                Toast.makeText(All_user_loc.this,
                                        "خطا!"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (Exception e){
                }

            } // End of Function
        });


    }

    /**
     * The adapter's own item list is never filled. getCount uses userSlots.length and getView
     * reads users by position, so the two must stay the same size.
     */
    public class UserAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater = null;

        /**
         * Passes the row layout to ArrayAdapter, and takes the inflater once for building rows in
         * getView.
         */
        public UserAdapter() {
            super(All_user_loc.this, R.layout.row_all_user_loc);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The grid's row count comes from this array's length, not from the adapter's own item
            // list.
            return userSlots.length;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Builds or reuses a row and fills it from users at this position. It sets the texts
            // and colors for name, credit, verification and block state, and attaches this row's
            // action listeners.
            try {
                // getView is already called on the main thread, where runOnUiThread runs its
                // Runnable at once. So the row views below are found before binding starts, and
                // currentRowView is set before the return.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Reuses the recycled row when the grid passes one, and inflates a new one
                        // otherwise.
                        currentRowView = convertView;
                        if (currentRowView == null)
                            currentRowView = inflater.inflate(R.layout.row_all_user_loc, parent, false);

                        // The row's widgets are stored in activity fields, so each call overwrites
                        // those of the previous row. The listeners below are attached in the same
                        // call, before the next row replaces the fields.
                        rowNameText = currentRowView.findViewById(R.id.row_choice_address);
                        blockButton = currentRowView.findViewById(R.id.txt_block_user);
                        creditText = currentRowView.findViewById(R.id.txt_etbar_user);
                        verifyStatusText = currentRowView.findViewById(R.id.txt_vaziat_user);
                        statusText = currentRowView.findViewById(R.id.txt_status_user);
                        verifyButton = currentRowView.findViewById(R.id.txt_ok_user);
                        upCreditText = currentRowView.findViewById(R.id.txt_up_etbar);
                        rowCard = currentRowView.findViewById(R.id.row_card_choice_address);


                    } // End Of ui Thread
                });

                // position is below userSlots.length, which stays equal to users.size().
                final HashMap<String, Object> j = users.get(position);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failure anywhere in the binding, for example a credit that isn't a
                        // plain int, is swallowed here. The rest of the binding is skipped, so a
                        // recycled row keeps its earlier texts and listeners.
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Shows the name followed by the username in parentheses.
                                    rowNameText.setText(j.get("name").toString() + " (" + j.get("username").toString() +")");

                                    // Also used by the credit button listener below, which formats
                                    // the current credit for the charge box.
                                    final NumberFormat formatter = NumberFormat.getInstance(Locale.US);
                                    // A credit of "0", empty or "null" is shown as no credit. Any
                                    // other value is parsed as an int, grouped with US separators
                                    // and passed through PersianDigits.toPersianDigits. For
                                    // example, "1500000" becomes "1,500,000" before the
                                    // conversion, followed by the currency word.
                                    if (j.get("etbar_user").toString().equals("0") || j.get("etbar_user").toString().equals("")
                                            || j.get("etbar_user").toString().equals("null")){
                                        creditText.setText("اعتبار مشتری: بدون اعتبار");
                                    }else{
                                        creditText.setText("اعتبار مشتری: "+ PersianDigits.toPersianDigits(formatter.format(Integer.parseInt(j.get("etbar_user").toString()))) +" تومان");
                                    }

                                    // ok_user_profile "1" shows the verified text in green and the
                                    // unverify label on the button. Any other value shows
                                    // unverified in red with the verify label.
                                    if (j.get("ok_user_profile").toString().equals("1")){
                                        verifyStatusText.setText("وضعیت احراز هویت: تایید شده");
                                        verifyStatusText.setTextColor(Color.parseColor("#4CAF50"));
                                        verifyButton.setText("عدم احراز هویت");
                                    }else{
                                        verifyButton.setText("احراز هویت");
                                        verifyStatusText.setText("وضعیت احراز هویت: تایید نشده");
                                        verifyStatusText.setTextColor(Color.parseColor("#F44336"));
                                    }

                                    // status "1" shows the blocked text in red and the unblock
                                    // label. Any other value counts as not blocked and is shown in
                                    // green.
                                    if (j.get("status").toString().equals("1")){
                                        statusText.setText("وضعیت بلاک: مشتری بلاک است");
                                        statusText.setTextColor(Color.parseColor("#F44336"));
                                        blockButton.setText("آنبلاک مشتری");
                                    }else{
                                        blockButton.setText("بلاک مشتری");
                                        statusText.setText("وضعیت بلاک: مشتری بلاک نیست");
                                        statusText.setTextColor(Color.parseColor("#4CAF50"));
                                    }

                                    // The listener captures this row's map j, so a tap acts on the
                                    // user that was bound when the listener was set.
                                    blockButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Request the opposite of the current block state.
                                                    if (j.get("status").toString().equals("1")){
                                                        blockStatus = "0";
                                                    }else{
                                                        blockStatus = "1";
                                                    }

                                                    // The busy flag is checked after the direction is
                                                    // chosen. Then a stored value of "" gets a sign-in
                                                    // toast and "1000" gets a no-editing toast; only
                                                    // other values send the request.
                                                    if (blockBusy == 0) {
                                                        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                                            Toast.makeText(All_user_loc.this,
                                                                    "لطفا وارد حساب کاربری بشید!",
                                                                    Toast.LENGTH_LONG).show();
                                                        } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                                            Toast.makeText(All_user_loc.this,
                                                                    "شما در حالت کاربر آزمایشی هستید و امکان ویرایش ندارید.لطفا از قسمت ورود حساب کاربری جدید ایجاد کنید!",
                                                                    Toast.LENGTH_LONG).show();

                                                        } else {
                                                            // The row's username is what blockUser sends as
                                                            // tell_user.
                                                            blockUser(j.get("username").toString());
                                                        }
                                                    } else {
                                                        Toast.makeText(All_user_loc.this,
                                                                "لطفا صبر کنید!",
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                } // End of Uithread
                                            });

                                        } // End of on Click
                                    }); // End of Block button listener

                                    // Same flow as the block listener: pick the opposite state,
                                    // check the busy flag, check the stored value, then send.
                                    verifyButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Request the opposite of the current verification state.
                                                    if (j.get("ok_user_profile").toString().equals("1")){
                                                        verifyStatus = "0";
                                                    }else{
                                                        verifyStatus = "1";
                                                    }

                                                    if (verifyBusy == 0) {
                                                        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                                            Toast.makeText(All_user_loc.this,
                                                                    "لطفا وارد حساب کاربری بشید!",
                                                                    Toast.LENGTH_LONG).show();
                                                        } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                                            Toast.makeText(All_user_loc.this,
                                                                    "شما در حالت کاربر آزمایشی هستید و امکان ویرایش ندارید.لطفا از قسمت ورود حساب کاربری جدید ایجاد کنید!",
                                                                    Toast.LENGTH_LONG).show();

                                                        } else {
                                                            // The row's username is what verifyUser sends as
                                                            // tell_user.
                                                            verifyUser(j.get("username").toString());
                                                        }
                                                    } else {
                                                        Toast.makeText(All_user_loc.this,
                                                                "لطفا صبر کنید!",
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                } // End of Uithread
                                            });

                                        } // End of on Click
                                    }); // End of Verify button listener

                                    // Copies the row's name, credit and username into the current*
                                    // fields that chargeUser reads, then opens the charge box with
                                    // the current credit.
                                    upCreditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    currentUserName = j.get("name").toString();
                                                    currentCredit = j.get("etbar_user").toString();
                                                    currentUsername = j.get("username").toString();

                                                    // An empty or "null" credit is shown as 0. A value
                                                    // that isn't a plain int makes parseInt throw inside
                                                    // the click handler, and the box doesn't open.
                                                    chargeInfoText.setText("اعتبار فعلی "+currentUserName+" "+PersianDigits.toPersianDigits(formatter.format(Integer.parseInt(currentCredit.equals("") || currentCredit.equals("null") ? "0" : currentCredit)))+" تومان");

                                                    chargeBox.setVisibility(View.VISIBLE);


                                                } // End of Uithread
                                            });

                                        } // End of on Click
                                    }); // End of Credit button listener

                                    // Set again for every bound row, but it reads currentUsername
                                    // rather than the row map. It therefore charges the user last
                                    // picked through a credit button.
                                    chargeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // An empty amount stops here with a prompt.
                                                    // Otherwise the busy flag and the stored preference
                                                    // value are checked in the same order as for block
                                                    // and verify.
                                                    if (chargeEdit.getText().toString().equals("")){
                                                        Toast.makeText(All_user_loc.this,
                                                                "لطفا مبلغ شارژ مشتری را وارد کنید!",
                                                                Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        if (chargeBusy == 0) {
                                                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                                                Toast.makeText(All_user_loc.this,
                                                                        "لطفا وارد حساب کاربری بشید!",
                                                                        Toast.LENGTH_LONG).show();
                                                            } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                                                Toast.makeText(All_user_loc.this,
                                                                        "شما در حالت کاربر آزمایشی هستید و امکان ویرایش ندارید.لطفا از قسمت ورود حساب کاربری جدید ایجاد کنید!",
                                                                        Toast.LENGTH_LONG).show();

                                                            } else {
                                                                chargeUser(currentUsername);
                                                            }
                                                        } else {
                                                            Toast.makeText(All_user_loc.this,
                                                                    "لطفا صبر کنید!",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }

                                                    }

                                                } // End of Uithread
                                            });

                                        } // End of on Click
                                    }); // End of Charge button listener


                                } // End of Uithread
                            });


                        }catch (Exception ex){
                        }

                    } // End Of ui Thread
                });
            } catch (Exception ex) {}

            // currentRowView was set synchronously above, so this is the row just bound.
            return currentRowView;
        }
    }

    /**
     * Restarts the list. It sets page and scroll marker to 0, empties users and sizes userSlots to
     * match, reattaches the adapter so the grid rebuilds from an empty state, then requests page
     * 0. Search changes, mode switches, refresh, retry and every successful action go through
     * here. Any exception is swallowed.
     */
    public void resetAndReload(){
        try{
            pageIndex = 0;
            lastLoadedEnd = 0;
            users.clear();
            // Kept in step with the now empty list, so getCount returns 0 until the reply arrives.
            userSlots = new String[users.size()];
            userGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A page 0 reply clears users again, so clearing above only keeps the grid empty while
            // the request runs.
            loadUsers(pageIndex);
        }catch (Exception ex){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_user_loc);

        try {
            // users and userSlots are created before the adapter is attached, because getCount
            // reads userSlots.length as soon as the grid asks for rows.
            users = new ArrayList<>();
            userSlots = new String[users.size()];
            adapter = new UserAdapter();
            userGrid = findViewById (R.id.grid_address);
            userGrid.setAdapter (adapter);

            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            Typeface sans_num = Typeface.createFromAsset(getAssets(), "fonts/sans_num.ttf");

            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);

            // All views that loadUsers touches are looked up before the first call further down.
            // The whole setup sits in one try block, so a missing view stops the rest of it
            // without a message.
            waitLayout = findViewById (R.id.re_wait_address);
            refreshLayout = findViewById (R.id.refresh_address);
            retryLayout =  findViewById (R.id.re_refresh_agin_address);
            RelativeLayout choiceLayout =  findViewById (R.id.re_choice_address);
            RelativeLayout choiceLayoutAgain =  findViewById (R.id.re_choice_address);
            chargeBox = findViewById (R.id.re_box_sharj_etbar_user);
            notFoundLayout =  findViewById (R.id.li_notFound_address);
            chargeInfoText = findViewById (R.id.txt_name_and_etbar_user);
            chargeButton = findViewById (R.id.txt_go_sharj_etbar_user);
            nameSearchButton = findViewById (R.id.txt_name_search);
            phoneSearchButton = findViewById (R.id.txt_tell_search);
            infoSearchText = findViewById (R.id.txt_info_search);
            titleSearchText = findViewById (R.id.txt_title_search);
            closeChargeImage = findViewById (R.id.img_close_sharj_etbar_user);

            chargeEdit = findViewById (R.id.edt_price_etbar_sharj);
            searchEdit = findViewById (R.id.edt_search);

            // Switching to name search sets searchType to "0", highlights this button, resets the
            // other one and restarts the list with the current search text.
            nameSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchType = "0";
                    nameSearchButton.setTextColor(Color.parseColor("#ffffff"));
                    nameSearchButton.setBackgroundResource(R.drawable.bg_btn_search_full);
                    phoneSearchButton.setTextColor(Color.parseColor("#EE4224"));
                    phoneSearchButton.setBackgroundResource(R.drawable.bg_btn_search);
                    resetAndReload();
                }
            });

            // Switching to phone search sets searchType to "1", swaps the highlight and restarts
            // the list.
            phoneSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchType = "1";
                    phoneSearchButton.setTextColor(Color.parseColor("#ffffff"));
                    phoneSearchButton.setBackgroundResource(R.drawable.bg_btn_search_full);
                    nameSearchButton.setTextColor(Color.parseColor("#EE4224"));
                    nameSearchButton.setBackgroundResource(R.drawable.bg_btn_search);
                    resetAndReload();
                }
            });

            // Closing the box sends nothing; the typed amount stays in chargeEdit.
            closeChargeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chargeBox.setVisibility(View.GONE);
                }
            });

            // A tap on the box itself also hides it without sending anything.
            chargeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chargeBox.setVisibility(View.GONE);
                }
            });

            // Load the first page of users.
            pageIndex = 0;
            lastLoadedEnd = 0;
            // Called only after every view it uses has been found above.
            loadUsers(pageIndex);

            userGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // Only page once at least 8 items are loaded.
                    if(totalItemCount >= 8) {

                        // Position just past the last visible item.
                        int currentScrollEnd = firstVisibleItem + visibleItemCount;

                        // Load the next page the first time the end is reached.
                        if(currentScrollEnd == totalItemCount && currentScrollEnd != lastLoadedEnd) {
                            // Example: with 10 rows and rows 4 to 9 visible, 4 + 6 = 10 equals the
                            // total and differs from the marker, so page 1 is requested and the
                            // marker becomes 10. Later scroll events at the same end do nothing
                            // until the list grows or resets. If the page comes back empty, the
                            // total stays 10 and no further request fires.
                            lastLoadedEnd = currentScrollEnd;
                            pageIndex += 1;
                            loadUsers(pageIndex);
                        }
                    }
                }
            });

            // Reload the user list on pull.
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            // A pull clears the list and reloads page 0. loadUsers then stops the
                            // pull indicator and shows the waiting view instead.
                            resetAndReload();
                        }
                    });
                }
            });

            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            // Retry restarts from page 0 rather than repeating the failed page.
                            resetAndReload();
                        }
                    });
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try{
                       // Every edit to the search box, including each typed character, restarts
                       // the list from page 0 with the new text. The stale check in loadUsers
                       // drops replies for earlier text.
                       resetAndReload();
                    }catch (Exception ex){
                    }
                }
            });

        }catch (Exception ex){
        }

    } // end of create

}
