// Stand-in for a material-dialogs dialog and its builder under obfuscated names (that library is built on the
// old support library and cannot load beside androidx): a plain androidx AppCompatDialog with a custom view.
package c.a.a;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class f extends AppCompatDialog {
    f(Context context) {
        super(context);
    }

    public static class d_2 {
        private final Context context;
        private int layout;
        private boolean cancelable = true;

        public d_2(Context context) {
            this.context = context;
        }

        /** customView: the dialog's body, from a layout. */
        public d_2 a(int layoutRes, boolean wrapInScrollView) {
            layout = layoutRes;
            return this;
        }

        /** cancelable. */
        public d_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** build. */
        public f a() {
            f dialog = new f(context);
            dialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
