// Stand-in for the image cropper library (not served) under its obfuscated names: a(Uri) gives a builder that
// starts CropImageActivity for request 203; a(Intent) reads its result, whose j() is the cropped image's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class d_2 {
    public static final int REQUEST_CODE = 203;

    public static b_2 a(Uri source) {
        return new b_2(source);
    }

    public static ActivityResult a(Intent data) {
        return new ActivityResult((Uri) data.getParcelableExtra(CropImageActivity.RESULT));
    }

    public static final class b_2 {
        private final Intent intent = new Intent();

        b_2(Uri source) {
            intent.putExtra(CropImageActivity.SOURCE, source);
        }

        /** Aspect ratio of the crop. */
        public b_2 a(int x, int y) {
            intent.putExtra(CropImageActivity.ASPECT, new int[] {x, y});
            return this;
        }

        /** Size the cropped image is scaled to. */
        public b_2 b(int width, int height) {
            intent.putExtra(CropImageActivity.SIZE, new int[] {width, height});
            return this;
        }

        /** Starts the cropper for the activity's result. */
        public void a(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image. */
        public Uri j() {
            return uri;
        }
    }
}
