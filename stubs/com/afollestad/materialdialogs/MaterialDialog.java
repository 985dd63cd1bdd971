// Stand-in for material-dialogs' dialog and its builder (that library is built on the old support library and
// cannot load beside androidx): a plain androidx AppCompatDialog with a custom view.
package com.afollestad.materialdialogs;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class MaterialDialog extends AppCompatDialog {
    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layout;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog's body, from a layout. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            // wrapInScrollView is ignored here, unlike material-dialogs, which puts the custom
            // view inside a ScrollView when it is true.
            layout = layoutRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
