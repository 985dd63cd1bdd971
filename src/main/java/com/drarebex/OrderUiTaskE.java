package com.drarebex;

class OrderUiTaskE implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskE(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okInfoUserLayout is static on MainActivity, so each run replaces the listener set for
        // earlier orders.
        MainActivity.okInfoUserLayout.setOnClickListener(new ReloadOrderClickListener(this));
    }
}
