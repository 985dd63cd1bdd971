/*
 * Shows a screen whose tarfe text view is hidden when the stored bazar_check flag equals "1".
 * Otherwise the view shows the stored karmozd_order_loc text if that is not empty, and keeps the
 * layout's own text when it is.
 */
package com.drarebex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Ghavanin extends AppCompatActivity {

    TextView tarfeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghavanin);

        tarfeView =  findViewById(R.id.tarfe);

        if (Splash.preferences.getString("bazar_check_adm_loc_abs",null).equals("1")){
            tarfeView.setVisibility(View.GONE);
        }else {
            if (!Splash.preferences.getString("karmozd_order_loc", null).equals("")){
                tarfeView.setText(Splash.preferences.getString("karmozd_order_loc", null));
            }
        }
    }
}
