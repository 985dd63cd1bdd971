package com.drarebex;

class OrderUiTaskD implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskD(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // callUserLayout gets a listener that opens this order's customer panel.
        updater.adapter.fragment.callUserLayout.setOnClickListener(new ShowOrderDetailsClickListener(this));
    }
}
