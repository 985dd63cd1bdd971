/*
 * Sets which order-action layouts the fragment shows, based on the current order's "status" value
 * reached through the listener's binder and updater; confirm and cancel visibility both depend on
 * that one value.
 */
package com.drarebex;

import android.view.View;

class UpdateStatusVisibilityRunnable implements Runnable {
    final OrderConfirmListener listener;

    UpdateStatusVisibilityRunnable(OrderConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Status is compared as text from toString(), so "0" and "1" show the confirm layout and
        // then drop to the last statement.
        if (listener.binder.updater.order.get("status").toString().equals("0") || listener.binder.updater.order.get("status").toString().equals("1")) {
            listener.binder.updater.adapter.fragment.okOrderLayout.setVisibility(View.VISIBLE);
        } else if (listener.binder.updater.order.get("status").toString().equals("2") || listener.binder.updater.order.get("status").toString().equals("3")) {
            listener.binder.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
        } else if (listener.binder.updater.order.get("status").toString().equals("4") || listener.binder.updater.order.get("status").toString().equals("5")) {
            listener.binder.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            listener.binder.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            listener.binder.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.VISIBLE);
            listener.binder.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Reached only for statuses "0" through "3".
        listener.binder.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.VISIBLE);
    }
}
