/*
 * Writes the payment-type line on the details fragment from type_pay_order and decides whether
 * etbarErrorLayout shows, which depends on status only for type 3. Every branch sets
 * etbarErrorLayout's visibility, so no earlier order's state carries over. A missing
 * type_pay_order or status key throws out of run.
 */
package com.drarebex;

import android.view.View;

class PayTypeUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    PayTypeUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // Types 1 and 2 always hide etbarErrorLayout, while 3 shows it only when status is "0".
        // Unknown types show the unknown-type text and hide it.
        if (updater.order.get("type_pay_order").toString().equals("1")) {
            updater.adapter.fragment.payTypeText.setText("نوع پرداخت: زمان تحویل");
            updater.adapter.fragment.etbarErrorLayout.setVisibility(View.GONE);
        } else if (updater.order.get("type_pay_order").toString().equals("2")) {
            updater.adapter.fragment.payTypeText.setText("نوع پرداخت: پرداخت آنلاین");
            updater.adapter.fragment.etbarErrorLayout.setVisibility(View.GONE);
            updater.order.get("status").toString().equals("1");
        } else if (updater.order.get("type_pay_order").toString().equals("3")) {
            updater.adapter.fragment.payTypeText.setText("نوع پرداخت: پرداخت اعتباری");
            // For type 3, any status other than "0" hides the layout, including values that
            // OrderStatusUpdater treats as unknown.
            if (updater.order.get("status").toString().equals("0")) {
                updater.adapter.fragment.etbarErrorLayout.setVisibility(View.VISIBLE);
            } else {
                updater.adapter.fragment.etbarErrorLayout.setVisibility(View.GONE);
            }
        } else {
            updater.adapter.fragment.payTypeText.setText("نوع پرداخت: نامشخص!");
            updater.adapter.fragment.etbarErrorLayout.setVisibility(View.GONE);
        }
    }
}
