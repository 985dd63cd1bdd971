/*
 * When run, binds the call-customer button so that a tap fills MainActivity's customer panel from
 * this updater's order.
 */
package com.drarebex;

class CustomerPanelClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    CustomerPanelClickBinder(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // callUserLayout gets a listener that opens this order's customer panel.
        updater.adapter.fragment.callUserLayout.setOnClickListener(new CustomerPanelClickListener(this));
    }
}
