/*
 * When run, binds MainActivity's customer-confirm button to a listener that calls setOrderInfoUser
 * on this task's fragment.
 */
package com.drarebex;

class ConfirmCustomerClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    ConfirmCustomerClickBinder(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okInfoUserLayout is static on MainActivity, so each run replaces the listener set for
        // earlier orders.
        MainActivity.okInfoUserLayout.setOnClickListener(new ConfirmCustomerClickListener(this));
    }
}
