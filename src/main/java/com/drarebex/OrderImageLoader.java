/*
 * Loads the order's picture into the fragment's userPicImage through Picasso. The bundled
 * chef_location drawable serves as the placeholder, or as the image itself when pic_order is
 * empty.
 */
package com.drarebex;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class OrderImageLoader implements Runnable {
    final OrderDetailsUpdater updater;

    OrderImageLoader(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        RequestCreator request;
        // An empty pic_order falls back to the chef_location drawable; otherwise that drawable is
        // also passed to the request.
        if (!updater.order.get("pic_order").toString().equals("")) {
            // Picasso.with returns the shared instance for MainActivity.activity's context, and
            // the load runs asynchronously and fills the view when it completes.
            request = Picasso.with(MainActivity.activity).load(updater.order.get("pic_order").toString());
            request.placeholder(R.drawable.chef_location);
        } else {
            request = Picasso.with(MainActivity.activity).load(R.drawable.chef_location);
        }
        // Both branches end by targeting userPicImage.
        request.into(updater.adapter.fragment.userPicImage);
    }
}
