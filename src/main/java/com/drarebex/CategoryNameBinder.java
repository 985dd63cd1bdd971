/*
 * Fills MainActivity's shared category-name text view with this category's "name" value, posted to
 * the UI thread by CategoryViewUpdater.
 */
package com.drarebex;

class CategoryNameBinder implements Runnable{
    final CategoryViewUpdater viewUpdater;
    CategoryNameBinder(CategoryViewUpdater viewUpdaterInput){
        viewUpdater=viewUpdaterInput;
    }

    @Override
    public void run() {
        viewUpdater.adapter.mainActivity.categoryNameText.setText(viewUpdater.category.get("name").toString());
    }
}
