/*
 * Attaches a click listener for this category to MainActivity's shared category-select layout,
 * posted to the UI thread by CategoryViewUpdater.
 */
package com.drarebex;

class CategorySelectBinder implements Runnable{
    final CategoryViewUpdater viewUpdater;
    CategorySelectBinder(CategoryViewUpdater viewUpdaterInput){
        viewUpdater=viewUpdaterInput;
    }

    @Override
    public void run() {
        viewUpdater.adapter.mainActivity.selectCateLayout.setOnClickListener(new CategorySelectClickListener(this));
    }
}
