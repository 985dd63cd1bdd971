/*
 * Sets the delivery-method line on the details fragment from the order's type_get_order value, and
 * for table service also from num_miz. Each branch re-reads the value and compares it as text, so
 * "01" or " 1" counts as unknown. A missing key throws out of run to its caller.
 */
package com.drarebex;

class DeliveryTypeUpdater implements Runnable {
    final OrderDetailsUpdater updater;

    DeliveryTypeUpdater(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // Values 1, 2 and 3 pick the delivery text, and any other value gets the unknown text.
        if (updater.order.get("type_get_order").toString().equals("1")) {
            updater.adapter.fragment.getOrderText.setText("نحوه تحویل سفارش: حضوری توسط مشتری");
        } else if (updater.order.get("type_get_order").toString().equals("2")) {
            updater.adapter.fragment.getOrderText.setText("نحوه تحویل سفارش: ارسال توسط پیک");
        } else if (updater.order.get("type_get_order").toString().equals("3")) {
            // An empty num_miz or the literal string "null" drops the table number; otherwise it
            // is appended in Persian digits.
            if (updater.order.get("num_miz").toString().equals("") || updater.order.get("num_miz").toString().equals("null")) {
                updater.adapter.fragment.getOrderText.setText("نحوه تحویل سفارش: سرمیز");
            } else {
                // For example, num_miz "12" gives the table text followed by the number in Persian
                // digits.
                updater.adapter.fragment.getOrderText.setText("نحوه تحویل سفارش: سرمیز شماره " + PersianDigits.toPersianDigits(updater.order.get("num_miz").toString()));
            }
        } else {
            updater.adapter.fragment.getOrderText.setText("نحوه تحویل سفارش: نامشخص!");
        }
    }
}
