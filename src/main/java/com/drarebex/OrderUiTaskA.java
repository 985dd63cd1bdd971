package com.drarebex;

class OrderUiTaskA implements Runnable {
    final OrderDetailsUpdater updater;

    OrderUiTaskA(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okOrderLayout gets a PayWaitClickListener, which reaches the fragment through this task.
        updater.adapter.fragment.okOrderLayout.setOnClickListener(new PayWaitClickListener(this));
    }
}
