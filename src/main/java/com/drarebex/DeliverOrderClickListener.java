/*
 * Handles the deliver tap. Once the setOkInProgress flag and the stored login value pass, it shows
 * a wait text on endOkText and hands six fields of the order to setOrderDelivered. The fields are
 * read at tap time from the same map the updaters display, so the request uses that order's
 * current values.
 */
package com.drarebex;

import android.view.View;
import android.widget.Toast;

class DeliverOrderClickListener implements View.OnClickListener {
    final DeliverOrderClickBinder task;

    DeliverOrderClickListener(DeliverOrderClickBinder task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // A failure anywhere in the tap, including inside setOrderDelivered, ends in the empty
        // catch with no toast.
        try {
            // This is gated on setOkInProgress, not setOkBusy, so this button and the
            // okOrderLayout button block independently.
            if (task.updater.adapter.fragment.setOkInProgress == 0) {
                // The stored branch phone is read again for each comparison. Empty leads to the
                // login dialog, "1000" leads to the login-required layout, and only other values
                // reach delivery.
                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                    MainActivity.loginDialog.show();
                } else {
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                        MainActivity.loginRequiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        // endOkText shows the wait text before setOrderDelivered is called.
                        task.updater.adapter.fragment.endOkText.setText("لطفا صبر کنید...");
                        // All six order fields are read here. If any of them throws, the catch
                        // ends the tap with endOkText still showing the wait text.
                        task.updater.adapter.fragment.setOrderDelivered(
                                task.updater.order.get("tell").toString(),
                                task.updater.order.get("cod_order_user").toString(),
                                task.updater.order.get("price").toString(),
                                task.updater.order.get("etbar_jaize_get_for_user").toString(),
                                task.updater.order.get("type_pay_order").toString(),
                                task.updater.order.get("price_off").toString());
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
