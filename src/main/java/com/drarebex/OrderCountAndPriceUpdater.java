/*
 * Fills the fragment's count and price texts from the order's tedad_order and price. Both values
 * are parsed as int, grouped with US separators and turned into Persian digits. The count is
 * always written, while the price is written only for a real value.
 */
package com.drarebex;

import java.text.NumberFormat;
import java.util.Locale;

class OrderCountAndPriceUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    OrderCountAndPriceUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        final NumberFormat formatterEN = NumberFormat.getInstance(Locale.US);
        // Counts are grouped with US separators first and then turned into Persian digits, so
        // 12500 becomes "12,500" before conversion.
        updater.adapter.fragment.countText.setText("تعداد سفارش: " + PersianDigits.toPersianDigits(formatterEN.format(Integer.parseInt(updater.order.get("tedad_order").toString()))) + " عدد");
        // An empty, "0" or "null" price leaves priceText unchanged.
        if (!updater.order.get("price").toString().equals("") && !updater.order.get("price").toString().equals("0") && !updater.order.get("price").toString().equals("null")) {
            // A price beyond int range or one with a decimal point makes parseInt throw out of
            // run, and by then the count has already been set.
            updater.adapter.fragment.priceText.setText(PersianDigits.toPersianDigits(formatterEN.format(Integer.parseInt(updater.order.get("price").toString()))));
        }
    }
}
