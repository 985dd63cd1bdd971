// Stand-in for the image cropper library (not served): activity(Uri) gives a builder that starts CropImageActivity
// for request CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult(Intent) reads its result, the cropped image's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null Intent throws here, while the library returns null for it.
        return new ActivityResult((Uri) data.getParcelableExtra(CropImageActivity.RESULT));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(CropImageActivity.SOURCE, source);
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(CropImageActivity.ASPECT, new int[] {x, y});
            return this;
        }

        /** Size the cropped image is scaled to. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            // This stub stretches the crop to exactly this size; the library by default resizes it
            // to fit inside these bounds, keeping its aspect ratio.
            intent.putExtra(CropImageActivity.SIZE, new int[] {width, height});
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
