/*
 * Shows where the app can be obtained. It chooses which of three download icons to display from
 * the preference sh7_adm_loc_abs. Tapping any icon opens a fixed web address through an
 * ACTION_VIEW intent. websiteIcon keeps the visibility set by the layout and only gets a click
 * handler.
 */
package com.drarebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Update_app_loc extends androidx.appcompat.app.AppCompatActivity {

    ImageView myketIcon, bazaarIcon, websiteIcon,directIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_loc);
        try {
            bazaarIcon = findViewById(R.id.img_get_bazar);
            myketIcon = findViewById(R.id.img_get_myket);
            websiteIcon = findViewById(R.id.img_website);
            directIcon = findViewById(R.id.img_get_direkt);

            // "0" shows all three icons. "1" shows bazaarIcon and myketIcon, "2" shows bazaarIcon
            // and directIcon, "3" shows myketIcon and directIcon, "4" shows directIcon only, and
            // "5" shows bazaarIcon only. Any other value keeps the layout's visibilities. A
            // missing key returns null, so the equals call throws and the outer catch skips
            // attaching every click listener.
            if (!Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("0")) {
                if (Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("1")) {
                    bazaarIcon.setVisibility(View.VISIBLE);
                    myketIcon.setVisibility(View.VISIBLE);
                    directIcon.setVisibility(View.GONE);
                } else if (Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("2")) {
                    bazaarIcon.setVisibility(View.VISIBLE);
                    myketIcon.setVisibility(View.GONE);
                    directIcon.setVisibility(View.VISIBLE);
                } else if (Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("3")) {
                    bazaarIcon.setVisibility(View.GONE);
                    myketIcon.setVisibility(View.VISIBLE);
                    directIcon.setVisibility(View.VISIBLE);
                } else if (Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("4")) {
                    bazaarIcon.setVisibility(View.GONE);
                    myketIcon.setVisibility(View.GONE);
                    directIcon.setVisibility(View.VISIBLE);
                } else if (Splash.preferences.getString("sh7_adm_loc_abs", null).toString().equals("5")) {
                    bazaarIcon.setVisibility(View.VISIBLE);
                    myketIcon.setVisibility(View.GONE);
                    directIcon.setVisibility(View.GONE);
                }
            } else {
                bazaarIcon.setVisibility(View.VISIBLE);
                myketIcon.setVisibility(View.VISIBLE);
                directIcon.setVisibility(View.VISIBLE);
            }

            // Opens the app's page on this store. If no app can handle the link, startActivity
            // throws and the tap is ignored.
            bazaarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://cafebazaar.ir/app/com.example.admin_loc"));
                        startActivity(i);

                    } catch (Exception e) {
                    }
                }
            });
            // Same as the handler above, for the store page behind myketIcon.
            myketIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://myket.ir/app/com.example.admin_loc"));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });

            // Opens the shop's home page.
            websiteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://shop.example"));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });

            // Links straight to an APK file, which is passed to whatever app on the device handles
            // such links.
            directIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://shop.example/admin_app.apk"));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
