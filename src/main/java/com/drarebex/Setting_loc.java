/*
 * Shows an editing screen for a location's settings, fills it from stored preference strings, and
 * sends the edited values to a server when the submit area is tapped. onCreate pre-fills the text
 * fields and three switches from Splash.preferences and attaches listeners that keep three string
 * flags in step with the switches. The click handler checks the fields in a fixed order and, only
 * if every check passes, shows a spinner and calls submitSettings. submitSettings posts every
 * field and flag as a multipart form. Its callback restores the button on every reply and, only
 * when the server answers "ok", writes the same values back into the preference file.
 */
package com.drarebex;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Activity whose state lives in its view fields and four string flags; the flags are what the
 * server receives for the three switches, not the switches' checked state.
 */
public class Setting_loc extends AppCompatActivity {
    /**
     * Editable inputs read at submit time; their current text is both the form payload and, after
     * a successful reply, the value written back to preferences.
     */
    EditText offNow, minOrderPrice, etbarJaize, supportPhone1, supportPhone2, supportPhone3, openTime1, openTime2, openTime3, openTime4, cardNumber, shabaNumber, pikePrice;

    RelativeLayout loginLayout;
    TextView loginText, titleText, statusText, typePayText, sendPikeText;
    Switch typePaySwitch, locationSwitch, pikeSwitch;
    /**
     * submitState is "1" only while a request is in flight and "0" otherwise. typePayActive and
     * sendPikeActive are "0" when their switch is checked and "1" when it is unchecked, which is
     * the reverse of a boolean reading. locationActive is "0" or "100" once its switch is touched,
     * but starts at "1".
     */
    String submitState = "0", locationActive = "1", sendPikeActive = "0", typePayActive = "0";
    AVLoadingIndicatorView loadingIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.setting_loc);


        // Each switch is given its starting state here, before its listener is attached a few
        // lines down. Because of that order, these setChecked calls do not trigger the listener.
        typePaySwitch = (Switch) findViewById(R.id.switch_type_pay);
        locationSwitch = (Switch) findViewById(R.id.switch_loc);
        pikeSwitch = (Switch) findViewById(R.id.switch_pike);
        loginLayout = findViewById(R.id.re_login);

        offNow = findViewById(R.id.edt_off_all_menu);
        minOrderPrice = findViewById(R.id.edt_min_price);
        etbarJaize = findViewById(R.id.edt_jaize);
        supportPhone1 = findViewById(R.id.edt_sup1);
        supportPhone2 = findViewById(R.id.edt_sup2);
        supportPhone3 = findViewById(R.id.edt_sup3);
        openTime1 = findViewById(R.id.edt_time1);
        openTime2 = findViewById(R.id.edt_time2);
        openTime3 = findViewById(R.id.edt_time3);
        openTime4 = findViewById(R.id.edt_time4);

        cardNumber = findViewById(R.id.edt_sh_kart);
        shabaNumber = findViewById(R.id.edt_sh_shaba);
        pikePrice = findViewById(R.id.edt_price_all_pike);

        titleText = findViewById(R.id.txt_title);
        TextView courierText = findViewById(R.id.txt_title2);
        sendPikeText = findViewById(R.id.txt_show_send_pike_loc);
        typePayText = findViewById(R.id.txt_show_type_pay_loc);
        statusText = findViewById(R.id.txt_show_status_loc);

        loadingIndicator = findViewById(R.id.avi_loading);


        // A stored "0" means checked (flag "0") and a stored "1" means unchecked (flag "1"). Any
        // other stored value falls back to checked with flag "0", so the screen opens with
        // in-person payment shown as enabled.
        if (Splash.preferences.getString("type_pay_order_user_loc_abs", null).equals("0")) {
            typePayActive = "0";
            typePaySwitch.setChecked(true);
            typePayText.setText("پرداخت حضوری فعال است");
            typePayText.setTextColor(Color.parseColor("#64B506"));
        } else if (Splash.preferences.getString("type_pay_order_user_loc_abs", null).equals("1")) {
            typePayActive = "1";
            typePaySwitch.setChecked(false);
            typePayText.setText("پرداخت حضوری غیر فعال است");
            typePayText.setTextColor(Color.parseColor("#F44336"));
        } else {
            typePaySwitch.setChecked(true);
            typePayActive = "0";
            typePayText.setText("پرداخت حضوری فعال است");
            typePayText.setTextColor(Color.parseColor("#64B506"));
        }

        // Reads the switch itself rather than isChecked, then sets the flag and recolours the
        // label green (#64B506) or red (#F44336). The flag therefore always matches the last
        // toggle.
        typePaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (typePaySwitch.isChecked()) {
                    typePayActive = "0";
                    typePayText.setText("پرداخت حضوری فعال است");
                    typePayText.setTextColor(Color.parseColor("#64B506"));
                } else {
                    typePayText.setText("پرداخت حضوری غیر فعال است");
                    typePayText.setTextColor(Color.parseColor("#F44336"));
                    typePayActive = "1";
                }
            }
        });

        // Same three-way mapping as the payment switch, applied to delivery by courier: "0" means
        // checked, "1" means unchecked, and anything else means checked with "0".
        if (Splash.preferences.getString("send_pike_order_loc_adm_loc_abs", null).equals("0")) {
            sendPikeActive = "0";
            pikeSwitch.setChecked(true);
            sendPikeText.setText("ارسال سفارش با پیک فعال است");
            sendPikeText.setTextColor(Color.parseColor("#64B506"));
        } else if (Splash.preferences.getString("send_pike_order_loc_adm_loc_abs", null).equals("1")) {
            sendPikeActive = "1";
            pikeSwitch.setChecked(false);
            sendPikeText.setText("ارسال سفارش با پیک غیر فعال است");
            sendPikeText.setTextColor(Color.parseColor("#F44336"));
        } else {
            pikeSwitch.setChecked(true);
            sendPikeActive = "0";
            sendPikeText.setText("ارسال سفارش با پیک فعال است");
            sendPikeText.setTextColor(Color.parseColor("#64B506"));
        }

        // Keeps sendPikeActive equal to "0" when checked and "1" when unchecked, which is what is
        // posted as active_send_by_pike.
        pikeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pikeSwitch.isChecked()) {
                    sendPikeActive = "0";
                    sendPikeText.setText("ارسال سفارش با پیک فعال است");
                    sendPikeText.setTextColor(Color.parseColor("#64B506"));
                } else {
                    sendPikeText.setText("ارسال سفارش با پیک غیر فعال است");
                    sendPikeText.setTextColor(Color.parseColor("#F44336"));
                    sendPikeActive = "1";
                }
            }
        });


        // A stored "0" means checked with flag "0", and a stored "100" means unchecked with flag
        // "100". Any other value also shows checked, but leaves the flag at "1". For example, a
        // stored "5" gives a checked switch, and if it is never touched the request posts
        // active_loc="1" and that "1" is saved back.
        if (Splash.preferences.getString("status_location_adm_loc_abs", null).equals("0")) {
            locationSwitch.setChecked(true);
            locationActive = "0";
            statusText.setText("شما در حال سرویس دهی به مشتریان هستید");
            statusText.setTextColor(Color.parseColor("#64B506"));
        } else if (Splash.preferences.getString("status_location_adm_loc_abs", null).equals("100")) {
            locationSwitch.setChecked(false);
            locationActive = "100";
            statusText.setText("سرویس دهی شما غیر فعال شده است");
            statusText.setTextColor(Color.parseColor("#F44336"));
        } else {
            statusText.setText("شما در حال سرویس دهی به مشتریان هستید");
            statusText.setTextColor(Color.parseColor("#64B506"));
            locationSwitch.setChecked(true);
            locationActive = "1";
        }
        // A stored "0", "", or the literal text "null" all display as an empty price field; any
        // other value is shown unchanged.
        if (Splash.preferences.getString("price_pike_loc_adm_loc_abs", null).equals("0") || Splash.preferences.getString("price_pike_loc_adm_loc_abs", null).equals("") || Splash.preferences.getString("price_pike_loc_adm_loc_abs", null).equals("null")) {
            pikePrice.setText("");
        } else {
            pikePrice.setText(Splash.preferences.getString("price_pike_loc_adm_loc_abs", null));
        }

        // Toggling replaces the flag with "0" or "100", so the "1" fallback from above survives
        // only if the switch is never touched.
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (locationSwitch.isChecked()) {

                    locationActive = "0";
                    statusText.setText("شما در حال سرویس دهی به مشتریان هستید");
                    statusText.setTextColor(Color.parseColor("#64B506"));

                } else {
                    statusText.setText("سرویس دهی شما غیر فعال شده است");
                    statusText.setTextColor(Color.parseColor("#F44336"));
                    locationActive = "100";
                }

            }
        });

        // These prefills share one try block. If any read throws, the fields after it keep their
        // layout defaults and the screen still opens.
        try {

            // For the discount, the jaize value, and the minimum order, blank, "null" and "0" are
            // shown as "0", so these fields open non-empty. An empty offNow is the first thing the
            // submit check rejects.
            if (Splash.preferences.getString("off_now_location_adm_loc_abs", null).equals("") || Splash.preferences.getString("off_now_location_adm_loc_abs", null).equals("null")||Splash.preferences.getString("off_now_location_adm_loc_abs", null).equals("0"))
                offNow.setText("0");
            else offNow.setText(Splash.preferences.getString("off_now_location_adm_loc_abs", null));

            if (Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("") || Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("null")||Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null).equals("0"))
                etbarJaize.setText("0");
            else etbarJaize.setText(Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null));

            if (Splash.preferences.getString("min_sabad_kharid_loc_adm_loc_abs", null).equals("") || Splash.preferences.getString("min_sabad_kharid_loc_adm_loc_abs", null).equals("null")||Splash.preferences.getString("min_sabad_kharid_loc_adm_loc_abs", null).equals("0"))
                minOrderPrice.setText("0");
            else minOrderPrice.setText(Splash.preferences.getString("min_sabad_kharid_loc_adm_loc_abs", null));

            // Support phones use the same blank/"null"/"0" test, but show an empty field instead
            // of "0".
            if (Splash.preferences.getString("tell_sup1_adm_loc_abs", null).equals("") || Splash.preferences.getString("tell_sup1_adm_loc_abs", null).equals("null")||Splash.preferences.getString("tell_sup1_adm_loc_abs", null).equals("0"))
                supportPhone1.setText("");
            else supportPhone1.setText(Splash.preferences.getString("tell_sup1_adm_loc_abs", null));

            if (Splash.preferences.getString("tell_sup2_adm_loc_abs", null).equals("") || Splash.preferences.getString("tell_sup2_adm_loc_abs", null).equals("null")||Splash.preferences.getString("tell_sup2_adm_loc_abs", null).equals("0"))
                supportPhone2.setText("");
            else supportPhone2.setText(Splash.preferences.getString("tell_sup2_adm_loc_abs", null));

            if (Splash.preferences.getString("tell_sup3_adm_loc_abs", null).equals("") || Splash.preferences.getString("tell_sup3_adm_loc_abs", null).equals("null")||Splash.preferences.getString("tell_sup3_adm_loc_abs", null).equals("0"))
                supportPhone3.setText("");
            else supportPhone3.setText(Splash.preferences.getString("tell_sup3_adm_loc_abs", null));


            // Opening-time slot 1 shows "" or "0" as empty and rewrites "25" to "30" as "1" to
            // "6"; any other value is shown as stored. For example, a stored "27" appears as "3".
            // After a successful submit that "3" is what gets posted and saved.
            if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("") || Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("0"))
                openTime1.setText("");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("25"))
                openTime1.setText("1");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("26"))
                openTime1.setText("2");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("27"))
                openTime1.setText("3");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("28"))
                openTime1.setText("4");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("29"))
                openTime1.setText("5");
            else if (Splash.preferences.getString("time_open_1_adm_loc_abs", null).equals("30"))
                openTime1.setText("6");
            else openTime1.setText(Splash.preferences.getString("time_open_1_adm_loc_abs", null));


            // Slot 2 uses the identical mapping. Slots 3 and 4 below repeat it for the second pair
            // of times checked at submit.
            if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("") || Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("0"))
                openTime2.setText("");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("25"))
                openTime2.setText("1");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("26"))
                openTime2.setText("2");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("27"))
                openTime2.setText("3");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("28"))
                openTime2.setText("4");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("29"))
                openTime2.setText("5");
            else if (Splash.preferences.getString("time_open_2_adm_loc_abs", null).equals("30"))
                openTime2.setText("6");
            else openTime2.setText(Splash.preferences.getString("time_open_2_adm_loc_abs", null));


            if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("") || Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("0"))
                openTime3.setText("");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("25"))
                openTime3.setText("1");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("26"))
                openTime3.setText("2");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("27"))
                openTime3.setText("3");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("28"))
                openTime3.setText("4");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("29"))
                openTime3.setText("5");
            else if (Splash.preferences.getString("time_open_3_adm_loc_abs", null).equals("30"))
                openTime3.setText("6");
            else openTime3.setText(Splash.preferences.getString("time_open_3_adm_loc_abs", null));


            if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("") || Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("0"))
                openTime4.setText("");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("25"))
                openTime4.setText("1");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("26"))
                openTime4.setText("2");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("27"))
                openTime4.setText("3");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("28"))
                openTime4.setText("4");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("29"))
                openTime4.setText("5");
            else if (Splash.preferences.getString("time_open_4_adm_loc_abs", null).equals("30"))
                openTime4.setText("6");
            else openTime4.setText(Splash.preferences.getString("time_open_4_adm_loc_abs", null));


            // The keys sh3 and sh4 fill cardNumber and shabaNumber. Both are left empty for "",
            // "0" or "null".
            if (Splash.preferences.getString("sh3_adm_loc_abs", null).equals("") || Splash.preferences.getString("sh3_adm_loc_abs", null).equals("0")||Splash.preferences.getString("sh3_adm_loc_abs", null).equals("null"))
                cardNumber.setText("");
            else cardNumber.setText(Splash.preferences.getString("sh3_adm_loc_abs", null));

            if (Splash.preferences.getString("sh4_adm_loc_abs", null).equals("") || Splash.preferences.getString("sh4_adm_loc_abs", null).equals("0")||Splash.preferences.getString("sh4_adm_loc_abs", null).equals("null"))
                shabaNumber.setText("");
            else shabaNumber.setText(Splash.preferences.getString("sh4_adm_loc_abs", null));

        } catch (Exception e) {
        }

        // loginText is swapped with loadingIndicator while a request runs, both here and in every
        // branch of the response callback.
        loginText = findViewById(R.id.txt_login);

        // Checks run top to bottom and the first failing one sets the toast. Only the final branch
        // submits, and it returns before toast.show, so toast is never null when shown.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast toast = null;

                // An empty discount field blocks the submit before any other check runs.
                if (offNow.getText().toString().equals("")) {

                    toast = Toast.makeText(Setting_loc.this, "درصد تخفیف روی کل منو را مشخص کنید!", Toast.LENGTH_LONG);

                } else if (submitState.toString().equals("1")||submitState.toString().equals("1")) {

                    // While submitState is "1" a request is still pending, so a second tap gets a
                    // wait message instead of a second POST.
                    toast = Toast.makeText(Setting_loc.this, "لطفا صبر کنید!", Toast.LENGTH_LONG);

                } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                    // An empty stored username means no account is signed in, so nothing is sent.
                    toast = Toast.makeText(Setting_loc.this, "لطفا وارد حساب کاربری بشید!", Toast.LENGTH_LONG);

                } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {

                    // A stored username of "1000" is refused with a message about being in trial
                    // mode, so that account can never submit.
                    toast = Toast.makeText(Setting_loc.this, "شما در حالت کاربر آزمایشی هستید و امکان ویرایش ندارید.لطفا از قسمت ورود حساب کاربری جدید ایجاد کنید!", Toast.LENGTH_LONG);

                }else if (openTime1.getText().toString().equals("") && openTime2.getText().toString().equals("") && openTime3.getText().toString().equals("") && openTime4.getText().toString().equals("")) {

                    // At least one of the four time fields must be filled; otherwise neither shift
                    // has hours.
                    toast = Toast.makeText(Setting_loc.this, "لطفا ساعات کاری شیفت صبح یا شیفت عصر را وارد کنید!", Toast.LENGTH_LONG);

                } else if (!openTime1.getText().toString().equals("") && openTime2.getText().toString().equals("")) {

                    // Times 1 and 2 must be filled together, and so must times 3 and 4. For
                    // example, time1 "8" with time2 empty stops here with the missing-end message,
                    // while all four empty was already caught above.
                    toast = Toast.makeText(Setting_loc.this, "لطفا زمان  پایان شیفت صبح را وارد کنید!", Toast.LENGTH_LONG);

                } else if (openTime1.getText().toString().equals("") && !openTime2.getText().toString().equals("")) {

                    toast = Toast.makeText(Setting_loc.this, "لطفا زمان  شروع شیفت صبح را وارد کنید!", Toast.LENGTH_LONG);

                } else if (!openTime3.getText().toString().equals("") && openTime4.getText().toString().equals("")) {

                    toast = Toast.makeText(Setting_loc.this, "لطفا زمان  پایان شیفت عصر را وارد کنید!", Toast.LENGTH_LONG);

                } else if (openTime3.getText().toString().equals("") && !openTime4.getText().toString().equals("")) {

                    toast = Toast.makeText(Setting_loc.this, "لطفا زمان  شروع شیفت عصر را وارد کنید!", Toast.LENGTH_LONG);

                } else if (supportPhone1.getText().toString().equals("") && supportPhone2.getText().toString().equals("")&&supportPhone3.getText().toString().equals("") ) {

                    // At least one of the three support phones must be non-empty.
                    toast = Toast.makeText(Setting_loc.this, "وارد کردن یک شماره تماس پشتیبانی الزامی است!", Toast.LENGTH_LONG);

                } else {

                    // The spinner replaces the label so the user sees the request is running; each
                    // callback branch reverses this.
                    loadingIndicator.setVisibility(View.VISIBLE);

                    loginText.setVisibility(View.INVISIBLE);

                    // The request starts before submitState becomes "1". Every reset to "0" in the
                    // callback is made inside runOnUiThread, so it runs as a UI-thread task.
                    submitSettings();

                    submitState = "1";

                    // Returning here skips toast.show, because toast is still null on this path.
                    return;
                }
                toast.show();
            }
        });

    }

    /**
     * Builds a multipart POST from the current field text and flags and sends it without blocking.
     * All results, including failure, are handled in the StringCallback below.
     */
    private void submitSettings() {

        AsyncHttpRequest r = new AsyncHttpPost("https://orders-backend.example/app_server/admin_loc/v2/update_setting_loc.php");

        // Five seconds, in milliseconds; a request that times out is reported to onCompleted as a
        // non-null error.
        r.setTimeout(5000);

        MultipartFormDataBody p = new MultipartFormDataBody();

        try {
            // Fixed cod_get value plus the stored username, which the click handler already
            // required to be non-empty and not "1000".
            p.addStringPart("cod_get", "upppplocsetttinnnng");
            p.addStringPart("username", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
            // Fields are sent exactly as displayed, so mapped opening times (such as "3") and any
            // empty optional fields are posted as typed.
            p.addStringPart("off_now", String.valueOf(offNow.getText().toString()));
            p.addStringPart("etbar_jaize", String.valueOf(etbarJaize.getText().toString()));
            p.addStringPart("min_price_order_loc", String.valueOf(minOrderPrice.getText().toString()));
            p.addStringPart("tell_sup1", String.valueOf(supportPhone1.getText().toString()));
            p.addStringPart("tell_sup2", String.valueOf(supportPhone2.getText().toString()));
            p.addStringPart("tell_sup3", String.valueOf(supportPhone3.getText().toString()));
            p.addStringPart("edt_time1", String.valueOf(openTime1.getText().toString()));
            p.addStringPart("edt_time2", String.valueOf(openTime2.getText().toString()));
            p.addStringPart("edt_time3", String.valueOf(openTime3.getText().toString()));
            p.addStringPart("edt_time4", String.valueOf(openTime4.getText().toString()));
            p.addStringPart("edt_sh_kart", String.valueOf(cardNumber.getText().toString()));
            p.addStringPart("edt_sh_shaba", String.valueOf(shabaNumber.getText().toString()));
            p.addStringPart("edt_price_all_pike", String.valueOf(pikePrice.getText().toString()));
            // The three flags are posted as their string codes: active_loc is "0", "100" or the
            // untouched "1", and the other two are "0" or "1".
            p.addStringPart("active_loc", String.valueOf(locationActive));
            p.addStringPart("active_send_by_pike", String.valueOf(sendPikeActive));
            p.addStringPart("type_pay_order_user", String.valueOf(typePayActive));

        } catch (Exception e) {
        }

        // The body is attached only after every part has been added.
        r.setBody(p);

        // executeString hands the whole response body to onCompleted as one string. View changes
        // are wrapped in runOnUiThread because views may only be changed on the UI thread.
        AsyncHttpClient.getDefaultInstance().executeString(r, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception error, AsyncHttpResponse result, final String rawResult) {
                try {

                    // On a transport error, the handler re-enables submitting, restores the label
                    // and shows a weak-connection toast.
                    if (error != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitState = "0";
                                loadingIndicator.setVisibility(View.INVISIBLE);
                                loginText.setVisibility(View.VISIBLE);
                                Toast.makeText(Setting_loc.this, "اتصال شما ضعیف بود!دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                            }
                        });
                    }

                    // Only a body equal to "ok" after trimming counts as success. For example,
                    // "ok\n" passes, while "OK" or "ok." goes to the error branch.
                    if (rawResult.trim().equals("ok")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loadingIndicator.setVisibility(View.INVISIBLE);
                                    loginText.setVisibility(View.VISIBLE);
                                    // Resetting the flag lets another save be sent from the same
                                    // screen.
                                    submitState = "0";
                                    // The title is replaced so the success stays visible after the
                                    // toast disappears.
                                    titleText.setText("تنظیمات به روزرسانی شد");
                                    Toast.makeText(Setting_loc.this, "تنظیمات به روزرسانی شد", Toast.LENGTH_LONG).show();

                                    // This already runs on the UI thread, so the inner
                                    // runOnUiThread executes its body immediately rather than
                                    // queueing it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Opens the preference file
                                                // "sefarshe_ghaza_new_adm_loc" and writes the same
                                                // keys the prefill reads, using the values that were
                                                // just posted. Nothing is saved locally unless the
                                                // server replied "ok".
                                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", MODE_PRIVATE).edit();
                                                editor.putString("off_now_location_adm_loc_abs", offNow.getText().toString());
                                                editor.putString("etbar_jaize_loc_adm_loc_abs", etbarJaize.getText().toString());
                                                editor.putString("min_sabad_kharid_loc_adm_loc_abs", minOrderPrice.getText().toString());
                                                editor.putString("tell_sup1_adm_loc_abs", supportPhone1.getText().toString());
                                                editor.putString("tell_sup2_adm_loc_abs", supportPhone2.getText().toString());
                                                editor.putString("tell_sup3_adm_loc_abs", supportPhone3.getText().toString());
                                                // The flags are stored as their codes, so the next
                                                // prefill maps them back through the same
                                                // "0"/"1"/"100" branches.
                                                editor.putString("send_pike_order_loc_adm_loc_abs", sendPikeActive);
                                                editor.putString("status_location_adm_loc_abs", locationActive);
                                                editor.putString("time_open_1_adm_loc_abs", openTime1.getText().toString());
                                                editor.putString("time_open_2_adm_loc_abs", openTime2.getText().toString());
                                                editor.putString("time_open_3_adm_loc_abs", openTime3.getText().toString());
                                                editor.putString("time_open_4_adm_loc_abs", openTime4.getText().toString());
                                                editor.putString("price_pike_loc_adm_loc_abs", pikePrice.getText().toString());
                                                editor.putString("type_pay_order_user_loc_abs", typePayActive);
                                                editor.putString("sh3_adm_loc_abs", cardNumber.getText().toString());
                                                editor.putString("sh4_adm_loc_abs", shabaNumber.getText().toString());
                                                // commit writes synchronously and returns only when
                                                // the write has finished.
                                                editor.commit();
                                            } catch (Exception r) {
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        });

                    } else {
                        // Any non-"ok" reply, including an empty body, restores the button and
                        // shows a generic error toast; nothing is saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitState = "0";
                                loadingIndicator.setVisibility(View.INVISIBLE);
                                loginText.setVisibility(View.VISIBLE);
                                Toast.makeText(Setting_loc.this, "خطا!", Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                } catch (Exception e) {
                }
            }
        });
    }

}
