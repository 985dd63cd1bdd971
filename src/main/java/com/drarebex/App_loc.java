/*
 * Activity that lets the user share or open a set of links stored in Splash.preferences. Each of
 * the five link handlers reads its own key. When the stored value is empty, "null" or "0", the
 * handler either reveals the upBar panel or shows a long toast, depending on a numeric etbar value
 * and a status string; otherwise it starts an activity for the link. upBar is dismissed by tapping
 * it or closeButton, and upButtonText closes this activity and reveals a layout held statically by
 * MainActivity. setContentView must run before the lookups so that findViewById can locate the
 * views.
 */
package com.drarebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class App_loc extends AppCompatActivity {

    /**
     * These fields are assigned once in onCreate and read later by the click listeners, which run
     * after onCreate has returned.
     */
    ImageView bazarButton, myketButton, websiteButton, closeButton, directButton;
    RelativeLayout upBar, upBox, shareLayout;
    TextView upButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_loc);

        // All view lookups and listener registrations share this one try, so if any step throws,
        // the listeners after it are never attached and those views stay unresponsive.
        try {
            bazarButton = findViewById(R.id.img_get_bazar);
            myketButton = findViewById(R.id.img_get_myket);
            websiteButton = findViewById(R.id.img_website);
            directButton = findViewById(R.id.img_get_direkt);
            upBar = findViewById(R.id.re_up_etbar_loc);
            upBox = findViewById(R.id.re_box_up_etbar_loc);
            shareLayout = findViewById(R.id.re_share_app_loc);
            upButtonText = findViewById(R.id.txt_btn_up_etbar_loc);
            closeButton = findViewById(R.id.img_close_up_etbar_loc);

            // Tapping the panel itself hides it; together with closeButton this gives two ways to
            // dismiss upBar after a handler has revealed it.
            upBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upBar.setVisibility(View.GONE);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upBar.setVisibility(View.GONE);
                }
            });

            upBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Intentionally consumes clicks on the box.
                }
            });

            // Uses the same web3 key as websiteButton, but a found link is sent as plain text
            // through a chooser instead of being opened.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A link counts as missing when the stored text is empty, the literal "null"
                    // or "0"; each comparison calls getString again on the same key.
                    if (Splash.preferences.getString("web3_adm_loc_abs",null).equals("") || Splash.preferences.getString("web3_adm_loc_abs",null).equals("null") || Splash.preferences.getString("web3_adm_loc_abs",null).equals("0")) {
                        // The upgrade panel appears only when the etbar value parses below 250000
                        // and the status is not "3". For example, "120000" with status "1" shows
                        // upBar, while "300000" or status "3" falls through to the toast.
                        if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null)) < 250000 && !Splash.preferences.getString("status_adm_loc_abs",null).equals("3")){
                            upBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(App_loc.this,"اپلیکیشن مشتریان شما هنوز در حال آماده سازی است...آماده سازی حداقل یک روز زمان خواهد برد که بعد از فعال سازی نتایج برای شما پیامک خواهد شد",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        try {
                            // The shared message joins a fixed prefix, the stored location name, a
                            // run of spaces, a fixed instruction, more spaces and the URL into one
                            // string.
                            String applicationName = Splash.preferences.getString("name_location_adm_loc_abs",null);
                            String url = Splash.preferences.getString("web3_adm_loc_abs",null);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "دانلود اپلیکیشن " + applicationName + "                                                                                        " + "برای دانلود اپلیکیشن رو لینک زیر کلیک کنید و اپلیکیشن را دریافت کنید                                                                                                            " + url);
                            // A chooser makes the system list every app that accepts a text/plain
                            // send. Any exception from starting it, such as no matching app, is
                            // swallowed, so the tap then does nothing.
                            startActivity(Intent.createChooser(intent, ""));
                        }catch (Exception ignored)
                        {

                        }
                    }
                }
            });

            // Opens the web1 link with ACTION_VIEW, so the system picks a handler for the URI; for
            // example, an http address goes to a browser.
            bazarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Splash.preferences.getString("web1_adm_loc_abs",null).equals("") || Splash.preferences.getString("web1_adm_loc_abs",null).equals("null") || Splash.preferences.getString("web1_adm_loc_abs",null).equals("0")) {
                        if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null)) < 250000 && !Splash.preferences.getString("status_adm_loc_abs",null).equals("3")) {
                            upBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(App_loc.this,"اپلیکیشن مشتریان شما هنوز در بازار قرار نگرفته است...آماده سازی حداقل یک روز زمان خواهد برد که بعد از فعال سازی نتایج برای شما پیامک خواهد شد",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        try {
                            String url = Splash.preferences.getString("web1_adm_loc_abs",null);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }catch (Exception ignored)
                        {

                        }
                    }
                }
            });

            // Same flow as bazarButton but driven by the web2 key, with its own toast text when
            // the link is missing.
            myketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Splash.preferences.getString("web2_adm_loc_abs",null).equals("") || Splash.preferences.getString("web2_adm_loc_abs",null).equals("null") || Splash.preferences.getString("web2_adm_loc_abs",null).equals("0")) {
                        if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null)) < 250000 && !Splash.preferences.getString("status_adm_loc_abs",null).equals("3")){
                            upBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(App_loc.this,"اپلیکیشن مشتریان شما هنوز در مایکت قرار نگرفته است...آماده سازی حداقل یک روز زمان خواهد برد که بعد از فعال سازی نتایج برای شما پیامک خواهد شد",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        try {
                            String url = Splash.preferences.getString("web2_adm_loc_abs",null);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }catch (Exception ignored)
                        {

                        }
                    }
                }
            });

            // Opens the web3 link directly; this key is the same one the share handler checks and
            // sends.
            websiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Splash.preferences.getString("web3_adm_loc_abs",null).equals("") || Splash.preferences.getString("web3_adm_loc_abs",null).equals("null") || Splash.preferences.getString("web3_adm_loc_abs",null).equals("0")) {
                        if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null)) < 250000 && !Splash.preferences.getString("status_adm_loc_abs",null).equals("3")) {
                            upBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(App_loc.this,"وب سایت شما هنوز آماده نشده است...آماده سازی حداقل یک روز زمان خواهد برد که بعد از فعال سازی نتایج برای شما پیامک خواهد شد",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        try {
                            String url = Splash.preferences.getString("web3_adm_loc_abs",null);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }catch (Exception ignored)
                        {

                        }
                    }
                }
            });

            // Driven by the sh2 key; its toast text is identical to the one websiteButton shows.
            directButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Splash.preferences.getString("sh2_adm_loc_abs",null).equals("") || Splash.preferences.getString("sh2_adm_loc_abs",null).equals("null") || Splash.preferences.getString("sh2_adm_loc_abs",null).equals("0")) {
                        if (Integer.parseInt(Splash.preferences.getString("etbar_location_adm_loc_abs", null)) < 250000 && !Splash.preferences.getString("status_adm_loc_abs",null).equals("3")) {
                            upBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(App_loc.this,"وب سایت شما هنوز آماده نشده است...آماده سازی حداقل یک روز زمان خواهد برد که بعد از فعال سازی نتایج برای شما پیامک خواهد شد",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        try {
                            String url = Splash.preferences.getString("sh2_adm_loc_abs",null);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }catch (Exception ignored)
                        {

                        }
                    }
                }
            });

            upButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish only schedules the close, so the next line still runs and makes
                    // MainActivity's static box layout visible.
                    finish();
                    MainActivity.sharjEtbarBoxLayout.setVisibility(View.VISIBLE);
                }
            });

        }catch (Exception ignored){

        }

    }
}
