/*
 * Binds one category from MainActivity.CategoryAdapter to MainActivity's single set of category
 * views. It shows the delete text only when selectingCategory is 0, then posts four binders that
 * point the name text, delete text, confirm-delete button and select layout at this category.
 * Those views are shared, so the most recently run updater wins, and any exception is swallowed.
 */
package com.drarebex;

import android.view.View;

import java.util.HashMap;

class CategoryViewUpdater implements Runnable{
    final MainActivity.CategoryAdapter adapter;
    final HashMap category;
    CategoryViewUpdater(MainActivity.CategoryAdapter adapterInput, HashMap cateInput){
        adapter=adapterInput;
        category=cateInput;
    }

    @Override
    public void run() {
        try {

            if (MainActivity.selectingCategory == 0) {
                adapter.mainActivity.deleteCateText.setVisibility(View.VISIBLE);
            } else {
                adapter.mainActivity.deleteCateText.setVisibility(View.GONE);
            }
            adapter.mainActivity.runOnUiThread(new CategoryNameBinder(this));
            adapter.mainActivity.runOnUiThread(new ConfirmDeleteBinder(this));
            adapter.mainActivity.runOnUiThread(new DeleteButtonBinder(this));
            adapter.mainActivity.runOnUiThread(new CategorySelectBinder(this));
        }catch(Exception e){}
    }
}
