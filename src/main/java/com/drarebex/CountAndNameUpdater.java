/*
 * Writes the item's count and name, in Persian digits, into the popup fragment's priceListText.
 */
package com.drarebex;

class CountAndNameUpdater implements Runnable {
    final ItemDetailsUpdater updater;

    CountAndNameUpdater(ItemDetailsUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        // A missing "tedad" or "name" key makes toString throw NullPointerException.
        updater.adapter.fragment.priceListText.setText(PersianDigits.toPersianDigits(updater.data.get("tedad").toString()) + " عدد " + PersianDigits.toPersianDigits(updater.data.get("name").toString()));
    }
}
