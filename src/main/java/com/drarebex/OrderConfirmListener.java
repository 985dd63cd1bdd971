package com.drarebex;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler for the order card. It copies the clicked order's fields into the fragment and
 * then opens the shared popup list.
 */
class OrderConfirmListener implements View.OnClickListener {
    final OrderClickBinder binder;

    OrderConfirmListener(OrderClickBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.updater.adapter.fragment.setOkText.setText("تایید سفارش و آماده سازی");
        binder.updater.adapter.fragment.orderCode = binder.updater.order.get("cod_order_user").toString();
        binder.updater.adapter.fragment.payType = binder.updater.order.get("type_pay_order").toString();
        binder.updater.adapter.fragment.priceOrder = binder.updater.order.get("price").toString();
        binder.updater.adapter.fragment.userPhone = binder.updater.order.get("tell").toString();
        TextView descView = binder.updater.adapter.fragment.descText;
        // An empty string, the text "null" or "0" all count as no customer note, and the fixed
        // fallback text is shown.
        if (binder.updater.order.get("desc_order").toString().equals("")
                || binder.updater.order.get("desc_order").toString().equals("null")
                || binder.updater.order.get("desc_order").toString().equals("0")) {
            descView.setText("توضیحات مشتری: چیزی نیست!");
        } else {
            descView.setText("توضیحات مشتری: " + binder.updater.order.get("desc_order").toString());
        }
        // The fragment fields above are set before this call, so anything it reads from the
        // fragment already belongs to this order.
        binder.updater.adapter.fragment.reloadPopupOrders();
        AllOrderFragment.showListPopupLayout.setVisibility(View.VISIBLE);
        MainActivity.activity.runOnUiThread(new UpdateStatusVisibilityRunnable(this));
    }
}
