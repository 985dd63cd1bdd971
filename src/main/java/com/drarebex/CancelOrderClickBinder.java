/*
 * Attaches the cancel-order handler to the fragment's cancelOrderLayout when run. The handler
 * keeps this task so that it can later reach the fragment through the updater chain.
 */
package com.drarebex;

class CancelOrderClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    CancelOrderClickBinder(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // cancelOrderLayout gets a CancelOrderClickListener, which gates cancelOrder on
        // cancelBusy.
        updater.adapter.fragment.cancelOrderLayout.setOnClickListener(new CancelOrderClickListener(this));
    }
}
