/*
 * Runs on every app start before MainActivity. It first fills in defaults so that later getString
 * calls on these keys find a value. An empty or "1000" phone then starts MainActivity at once; any
 * other phone is first posted to the backend and the reply is copied into preferences. The static
 * preferences field is set here and read by other screens and listeners, so they rely on Splash
 * having run in the same process.
 */
package com.drarebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. Opens the preferences file every screen reads, stores each key the screens read while it
 * is absent (first run = signed out), loads a signed-in branch's stored information from the backend
 * into those keys, then starts MainActivity.
 */
public class Splash extends AppCompatActivity {
    /**
     * Assigned in onCreate, so code that reads it before Splash has run in this process sees null.
     */
    public static SharedPreferences preferences;

    // keys read as numbers or compared with numbers: "0" until the account or a screen stores them
    static final String[] NUMBER_KEYS = {"etbar_location_adm_loc_abs", "etbar_jaize_loc_adm_loc_abs",
            "off_now_location_adm_loc_abs", "status_adm_loc_abs", "bazar_check_adm_loc_abs", "sh5_adm_loc_abs",
            "sh6_adm_loc_abs", "sh7_adm_loc_abs", "send_pike_all_mahale_adm_loc_abs",
            "send_pike_order_loc_adm_loc_abs", "status_location_adm_loc_abs", "type_pay_order_user_loc_abs",
            "min_sabad_kharid_loc_adm_loc_abs", "price_pike_loc_adm_loc_abs", "time_open_1_adm_loc_abs",
            "time_open_2_adm_loc_abs", "time_open_3_adm_loc_abs", "time_open_4_adm_loc_abs", "cod_order_user"};
    /**
     * These keys are compared with or shown as text, so absent ones start empty, and an empty
     * tell_location_adm_loc_abs means signed out.
     */
    static final String[] TEXT_KEYS = {"tell_location_adm_loc_abs", "name_location_adm_loc_abs",
            "address_loc_adm_loc_abs", "ostan_en_adm_loc_abs", "city_en_adm_loc_abs", "city_fa_adm_loc_abs", "ostan_fa_adm_loc_abs",
            "karmozd_order_loc", "sh1_adm_loc_abs", "sh2_adm_loc_abs", "sh3_adm_loc_abs", "sh4_adm_loc_abs",
            "tell_sup1_adm_loc_abs", "tell_sup2_adm_loc_abs", "tell_sup3_adm_loc_abs", "tell_sup_app_adm_loc_abs",
            "web1_adm_loc_abs", "web2_adm_loc_abs", "web3_adm_loc_abs", "etta_loc_abs", "insta_loc_abs",
            "watsup_loc_abs"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only absent keys get defaults, so values from an earlier session, including a stored
        // "1000", survive restarts.
        for (String key : NUMBER_KEYS) {
            if (!preferences.contains(key)) {
                editor.putString(key, "0");
            }
        }
        for (String key : TEXT_KEYS) {
            if (!preferences.contains(key)) {
                editor.putString(key, "");
            }
        }
        // commit writes synchronously, so the defaults are in place before the phone is read just
        // below. Without them getString would return null here and equals would throw.
        editor.commit();
        String tell = preferences.getString("tell_location_adm_loc_abs", null);
        // Both the empty phone and "1000" skip the network; AccountTest's logsOut shows that
        // "1000" is what logging out stores.
        if (tell.equals("") || tell.equals("1000")) {
            startMain();
            return;
        }
        // the branch's stored information, one object whose fields are named as the keys above
        AsyncHttpRequest request = new AsyncHttpPost("https://shop-backend.example/app_server/admin_loc/get_info_loc.php");
        // The timeout is in milliseconds, so a silent backend reaches the callback with an error
        // after five seconds.
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("tell_location", tell);
        request.setBody(params);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                // The client's callback can arrive off the main thread, so the preference edits
                // and the activity start are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the first element of the reply array is used, and an empty
                            // array or a body that is not a JSON array throws into the catch.
                            JSONObject info = new JSONArray(result).getJSONObject(0);
                            SharedPreferences.Editor editor = preferences.edit();
                            for (String[] keys : new String[][] {NUMBER_KEYS, TEXT_KEYS}) {
                                for (String key : keys) {
                                    // Keys missing from the reply keep their stored values, and
                                    // reply fields outside the two lists are ignored.
                                    if (info.has(key)) {
                                        editor.putString(key, info.getString(key));
                                    }
                                }
                            }
                            // If the loop throws partway through, this commit is skipped, so a
                            // failed reply changes no key.
                            editor.commit();
                        } catch (Exception e) {
                            // on an error or an empty reply the app starts with what is stored
                        }
                        startMain();
                    }
                });
            }
        });
    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes Splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}
