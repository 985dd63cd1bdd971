/*
 * Loads the item's food picture into the popup fragment's userImage with Picasso, falling back to
 * the chef_location drawable.
 */
package com.drarebex;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class FoodImageLoader implements Runnable {
    final ItemDetailsUpdater updater;

    FoodImageLoader(ItemDetailsUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        RequestCreator creator;
        // An empty pic_food string loads chef_location directly; any other value goes to Picasso
        // as the image path.
        if (!updater.data.get("pic_food").toString().equals("")) {
            creator = Picasso.with(MainActivity.activity).load(updater.data.get("pic_food").toString());
            // With a URL, chef_location is also passed to creator.placeholder before the into call below.
            creator.placeholder(R.drawable.chef_location);
        } else {
            creator = Picasso.with(MainActivity.activity).load(R.drawable.chef_location);
        }
        creator.into(updater.adapter.fragment.userImage);
    }
}
