/*
 * Fills the shared order fragment views for one order. It sets the customer name directly, then
 * passes fourteen updaters and click binders to runOnUiThread in a fixed order. Each of them reads
 * this object's adapter and order map.
 */
package com.drarebex;

import java.util.HashMap;

class OrderDetailsUpdater implements Runnable {
    final AllOrderFragment.AllOrderAdapter adapter;
    final HashMap order;

    OrderDetailsUpdater(AllOrderFragment.AllOrderAdapter adapter, HashMap order) {
        this.adapter = adapter;
        this.order = order;
    }

    public void run() {
        try {
            // A missing "name" key throws NullPointerException into the empty catch, so none of
            // the runnables below are passed on.
            adapter.fragment.userNameText.setText("نام مشتری: " + order.get("name").toString());
            // runOnUiThread runs each action at once when already on the UI thread, and otherwise
            // queues them in this order.
            MainActivity.activity.runOnUiThread(new OrderImageLoader(this));
            MainActivity.activity.runOnUiThread(new OrderTimeUpdater(this));
            MainActivity.activity.runOnUiThread(new OrderCountAndPriceUpdater(this));
            MainActivity.activity.runOnUiThread(new PayOnlineUpdater(this));
            MainActivity.activity.runOnUiThread(new PayTypeUpdater(this));
            MainActivity.activity.runOnUiThread(new DeliveryTypeUpdater(this));
            MainActivity.activity.runOnUiThread(new OrderStatusUpdater(this));
            MainActivity.activity.runOnUiThread(new OrderClickBinder(this));
            MainActivity.activity.runOnUiThread(new CloseListClickBinder(this));
            MainActivity.activity.runOnUiThread(new ConfirmOrderClickBinder(this));
            MainActivity.activity.runOnUiThread(new CancelOrderClickBinder(this));
            MainActivity.activity.runOnUiThread(new DeliverOrderClickBinder(this));
            MainActivity.activity.runOnUiThread(new CustomerPanelClickBinder(this));
            MainActivity.activity.runOnUiThread(new ConfirmCustomerClickBinder(this));
        } catch (Exception e) {
        }
    }
}
