/*
 * Handles a click on the category-select layout by recording the bound category as the chosen one.
 * MainActivity.imageTarget decides which label gets the text: 0 writes selectCateNewText and any
 * other value writes selectCateEditText. Both paths hide the category popup, and then the
 * category's name and "username" go into MainActivity's static selection fields.
 */
package com.drarebex;

import android.view.View;

class CategorySelectClickListener implements View.OnClickListener{
    final CategorySelectBinder binder;
    CategorySelectClickListener(CategorySelectBinder binderInput){
        binder=binderInput;
    }

    @Override
    public void onClick(View view) {
        // Picking a category does nothing while categories are being deleted
        if (MainActivity.selectingCategory != 0) {
            if (MainActivity.imageTarget == 0) {

                MainActivity.listCateEditPopupLayout.setVisibility(View.GONE);
                MainActivity.selectCateNewText.setText("دسته " + binder.viewUpdater.category.get("name").toString());

            } else {

                MainActivity.listCateEditPopupLayout.setVisibility(View.GONE);
                MainActivity.selectCateEditText.setText("دسته " + binder.viewUpdater.category.get("name").toString());

            }
            MainActivity.selectedCategoryName = binder.viewUpdater.category.get("name").toString();
            // The category's "username" entry, not its "id", is what becomes the selected id.
            MainActivity.selectedCategoryId = binder.viewUpdater.category.get("username").toString();
        }

    }
}
