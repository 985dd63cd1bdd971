package com.drarebex;

import c.g.a.t;
import c.g.a.x;

/**
 * Loads the item picture into userImage. An empty pic_food value loads the chef_location drawable
 * instead of a URL.
 */
class FoodImageLoader implements Runnable {
    final ItemDetailsUpdater updater;

    FoodImageLoader(ItemDetailsUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        x creator;
        if (!updater.data.get("pic_food").toString().equals("")) {
            creator = t.a(MainActivity.activity).a(updater.data.get("pic_food").toString());
            // With a URL, chef_location is also passed to creator.a before the load call below.
            creator.a(R.drawable.chef_location);
        } else {
            creator = t.a(MainActivity.activity).a(R.drawable.chef_location);
        }
        creator.a(updater.adapter.activity.userImage);
    }
}
