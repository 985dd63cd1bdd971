/*
 * Shows the item's price in the popup fragment's titleText, grouped with US separators and
 * converted to Persian digits.
 */
package com.drarebex;

import java.text.NumberFormat;
import java.util.Locale;

class PriceUpdater implements Runnable {
    final ItemDetailsUpdater updater;

    PriceUpdater(ItemDetailsUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        // For example, "25000" becomes "25,000" before digit conversion.
        updater.adapter.fragment.titleText.setText(PersianDigits.toPersianDigits(numberFormat.format(Integer.parseInt(updater.data.get("price").toString()))));
    }
}
