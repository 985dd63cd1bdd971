/*
 * Handles the customer-confirm tap by passing the fragment's stored userTell to setOrderInfoUser.
 * CustomerPanelClickListener must run first to fill that value, and any exception is swallowed.
 */
package com.drarebex;

import android.view.View;

class ConfirmCustomerClickListener implements View.OnClickListener {
    final ConfirmCustomerClickBinder task;

    ConfirmCustomerClickListener(ConfirmCustomerClickBinder task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            // This uses whatever userTell the fragment last stored, not this task's order.
            task.updater.adapter.fragment.setOrderInfoUser(task.updater.adapter.fragment.userTell);
        } catch (Exception e) {
            // ignore
        }
    }
}
