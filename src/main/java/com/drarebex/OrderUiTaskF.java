package com.drarebex;

import c.g.a.t;
import c.g.a.x;

class OrderUiTaskF implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskF(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        x request;
        // An empty pic_order falls back to the chef_location drawable; otherwise that drawable is
        // also passed to the request.
        if (!updater.order.get("pic_order").toString().equals("")) {
            request = t.a(MainActivity.activity).a(updater.order.get("pic_order").toString());
            request.a(R.drawable.chef_location);
        } else {
            request = t.a(MainActivity.activity).a(R.drawable.chef_location);
        }
        // Both branches end by targeting userPicImage.
        request.a(updater.adapter.fragment.userPicImage);
    }
}
