/*
 * Points the shared delete text's click at this category to open its delete confirmation, posted
 * to the UI thread by CategoryViewUpdater.
 */
package com.drarebex;

class ConfirmDeleteBinder implements Runnable{
    final CategoryViewUpdater viewUpdater;
    ConfirmDeleteBinder(CategoryViewUpdater viewUpdaterInput){
        viewUpdater=viewUpdaterInput;
    }

    @Override
    public void run() {
        viewUpdater.adapter.mainActivity.deleteCateText.setOnClickListener(new ConfirmDeleteClickListener(this));
    }
}
