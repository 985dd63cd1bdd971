/*
 * Sends three UI updates for one item of the order popup list (count and name, food image, price),
 * each reading this object's adapter and data map.
 */
package com.drarebex;

import java.util.HashMap;

class ItemDetailsUpdater implements Runnable {
    final AllOrderFragment.OrderPopupAdapter adapter;
    final HashMap data;

    ItemDetailsUpdater(AllOrderFragment.OrderPopupAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void run() {
        try {
            MainActivity.activity.runOnUiThread(new CountAndNameUpdater(this));
            MainActivity.activity.runOnUiThread(new FoodImageLoader(this));
            MainActivity.activity.runOnUiThread(new PriceUpdater(this));
        } catch (Exception e) {
        }
    }
}
