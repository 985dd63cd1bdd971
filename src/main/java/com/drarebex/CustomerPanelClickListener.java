/*
 * Opens MainActivity's customer panel for the order held by the binder task, stores the customer's
 * phone on the fragment and starts loadUserInfo with it. The panel is made visible before the
 * order is read, so a missing name or tell throws into the catch and leaves the panel partly
 * filled, with userTell unchanged.
 */
package com.drarebex;

import android.view.View;

class CustomerPanelClickListener implements View.OnClickListener {
    final CustomerPanelClickBinder task;

    CustomerPanelClickListener(CustomerPanelClickBinder task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            // The customer panel is filled from this order, and both activity-state layouts are
            // hidden before loadUserInfo runs.
            MainActivity.infoUserSetOrderLayout.setVisibility(View.VISIBLE);
            MainActivity.nameUserOrderText.setText("نام مشتری: " + task.updater.order.get("name").toString());
            // The phone is shown in Persian digits here, but it is stored on the fragment below in
            // its original digits.
            MainActivity.numberUserOrderText.setText(PersianDigits.toPersianDigits(task.updater.order.get("tell").toString()));
            MainActivity.activeUserLayout.setVisibility(View.GONE);
            MainActivity.notActiveUserLayout.setVisibility(View.GONE);
            // userTell is kept on the fragment because ConfirmCustomerClickListener reads it back for
            // setOrderInfoUser.
            task.updater.adapter.fragment.userTell = task.updater.order.get("tell").toString();
            task.updater.adapter.fragment.loadUserInfo(task.updater.adapter.fragment.userTell);
        } catch (Exception e) {
            // ignore
        }
    }
}
