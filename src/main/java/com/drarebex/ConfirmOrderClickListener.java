/*
 * Handles a tap on the confirm-order button. markOrderReady runs only when the fragment's
 * setOkBusy flag is zero and the stored branch phone is neither empty nor "1000". The same
 * three-way login check appears in the cancel and deliver listeners, so a change to those rules
 * has to be made in all three.
 */
package com.drarebex;

import android.view.View;
import android.widget.Toast;

class ConfirmOrderClickListener implements View.OnClickListener {
    final ConfirmOrderClickBinder task;

    ConfirmOrderClickListener(ConfirmOrderClickBinder task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only a zero setOkBusy lets the tap go on; any other value shows a wait toast and
            // markOrderReady is never called.
            if (task.updater.adapter.fragment.setOkBusy == 0) {
                // An empty stored value opens the login dialog and "1000" shows the login-required
                // layout. A missing key returns null, and the catch swallows the resulting
                // exception.
                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                    MainActivity.loginDialog.show();
                } else {
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                        MainActivity.loginRequiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        // markOrderReady takes no order fields, so it works from state the
                        // fragment already holds.
                        task.updater.adapter.fragment.markOrderReady();
                    }
                }
            } else {
                Toast.makeText(MainActivity.activity, "لطفا صبر کنید!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
