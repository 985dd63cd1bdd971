/*
 * When run, attaches the confirm-order handler to okOrderLayout, which OrderStatusUpdater keeps
 * visible only for statuses 0 and 1.
 */
package com.drarebex;

class ConfirmOrderClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    ConfirmOrderClickBinder(OrderDetailsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // okOrderLayout gets a ConfirmOrderClickListener, which reaches the fragment through this task.
        updater.adapter.fragment.okOrderLayout.setOnClickListener(new ConfirmOrderClickListener(this));
    }
}
