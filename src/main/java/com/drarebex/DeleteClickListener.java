/*
 * Runs when deletion is confirmed. It deletes the category whose id and code
 * ConfirmDeleteClickListener last stored on MainActivity, not this listener's own category. The
 * delete is only sent when the stored phone value is neither empty nor "1000".
 */
package com.drarebex;

import android.view.View;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener{
    final DeleteButtonBinder binder;
    DeleteClickListener(DeleteButtonBinder binderInput){
        binder=binderInput;
    }

    @Override
    public void onClick(View view) {
        // While deleteMenuInProgress is nonzero, the tap is refused with a please-wait toast, so
        // repeated taps do not send a second delete.
        if(binder.viewUpdater.adapter.mainActivity.deleteMenuInProgress==0) {
            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                MainActivity.loginDialog.show();

            } else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                MainActivity.loginRequiredLayout.setVisibility(View.VISIBLE);
            } else {
                MainActivity.deleteMenuCategory(binder.viewUpdater.adapter.mainActivity, binder.viewUpdater.adapter.mainActivity.deleteCateId, binder.viewUpdater.adapter.mainActivity.deleteCateCode);
            }
        }else{
            Toast.makeText(binder.viewUpdater.adapter.mainActivity,"لطفا صبر کنید!",Toast.LENGTH_SHORT).show();
        }
    }
}
