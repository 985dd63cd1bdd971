package com.drarebex;

class OrderUiTaskC implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskC(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okEndOrderLayout gets a SubmitOrderClickListener, which gathers this order's fields on
        // tap.
        updater.adapter.fragment.okEndOrderLayout.setOnClickListener(new SubmitOrderClickListener(this));
    }
}
