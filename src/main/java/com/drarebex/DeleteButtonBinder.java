/*
 * Wires the shared confirm-delete button to DeleteClickListener, posted to the UI thread by
 * CategoryViewUpdater.
 */
package com.drarebex;

class DeleteButtonBinder implements Runnable{
    final CategoryViewUpdater viewUpdater;
    DeleteButtonBinder(CategoryViewUpdater viewUpdaterInput){
        viewUpdater=viewUpdaterInput;
    }

    @Override
    public void run() {
        MainActivity.yesDelCateText.setOnClickListener(new DeleteClickListener(this));
    }
}
