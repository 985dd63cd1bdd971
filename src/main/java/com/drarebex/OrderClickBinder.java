/*
 * Sets the order fragment's cardView click listener to an OrderConfirmListener bound to this
 * order.
 */
package com.drarebex;

class OrderClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    OrderClickBinder(OrderDetailsUpdater details) {
        updater = details;
    }

    public void run() {
        updater.adapter.fragment.cardView.setOnClickListener(new OrderConfirmListener(this));
    }
}
