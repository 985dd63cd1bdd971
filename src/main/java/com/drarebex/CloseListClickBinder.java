/*
 * Attaches the close icon's listener each time it runs. showListPopupLayout is static on
 * AllOrderFragment, so the listener hides the same popup whichever fragment instance installed it.
 */
package com.drarebex;

import android.view.View;

/**
 * Binds the close icon. It only hides the shared popup layout and leaves the order fields copied
 * earlier as they are.
 */
class CloseListClickBinder implements Runnable {
    final OrderDetailsUpdater updater;

    CloseListClickBinder(OrderDetailsUpdater details) {
        updater = details;
    }

    public void run() {
        updater.adapter.fragment.closeListImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllOrderFragment.showListPopupLayout.setVisibility(View.GONE);
            }
        });
    }
}
