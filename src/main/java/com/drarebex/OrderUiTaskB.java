package com.drarebex;

class OrderUiTaskB implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskB(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // cancelOrderLayout gets a DeliverWaitClickListener, which gates cancelOrder on
        // cancelBusy.
        updater.adapter.fragment.cancelOrderLayout.setOnClickListener(new DeliverWaitClickListener(this));
    }
}
