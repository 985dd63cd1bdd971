package com.drarebex;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler for the order card. It copies the clicked order's fields into the activity and
 * then opens the shared popup list.
 */
class OrderConfirmListener implements View.OnClickListener {
    final OrderClickBinder binder, confirmTask;

    OrderConfirmListener(OrderClickBinder m1) {
        binder = confirmTask = m1;
    }

    @Override
    public void onClick(View view) {
        binder.updater.adapter.activity.setOkText.setText("تایید سفارش و آماده سازی");
        binder.updater.adapter.activity.orderCode = binder.updater.data.get("cod_order_user").toString();
        binder.updater.adapter.activity.payType = binder.updater.data.get("type_pay_order").toString();
        binder.updater.adapter.activity.priceOrder = binder.updater.data.get("price").toString();
        binder.updater.adapter.activity.userPhone = binder.updater.data.get("tell").toString();
        TextView descView = binder.updater.adapter.activity.descText;
        // An empty string, the text "null" or "0" all count as no customer note, and the fixed
        // fallback text is shown.
        if (binder.updater.data.get("desc_order").toString().equals("")
                || binder.updater.data.get("desc_order").toString().equals("null")
                || binder.updater.data.get("desc_order").toString().equals("0")) {
            descView.setText("توضیحات مشتری: چیزی نیست!");
        } else {
            descView.setText("توضیحات مشتری: " + binder.updater.data.get("desc_order").toString());
        }
        // The activity fields above are set before this call, so anything it reads from the
        // activity already belongs to this order.
        binder.updater.adapter.activity.reloadPopupOrders();
        AllOrderFragment.showListPopupLayout.setVisibility(View.VISIBLE);
        MainActivity.activity.runOnUiThread(new UpdateStatusVisibilityRunnable(this));
    }
}
