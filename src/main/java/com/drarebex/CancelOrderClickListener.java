/*
 * Handles a tap on the cancel button. It checks the fragment's cancelBusy flag and then the stored
 * branch phone, and from those either shows a wait toast, asks for login, or calls the fragment's
 * cancelOrder. It reaches the fragment through the binder task's updater, so it acts on whichever
 * fragment that updater held when the listener was made.
 */
package com.drarebex;

import android.view.View;
import android.widget.Toast;

class CancelOrderClickListener implements View.OnClickListener {
    final CancelOrderClickBinder task;

    CancelOrderClickListener(CancelOrderClickBinder task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown during the tap is swallowed, so a failed tap shows nothing and
        // leaves no message behind.
        try {
            // Only a zero cancelBusy lets the tap reach cancelOrder; any other value shows a wait
            // toast.
            if (task.updater.adapter.fragment.cancelBusy == 0) {
                // These are the same login checks as the ok button: empty opens the login dialog,
                // "1000" shows the login-required layout, and a missing key ends in the swallowed
                // exception.
                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                    MainActivity.loginDialog.show();
                } else {
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                        MainActivity.loginRequiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        // cancelOrder takes no arguments, so it works from the fragment's own
                        // state rather than from this task's order map.
                        task.updater.adapter.fragment.cancelOrder();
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
