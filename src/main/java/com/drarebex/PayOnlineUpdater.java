/*
 * Shows or hides the fragment's payOnlineLayout from the order's ok_pay_online_or_etbar_order
 * flag. A missing key throws out of run before the visibility changes.
 */
package com.drarebex;

import android.view.View;

class PayOnlineUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    PayOnlineUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // Only the exact value "1" shows payOnlineLayout; anything else, including empty, hides
        // it.
        if (updater.order.get("ok_pay_online_or_etbar_order").toString().equals("1")) {
            updater.adapter.fragment.payOnlineLayout.setVisibility(View.VISIBLE);
        } else {
            updater.adapter.fragment.payOnlineLayout.setVisibility(View.GONE);
        }
    }
}
