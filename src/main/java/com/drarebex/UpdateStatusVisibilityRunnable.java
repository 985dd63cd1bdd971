package com.drarebex;

import android.view.View;

class UpdateStatusVisibilityRunnable implements Runnable {
    final OrderConfirmListener listener;

    UpdateStatusVisibilityRunnable(OrderConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Status 0 and 1 show okOrderLayout and 2 and 3 hide it; both pairs then fall through to
        // show cancelOrderLayout.
        if (listener.confirmTask.updater.order.get("status").toString().equals("0") || listener.confirmTask.updater.order.get("status").toString().equals("1")) {
            listener.confirmTask.updater.adapter.fragment.okOrderLayout.setVisibility(View.VISIBLE);
        } else if (listener.confirmTask.updater.order.get("status").toString().equals("2") || listener.confirmTask.updater.order.get("status").toString().equals("3")) {
            listener.confirmTask.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
        } else if (listener.confirmTask.updater.order.get("status").toString().equals("4") || listener.confirmTask.updater.order.get("status").toString().equals("5")) {
            listener.confirmTask.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            listener.confirmTask.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Unknown statuses still show cancelOrderLayout but hide okOrderLayout.
            listener.confirmTask.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.VISIBLE);
            listener.confirmTask.updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // This is reached only for status 0 to 3.
        listener.confirmTask.updater.adapter.fragment.cancelOrderLayout.setVisibility(View.VISIBLE);
    }
}
