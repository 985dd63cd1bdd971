/*
 * Maps the order's status to the details fragment's status line, its two action buttons and its
 * list label. Every branch sets both buttons and the label, because the same fragment views are
 * reused for each order and a skipped setter would keep the previous order's state. The status is
 * re-read and compared as text on each test, so a missing status key throws out of run before any
 * view changes.
 */
package com.drarebex;

import android.view.View;

class OrderStatusUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    OrderStatusUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // Status 0 and 1 show okOrderLayout; 2 and 3 swap to okEndOrderLayout; 4 and 5 hide both.
        if (updater.order.get("status").toString().equals("0")) {
            updater.adapter.fragment.statusText.setText("وضعیت: سفارش جدید");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.VISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.GONE);
        } else if (updater.order.get("status").toString().equals("1")) {
            // Status 1 is handled exactly like status 0 apart from its status text.
            updater.adapter.fragment.statusText.setText("وضعیت: منتظر پرداخت آنلاین");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.VISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.GONE);
        } else if (updater.order.get("status").toString().equals("2")) {
            updater.adapter.fragment.statusText.setText("وضعیت: در حال آماده سازی");
            // INVISIBLE keeps okOrderLayout's space in the layout, whereas okEndOrderLayout uses
            // GONE.
            updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.VISIBLE);
        } else if (updater.order.get("status").toString().equals("3")) {
            // Status 3 likewise differs from status 2 only in its text.
            updater.adapter.fragment.statusText.setText("وضعیت: توسط پیک ارسال شد");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.VISIBLE);
        } else if (updater.order.get("status").toString().equals("4")) {
            updater.adapter.fragment.statusText.setText("وضعیت: تحویل داده شد");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.GONE);
            updater.adapter.fragment.showListText.setText("نمایش سفارشات");
            // This return skips the shared label at the end, so statuses 4 and 5 keep the list
            // text.
            return;
        } else if (updater.order.get("status").toString().equals("5")) {
            updater.adapter.fragment.statusText.setText("وضعیت: سفارش لغو شده");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.GONE);
            updater.adapter.fragment.showListText.setText("نمایش سفارشات");
            return;
        } else {
            // An unknown status clears statusText, hides both buttons and sets the manage label
            // itself before returning.
            updater.adapter.fragment.showListText.setText("مدیریت سفارش");
            updater.adapter.fragment.statusText.setText("");
            updater.adapter.fragment.okOrderLayout.setVisibility(View.INVISIBLE);
            updater.adapter.fragment.okEndOrderLayout.setVisibility(View.GONE);
            return;
        }
        // This is reached only for status 0 to 3.
        updater.adapter.fragment.showListText.setText("مدیریت سفارش");
    }
}
