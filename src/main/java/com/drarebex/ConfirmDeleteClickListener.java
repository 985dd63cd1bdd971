/*
 * Prepares deletion of the bound category. It copies the category's "id" and "username" onto
 * MainActivity for the later confirm click, puts its name into the confirmation question and shows
 * the confirmation layout.
 */
package com.drarebex;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener{
    final ConfirmDeleteBinder binder;
    ConfirmDeleteClickListener(ConfirmDeleteBinder binderInput){
        binder=binderInput;
    }

    @Override
    public void onClick(View view) {
        binder.viewUpdater.adapter.mainActivity.deleteCateId = binder.viewUpdater.category.get("id").toString();
        binder.viewUpdater.adapter.mainActivity.deleteCateCode = binder.viewUpdater.category.get("username").toString();
        MainActivity.nameDelCateText.setText("از حذف دسته "+binder.viewUpdater.category.get("name").toString()+" اطمینان دارید؟");
        MainActivity.delCateLayout.setVisibility(View.VISIBLE);
    }
}
