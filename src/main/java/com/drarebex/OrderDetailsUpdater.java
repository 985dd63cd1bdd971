package com.drarebex;

import java.util.HashMap;

/**
 * Fills the order detail views from one order's map, queueing each view update as its own
 * UI-thread task.
 */
class OrderDetailsUpdater implements Runnable {
    final AllOrderFragment.AllOrderAdapter adapter;
    final HashMap data, order;

    OrderDetailsUpdater(AllOrderFragment.AllOrderAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = this.order = data;
    }

    public void run() {
        // Any exception, such as a missing key making get() return null before toString(), stops
        // the remaining tasks from being queued and is ignored.
        try {
            adapter.activity.userNameText.setText("نام مشتری: " + data.get("name").toString());
            // When called on the UI thread, runOnUiThread runs each task at once, so the tasks run
            // in the listed order.
            MainActivity.activity.runOnUiThread(new OrderUiTaskF(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskG(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskH(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskI(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskJ(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskK(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskL(this));
            MainActivity.activity.runOnUiThread(new OrderClickBinder(this));
            MainActivity.activity.runOnUiThread(new CancelClickBinder(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskA(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskB(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskC(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskD(this));
            MainActivity.activity.runOnUiThread(new OrderUiTaskE(this));
        } catch (Exception e) {
        }
    }
}
