/*
 * Shows support contact options read from Splash.preferences: a phone number plus three icons
 * whose stored values are links. Each of these four elements is hidden when its stored value is
 * empty or the text "null". Tapping a visible icon opens its stored value as a URI through an
 * ACTION_VIEW intent.
 */
package com.drarebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Support_a extends androidx.appcompat.app.AppCompatActivity {

    TextView phoneText ;
    ImageView instagramIcon, etaIcon, whatsappIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_a);
        try {
            TextView titleText = findViewById(R.id.txt_name_sup);
            phoneText = findViewById(R.id.txt_tell);
            whatsappIcon = findViewById(R.id.img_whatsapp);
            etaIcon = findViewById(R.id.img_eta);
            instagramIcon = findViewById(R.id.img_instagram);


            // getString defaults to null here, so a missing key makes equals throw. The outer
            // catch then skips all remaining setup, including the click listeners.
            if(Splash.preferences.getString("tell_sup_app_adm_loc_abs", null).equals("") || Splash.preferences.getString("tell_sup_app_adm_loc_abs", null).equals("null")){
                phoneText.setVisibility(View.GONE);
            }else{
                // The stored number is shown exactly as saved.
                phoneText.setText(Splash.preferences.getString("tell_sup_app_adm_loc_abs", null));
            }

            if(Splash.preferences.getString("watsup_loc_abs", null).equals("") || Splash.preferences.getString("watsup_loc_abs", null).equals("null")){
                whatsappIcon.setVisibility(View.GONE);
            }else{
                // Set explicitly, so the icon's visibility follows the stored value whatever the
                // layout declares.
                whatsappIcon.setVisibility(View.VISIBLE);
            }

            if(Splash.preferences.getString("etta_loc_abs", null).equals("") || Splash.preferences.getString("etta_loc_abs", null).equals("null")){
                etaIcon.setVisibility(View.GONE);
            }else{
                etaIcon.setVisibility(View.VISIBLE);
            }
        
            if(Splash.preferences.getString("insta_loc_abs", null).equals("") || Splash.preferences.getString("insta_loc_abs", null).equals("null")){
                instagramIcon.setVisibility(View.GONE);
            }else{
                instagramIcon.setVisibility(View.VISIBLE);
            }
        
            whatsappIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The stored value must be a full URI. If no app can handle it,
                        // startActivity throws and the catch ignores the tap.
                        String url = Splash.preferences.getString("watsup_loc_abs", null);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });
        
                // Same pattern as the handler above, using the etta_loc_abs value.
                etaIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String url = Splash.preferences.getString("etta_loc_abs", null);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });
        
            // Same pattern again, using the insta_loc_abs value.
            instagramIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String url = Splash.preferences.getString("insta_loc_abs", null);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
