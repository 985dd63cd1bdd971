/*
 * When run, attaches the deliver handler to okEndOrderLayout, which OrderStatusUpdater shows for
 * statuses 2 and 3.
 */
package com.drarebex;

class DeliverOrderClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    DeliverOrderClickBinder(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okEndOrderLayout gets a DeliverOrderClickListener, which gathers this order's fields on
        // tap.
        updater.adapter.fragment.okEndOrderLayout.setOnClickListener(new DeliverOrderClickListener(this));
    }
}
