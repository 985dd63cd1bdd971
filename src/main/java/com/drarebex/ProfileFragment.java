/*
 * Builds the account screen. It decides which panels show from values kept in Splash.preferences,
 * formats the stored balance, and sends taps to other screens. The balance can also be refreshed
 * from the server. onCreateView must run first, because it fills the static views, formatter and
 * font that the static fetchEtbar and setEtbarText later write to. fetchEtbar sends a multipart
 * POST and moves the reply back to the UI thread. It takes the last wallet_loc value and hands it
 * to setEtbarText, which shows it, saves it and may move status from "2" to "3". The static
 * isLoading flag keeps only one refresh running at a time.
 */
package com.drarebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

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
 * Most fields are static so the static refresh methods can reach them without an instance; each
 * new onCreateView repoints them at the newest inflated views.
 */
public class ProfileFragment extends Fragment {

    /**
     * Inflated layout returned from onCreateView; every findViewById below searches it.
     */
    View rootView;
    public static LinearLayout appGetLayout;
    RelativeLayout supportLayout, skillsLayout, downloadAppLayout, appUserLayout, learnLayout, payLayout, userLayout, addressLayout, mahaleLayout;
    CardView giftCard;
    CardView createShopCard;
    RelativeLayout walletLayout;

    public static List<HashMap<String, Object>> walletList;

    /**
     * Status panels switched by the stored status value, plus the refresh button, which is hidden
     * while a request runs and shown again when it ends.
     */
    public static LinearLayout statusCheckLayout, statusOkLayout, statusEditLayout, refreshLayout;

    SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;

    /**
     * Last wallet_loc read from the server; it starts at "0" and keeps its previous value when a
     * reply holds an empty array, so that refresh shows the older amount again.
     */
    static String walletLoc = "0";

    TextView restNameText, editProfileText, usePointsText, rulesText;
    public static TextView pointsText;
    TextView supportText, loginText;
    /**
     * Label beside the amount; during a refresh it also carries the loading and error texts.
     */
    static TextView pointsLabel;

    /**
     * Account line; red for the demo account, dark grey with the name and number otherwise.
     */
    public static TextView accountInfoText;

    /**
     * Switched by login state: the login panel when no phone is stored, the profile panel
     * otherwise.
     */
    public static LinearLayout loginLayout, profileLayout;

    /**
     * Holds the JSON object from the most recent loop step while a reply is parsed.
     */
    static JSONObject walletJson;

    /**
     * US-locale formatter, so grouping uses commas before the digits are converted to Persian.
     */
    static NumberFormat numberFormat;
    static Typeface boldFont;

    /**
     * 0 when idle, 1 while a fetchEtbar request is in flight; the refresh click checks it to
     * refuse a second request.
     */
    static int isLoading = 0;

    public static TextView exitText;

    List<HashMap<String, Object>> itemList;

    /**
     * Shows an amount string in pointsText. "null", "0" and "" all show 0; anything else must
     * parse as an int and is shown grouped in Persian digits, so "250000" becomes 250,000 and then
     * Persian digits. It then ends the loading state, saves the raw string and may promote the
     * status. A non-numeric string throws before isLoading is reset, so the caller's catch must
     * reset it, as fetchEtbar does.
     */
    private static void setEtbarText(String etbar) {
        if (etbar.equals("null")) {
            pointsText.setText("0");
            pointsText.setTypeface(boldFont);
        } else if (etbar.equals("0")) {
            pointsText.setText("0");
            pointsText.setTypeface(boldFont);
        } else if (etbar.equals("")) {
            pointsText.setText("0");
            pointsText.setTypeface(boldFont);
        } else {
            int val;
            // Parsing comes before any view is touched in this branch, so a bad value leaves the
            // previous text on screen.
            val = Integer.valueOf(etbar);
            String val1 = numberFormat.format(Integer.parseInt(String.valueOf(val)));
            pointsText.setText(PersianDigits.toPersianDigits(val1));
            pointsText.setTypeface(boldFont);
            // At 200000 or more the status-ok panel is hidden at once; at 150000 it stays as
            // onCreateView left it.
            if (Integer.parseInt(etbar) >= 200000) {
                statusOkLayout.setVisibility(View.GONE);
            }
        }
        // Reset on every successful display so the refresh button works again.
        isLoading = 0;
        refreshLayout.setVisibility(View.VISIBLE);
        pointsLabel.setText("تومان");

        // The raw value is stored, including the literal "null"; commit writes it synchronously
        // before the status check below reads preferences.
        prefs = MainActivity.activity.getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("etbar_location_adm_loc_abs", String.valueOf(etbar));
        prefsEditor.commit();

        // This check reads through Splash.preferences, not prefs. With status "2" and a stored
        // amount of at least 200000, the ok panel hides and status is saved as "3", so the next
        // onCreateView takes its "3" branch and hides every status panel and the gift card. A
        // missing status key or a non-numeric stored amount throws here.
        if (Splash.preferences.getString("status_adm_loc_abs", null).equals("2") && Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null).toString()) >= 200000) {
            statusOkLayout.setVisibility(View.GONE);
            prefs = MainActivity.activity.getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor2 = prefs.edit();
            prefsEditor2.putString("status_adm_loc_abs", "3");
            prefsEditor2.commit();
        }
    }

    /**
     * Starts a balance refresh: it marks isLoading, then on the UI thread builds and sends the
     * request; the reply is handled in the callback below. Call it only after onCreateView has set
     * the static views, since every outcome writes to them. Exceptions while starting are
     * swallowed by the outer catch.
     */
    public static void fetchEtbar() {
        try {
            // Set before the request is built, so a second tap on refresh already sees 1.
            isLoading = 1;

            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = "https://shop-backend.example/app_server/admin_loc/get_now_etbar_pro_loc.php";
                    AsyncHttpRequest request = new AsyncHttpPost(url);
                    // Five-second timeout; a timeout reaches the callback as a non-null error.
                    request.setTimeout(5000);

                    MultipartFormDataBody params = new MultipartFormDataBody();
                    // Fixed form field sent with every request.
                    params.addStringPart("cod_get", "getttttttttetbbbbaarrrloooc");

                    // The stored phone number identifies the account; String.valueOf turns a
                    // missing value into the text "null".
                    params.addStringPart("tell", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));

                    request.setBody(params);

                    // The client calls back off the main thread, so each branch below switches to
                    // the UI thread before touching views.
                    AsyncHttpClient.getDefaultInstance().executeString
                            (request, new AsyncHttpClient.StringCallback() {
                                @Override
                                public void onCompleted(Exception error, AsyncHttpResponse response, String result) {
                                    //// IF RESPONSE WRONG ;
                                    if (error != null) {
                                        // On error the amount is cleared, the error label and a
                                        // toast show, and isLoading resets. Control still reaches
                                        // the try below; with a null result, result.trim() throws
                                        // and the empty catch ends the callback there.
                                        MainActivity.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                isLoading = 0;
                                                pointsText.setText("");
                                                pointsLabel.setText("خطا...");
                                                refreshLayout.setVisibility(View.VISIBLE);
                                                Toast.makeText(MainActivity.activity, "خطا در دریافت اعتبار!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    ///IF RESPONSE ISNT NULL AND HAVE DATA
                                    try {
                                        // Only a non-blank reply is parsed; a blank one changes no
                                        // views and no fields.
                                        if (!result.trim().equals("")) {
                                            MainActivity.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        JSONArray jArray;
                                                        // Expects a JSON array of objects, each with a
                                                        // wallet_loc string; non-array text or a missing key
                                                        // throws into the catch below.
                                                        jArray = new JSONArray(result);
                                                        // Each element overwrites walletLoc, so the last one
                                                        // wins: for
                                                        // [{"wallet_loc":"5000"},{"wallet_loc":"7000"}] the
                                                        // screen shows 7000.
                                                        for (int i = 0; i < jArray.length(); i++) {
                                                            walletJson = jArray.getJSONObject(i);
                                                            HashMap<String, Object> map = new HashMap<>();
                                                            map.put("wallet_loc", walletJson.getString("wallet_loc"));
                                                            walletLoc = walletJson.getString("wallet_loc");
                                                        }
                                                        // Called once after the loop, already on the UI
                                                        // thread, with the last value, or with the previous
                                                        // walletLoc when the array was empty.
                                                        setEtbarText(walletLoc);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        // Without this reset the refresh button would stay
                                                        // hidden, and every later tap would only get the
                                                        // wait toast.
                                                        isLoading = 0;
                                                        refreshLayout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.f_profile, container, false);
        rootView.getContext();


        walletList = new ArrayList<>();
        String[] wallet = new String[walletList.size()];

        // Shared with setEtbarText, so it must be set before any refresh completes.
        numberFormat = NumberFormat.getInstance(Locale.US);
        // Loaded from assets on each view creation and used for the amount and the title.
        boldFont = Typeface.createFromAsset(MainActivity.activity.getAssets(), "fonts/sans_b.ttf");

        exitText = rootView.findViewById(R.id.txt_exit);
        accountInfoText = rootView.findViewById(R.id.name_tell_login);
        loginText = rootView.findViewById(R.id.txt_login_pro);
        pointsText = rootView.findViewById(R.id.num_emtiaz);
        usePointsText = rootView.findViewById(R.id.txt_use_emtiaz);
        editProfileText = rootView.findViewById(R.id.txt_edit_pro);
        pointsLabel = rootView.findViewById(R.id.txt_txt_emtiaz);
        restNameText = rootView.findViewById(R.id.txt_name_top_rest);
        supportText = rootView.findViewById(R.id.txt_support_login);
        rulesText = rootView.findViewById(R.id.txt_ghavanin);
        supportLayout = rootView.findViewById(R.id.li_suport);
        skillsLayout = rootView.findViewById(R.id.li_maharat_my);
        profileLayout = rootView.findViewById(R.id.show_profile);
        loginLayout = rootView.findViewById(R.id.login_pro);
        RelativeLayout tabShareApp = rootView.findViewById(R.id.li_share_app);
        walletLayout = rootView.findViewById(R.id.re_show_wallet_loc);
        LinearLayout rootShareApp = rootView.findViewById(R.id.line_share);
        refreshLayout = rootView.findViewById(R.id.li_refresh_emtiaz);
        statusEditLayout = rootView.findViewById(R.id.li_status_edit_prfile);
        statusOkLayout = rootView.findViewById(R.id.li_status_ok_prfile);
        statusCheckLayout = rootView.findViewById(R.id.li_status_check_prfile);
        appGetLayout = rootView.findViewById(R.id.li_app_get_loc);
        addressLayout = rootView.findViewById(R.id.li_adress_user);
        userLayout = rootView.findViewById(R.id.li_user_loc);
        payLayout = rootView.findViewById(R.id.li_pay_loc);
        learnLayout = rootView.findViewById(R.id.li_learn_loc);
        appUserLayout = rootView.findViewById(R.id.li_app_user_loc);
        mahaleLayout = rootView.findViewById(R.id.li_mahale_loc);
        downloadAppLayout = rootView.findViewById(R.id.re_get_new_dl_app);
        createShopCard = rootView.findViewById(R.id.c_creat_shop);
        giftCard = rootView.findViewById(R.id.img_gift_up_wallet);

        // bazar_check "1" uses the shorter rules label and, further down, hides the wallet,
        // app-user and app-get panels; any other value shows them.
        if (Splash.preferences.getString("bazar_check_adm_loc_abs", null).equals("1")) {
            rulesText.setText("قوانین و مقررات");
        } else {
            rulesText.setText("قوانین و مقررات / تعرفه");
        }

        // The create-shop card appears only for the demo account number "1000", and a tap on it
        // opens Login.
        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
            createShopCard.setVisibility(View.VISIBLE);
        } else {
            createShopCard.setVisibility(View.GONE);
        }

        if (Splash.preferences.getString("bazar_check_adm_loc_abs", null).equals("1")) {
            walletLayout.setVisibility(View.GONE);
            appUserLayout.setVisibility(View.GONE);
            appGetLayout.setVisibility(View.GONE);
        } else {
            walletLayout.setVisibility(View.VISIBLE);
            appUserLayout.setVisibility(View.VISIBLE);
            appGetLayout.setVisibility(View.VISIBLE);
        }

        createShopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, Login.class);
                startActivity(i);
            }
        });

        try {
            // Both values are parsed as doubles: sh5 "1.2" with sh6 "1.3" shows the download
            // panel, and equal values hide it. If either is empty, as after logout sets sh6 to "",
            // parsing throws and the panel keeps its layout visibility.
            if (Double.parseDouble(Splash.preferences.getString("sh5_adm_loc_abs", null).toString()) < Double.parseDouble(Splash.preferences.getString("sh6_adm_loc_abs", null).toString())) {
                downloadAppLayout.setVisibility(View.VISIBLE);
            } else {
                downloadAppLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        downloadAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.activity, Update_app_loc.class);
                startActivity(intent);
            }
        });

        // Read once here for the account line below; later changes do not update it until the view
        // is rebuilt.
        String tell = Splash.preferences.getString("tell_location_adm_loc_abs", null);
        String name = Splash.preferences.getString("name_location_adm_loc_abs", null);

        // Same amount rules as setEtbarText, but nothing is saved and there is no 200000 check.
        // The status handling shares this try, so a non-numeric stored amount skips the status
        // panels entirely and leaves them as the layout defines.
        try {
            if (Splash.preferences.getString("etbar_location_adm_loc_abs", null).equals("null")) {
                pointsText.setText("0");
                pointsText.setTypeface(boldFont);
            } else if (Splash.preferences.getString("etbar_location_adm_loc_abs", null).equals("0")) {
                pointsText.setText("0");
                pointsText.setTypeface(boldFont);
            } else if (Splash.preferences.getString("etbar_location_adm_loc_abs", null).equals("")) {
                pointsText.setText("0");
                pointsText.setTypeface(boldFont);
            } else {
                int val;
                val = Integer.valueOf(Splash.preferences.getString("etbar_location_adm_loc_abs", null));
                String val1 = numberFormat.format(Integer.parseInt(String.valueOf(val)));
                pointsText.setText(PersianDigits.toPersianDigits(val1));
                pointsText.setTypeface(boldFont);
            }

            // Status picks which panel shows. "0" shows edit and "1" shows check. "2" shows ok
            // while the amount is below 250000, and "3" shows none. Any other value hides all
            // three and leaves the gift card as laid out.
            if (Splash.preferences.getString("status_adm_loc_abs", null).equals("0")) {
                statusEditLayout.setVisibility(View.VISIBLE);
                statusOkLayout.setVisibility(View.GONE);
                statusCheckLayout.setVisibility(View.GONE);
                giftCard.setVisibility(View.VISIBLE);
            } else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("1")) {
                statusEditLayout.setVisibility(View.GONE);
                statusOkLayout.setVisibility(View.GONE);
                statusCheckLayout.setVisibility(View.VISIBLE);
                giftCard.setVisibility(View.VISIBLE);
            } else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("2")) {
                // Example: status "2" with amount 300000 hides the ok panel and the gift card and
                // saves status "3", so the next creation takes the "3" branch.
                if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null).toString()) < 250000) {
                    giftCard.setVisibility(View.VISIBLE);
                    statusEditLayout.setVisibility(View.GONE);
                    statusOkLayout.setVisibility(View.VISIBLE);
                    statusCheckLayout.setVisibility(View.GONE);
                } else {
                    statusOkLayout.setVisibility(View.GONE);
                    // Writes through the instance prefsEditor field, which the exit handler below
                    // also reuses.
                    prefs = MainActivity.activity.getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("status_adm_loc_abs", "3");
                    prefsEditor.commit();
                    giftCard.setVisibility(View.GONE);
                }
            } else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("3")) {
                statusEditLayout.setVisibility(View.GONE);
                statusOkLayout.setVisibility(View.GONE);
                statusCheckLayout.setVisibility(View.GONE);
                giftCard.setVisibility(View.GONE);
            } else {
                statusEditLayout.setVisibility(View.GONE);
                statusOkLayout.setVisibility(View.GONE);
                statusCheckLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        try {
            // Sets the title to the app name resource in the bold font; a failure here is ignored
            // so the rest of setup still runs.
            restNameText.setText(R.string.app_name);
            restNameText.setTypeface(boldFont);
        } catch (Exception ignored) {

        }

        // An empty phone means no account, so only the login panel shows. "1000" is the demo
        // account and gets a red notice. Any other number shows the stored name and number in
        // Persian digits.
        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
            profileLayout.setVisibility(View.GONE);
            exitText.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
            profileLayout.setVisibility(View.VISIBLE);
            exitText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            exitText.setText("خروج از حساب آزمایشی");
            accountInfoText.setText("شما به عنوان کاربر آزمایشی وارد حساب کاربری شده اید");
            accountInfoText.setTextColor(Color.parseColor("#F44336"));
        } else {
            accountInfoText.setTextColor(Color.parseColor("#4C4C4C"));
            profileLayout.setVisibility(View.VISIBLE);
            exitText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            exitText.setText("خروج از حساب");
            accountInfoText.setText(PersianDigits.toPersianDigits(name) + " شما با شماره " + PersianDigits.toPersianDigits(tell) + " وارد حساب خود شده اید.");
        }

        // Logging out resets the stored account to the demo user
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the account keys with demo defaults in one editor and commits
                // synchronously, before the check below reads tell back through
                // Splash.preferences.
                try {
                    prefs = MainActivity.activity.getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    // Name and phone become the demo account's, and the amount becomes "0", so the
                    // next onCreateView shows 0.
                    prefsEditor.putString("name_location_adm_loc_abs", "کاربر آزمایشی");
                    prefsEditor.putString("tell_location_adm_loc_abs", "1000");
                    prefsEditor.putString("etbar_location_adm_loc_abs", "0");
                    prefsEditor.putString("ghavanin_adm_loc_abs", "");
                    // bazar_check "0" makes the next onCreateView show the wallet, app-user and
                    // app-get panels and the longer rules label.
                    prefsEditor.putString("bazar_check_adm_loc_abs", "0");
                    prefsEditor.putString("type_location_adm_loc_abs", "");
                    prefsEditor.putString("off_now_location_adm_loc_abs", "");
                    prefsEditor.putString("status_location_adm_loc_abs", "");
                    prefsEditor.putString("time_open_1_adm_loc_abs", "0");
                    prefsEditor.putString("time_open_2_adm_loc_abs", "0");
                    prefsEditor.putString("time_open_3_adm_loc_abs", "0");
                    prefsEditor.putString("time_open_4_adm_loc_abs", "0");

                    prefsEditor.putString("web1_adm_loc_abs", "");
                    prefsEditor.putString("web2_adm_loc_abs", "");
                    prefsEditor.putString("web3_adm_loc_abs", "");
                    prefsEditor.putString("tell_sup1_adm_loc_abs", "");
                    prefsEditor.putString("tell_sup2_adm_loc_abs", "");
                    prefsEditor.putString("tell_sup3_adm_loc_abs", "");
                    prefsEditor.putString("send_pike_all_mahale_adm_loc_abs", "0");
                    prefsEditor.putString("send_pike_order_loc_adm_loc_abs", "0");
                    prefsEditor.putString("price_pike_loc_adm_loc_abs", "");
                    prefsEditor.putString("etbar_jaize_loc_adm_loc_abs", "");
                    prefsEditor.putString("min_sabad_kharid_loc_adm_loc_abs", "");
                    prefsEditor.putString("address_loc_adm_loc_abs", "");
                    prefsEditor.putString("ostan_en_adm_loc_abs", "");
                    prefsEditor.putString("ostan_fa_adm_loc_abs", "");
                    prefsEditor.putString("city_en_adm_loc_abs", "");
                    prefsEditor.putString("city_fa_adm_loc_abs", "");
                    prefsEditor.putString("mahale_en_adm_loc_abs", "");
                    prefsEditor.putString("mahale_fa_adm_loc_abs", "");
                    prefsEditor.putString("sh1_adm_loc_abs", "");
                    prefsEditor.putString("sh2_adm_loc_abs", "");
                    prefsEditor.putString("sh3_adm_loc_abs", "0");
                    prefsEditor.putString("sh4_adm_loc_abs", "0");
                    prefsEditor.putString("sh5_adm_loc_abs", "0");
                    prefsEditor.putString("sh6_adm_loc_abs", "");
                    prefsEditor.putString("sh7_adm_loc_abs", "");
                    prefsEditor.putString("sh8_adm_loc_abs", "");
                    prefsEditor.putString("sh9_adm_loc_abs", "");
                    prefsEditor.putString("sh10_adm_loc_abs", "");
                    prefsEditor.putString("sh11_adm_loc_abs", "");
                    prefsEditor.putString("sh12_adm_loc_abs", "");
                    prefsEditor.putString("sh13_adm_loc_abs", "");
                    prefsEditor.putString("sh14_adm_loc_abs", "");
                    prefsEditor.putString("sh15_adm_loc_abs", "");
                    prefsEditor.putString("sh16_adm_loc_abs", "");
                    prefsEditor.putString("sh17_adm_loc_abs", "");
                    prefsEditor.putString("sh18_adm_loc_abs", "");
                    prefsEditor.putString("sh19_adm_loc_abs", "");
                    prefsEditor.putString("sh20_adm_loc_abs", "");
                    prefsEditor.putString("sh21_adm_loc_abs", "");
                    prefsEditor.putString("sh22_adm_loc_abs", "");
                    prefsEditor.putString("sh23_adm_loc_abs", "");
                    prefsEditor.putString("sh24_adm_loc_abs", "");
                    prefsEditor.putString("sh25_adm_loc_abs", "");
                    prefsEditor.putString("sh26_adm_loc_abs", "");
                    prefsEditor.putString("sh27_adm_loc_abs", "");
                    prefsEditor.putString("sh28_adm_loc_abs", "");
                    prefsEditor.putString("sh29_adm_loc_abs", "");
                    prefsEditor.putString("sh30_adm_loc_abs", "");
                    prefsEditor.putString("sh31_adm_loc_abs", "");
                    prefsEditor.putString("sh32_adm_loc_abs", "");
                    prefsEditor.putString("sh33_adm_loc_abs", "");
                    prefsEditor.putString("sh34_adm_loc_abs", "");
                    prefsEditor.putString("sh35_adm_loc_abs", "");
                    prefsEditor.putString("sh36_adm_loc_abs", "");
                    prefsEditor.putString("sh37_adm_loc_abs", "");
                    prefsEditor.putString("sh38_adm_loc_abs", "");
                    prefsEditor.putString("sh39_adm_loc_abs", "");
                    prefsEditor.putString("sh40_adm_loc_abs", "");
                    prefsEditor.putString("sh41_adm_loc_abs", "");
                    prefsEditor.putString("sh42_adm_loc_abs", "");
                    prefsEditor.putString("sh43_adm_loc_abs", "");
                    prefsEditor.putString("sh44_adm_loc_abs", "");
                    prefsEditor.putString("sh45_adm_loc_abs", "");
                    prefsEditor.putString("sh46_adm_loc_abs", "");
                    prefsEditor.putString("sh47_adm_loc_abs", "");
                    prefsEditor.putString("sh48_adm_loc_abs", "");
                    prefsEditor.putString("sh49_adm_loc_abs", "");
                    prefsEditor.putString("sh50_adm_loc_abs", "");
                    prefsEditor.putString("sh51_adm_loc_abs", "");
                    prefsEditor.putString("sh52_adm_loc_abs", "");
                    prefsEditor.putString("sh53_adm_loc_abs", "");
                    prefsEditor.putString("sh54_adm_loc_abs", "");
                    prefsEditor.putString("sh55_adm_loc_abs", "");
                    prefsEditor.putString("sh56_adm_loc_abs", "");
                    prefsEditor.putString("sh57_adm_loc_abs", "");
                    prefsEditor.putString("sh58_adm_loc_abs", "");
                    prefsEditor.putString("sh59_adm_loc_abs", "");
                    prefsEditor.putString("sh60_adm_loc_abs", "");
                    prefsEditor.putString("sh61_adm_loc_abs", "");
                    prefsEditor.putString("sh62_adm_loc_abs", "");
                    prefsEditor.putString("sh63_adm_loc_abs", "");
                    prefsEditor.putString("sh64_adm_loc_abs", "");
                    prefsEditor.putString("sh65_adm_loc_abs", "");
                    prefsEditor.putString("sh66_adm_loc_abs", "");
                    prefsEditor.putString("sh67_adm_loc_abs", "");
                    prefsEditor.putString("sh68_adm_loc_abs", "");
                    prefsEditor.putString("sh69_adm_loc_abs", "");
                    prefsEditor.putString("sh70_adm_loc_abs", "");
                    prefsEditor.putString("sh71_adm_loc_abs", "");
                    prefsEditor.putString("sh72_adm_loc_abs", "");
                    prefsEditor.putString("sh73_adm_loc_abs", "");
                    prefsEditor.putString("sh74_adm_loc_abs", "");
                    prefsEditor.putString("sh75_adm_loc_abs", "");
                    prefsEditor.putString("sh76_adm_loc_abs", "");
                    prefsEditor.putString("sh77_adm_loc_abs", "");
                    prefsEditor.putString("sh78_adm_loc_abs", "");
                    prefsEditor.putString("sh79_adm_loc_abs", "");
                    prefsEditor.putString("sh80_adm_loc_abs", "");
                    prefsEditor.putString("sh81_adm_loc_abs", "");
                    prefsEditor.putString("sh82_adm_loc_abs", "");
                    prefsEditor.putString("sh83_adm_loc_abs", "");
                    prefsEditor.putString("sh84_adm_loc_abs", "");
                    prefsEditor.putString("sh85_adm_loc_abs", "");
                    prefsEditor.putString("sh86_adm_loc_abs", "");
                    prefsEditor.putString("sh87_adm_loc_abs", "");
                    prefsEditor.putString("sh88_adm_loc_abs", "");
                    prefsEditor.putString("sh89_adm_loc_abs", "");
                    prefsEditor.putString("sh90_adm_loc_abs", "");
                    prefsEditor.putString("sh91_adm_loc_abs", "");
                    prefsEditor.putString("sh92_adm_loc_abs", "");
                    prefsEditor.putString("sh93_adm_loc_abs", "");
                    prefsEditor.putString("sh94_adm_loc_abs", "");
                    prefsEditor.putString("sh95_adm_loc_abs", "");
                    prefsEditor.putString("sh96_adm_loc_abs", "");
                    prefsEditor.putString("sh97_adm_loc_abs", "");
                    prefsEditor.putString("sh98_adm_loc_abs", "");
                    prefsEditor.putString("sh99_adm_loc_abs", "");
                    prefsEditor.putString("sh100_adm_loc_abs", "");

                    prefsEditor.commit();

                    // When tell reads back as "1000", both this screen and AllOrderFragment switch
                    // to the logged-out look, unlike onCreateView, which shows the profile for
                    // "1000". AllOrderFragment.loginLayout must already be set; if it is not, the
                    // exception lands in the empty catch after the data is already committed.
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                        profileLayout.setVisibility(View.GONE);
                        exitText.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        AllOrderFragment.loginLayout.setVisibility(View.VISIBLE);
                    } else {
                        profileLayout.setVisibility(View.VISIBLE);
                        exitText.setVisibility(View.VISIBLE);
                        loginLayout.setVisibility(View.GONE);
                        AllOrderFragment.loginLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });

        editProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, Up_profile.class);
                startActivity(i);
            }
        });

        // This and the similar handlers below each open their own activity with no extras,
        // launched from the fragment.
        appUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, App_loc.class);
                startActivity(i);
            }
        });

        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, All_user_loc.class);
                startActivity(i);
            }
        });

        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, Pay_list_loc.class);
                startActivity(i);
            }
        });

        learnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, Show_web_learn_loc.class);
                startActivity(i);
            }
        });

        // Opens no new screen: it sets the text of MainActivity's top-up box and makes that box
        // visible.
        usePointsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.goSharjText.setText("پرداخت آنلاین و شارژ اعتبار");
                MainActivity.sharjEtbarBoxLayout.setVisibility(View.VISIBLE);
            }
        });

        skillsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, Ghavanin.class);
                startActivity(i);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, Setting_loc.class);
                startActivity(i);
            }
        });

        mahaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, All_mahale_loc.class);
                startActivity(i);
            }
        });

        // supportLayout and supportText both lead to the same Support_a screen.
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.activity, Support_a.class);
                startActivity(i);
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, Login.class);
                startActivity(i);
            }
        });

        supportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.activity, Support_a.class);
                startActivity(i);
            }
        });

        itemList = new ArrayList<>();
        String[] items = new String[itemList.size()];

        // Starts a refresh only when isLoading is 0; while one runs, taps show a wait toast.
        // Replies are always posted back to the UI thread, so the loading text and hidden button
        // set below are in place before any reply handler runs.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isLoading == 0) {
                        fetchEtbar();

                        pointsText.setText("");
                        pointsLabel.setText("در حال دریافت...");
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(MainActivity.activity, "لطفا صبر کنید!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });

        // Returned to the fragment system, which attaches it to the container.
        return rootView;
    }


}
