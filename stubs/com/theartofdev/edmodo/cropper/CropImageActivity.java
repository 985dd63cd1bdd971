// Stand-in for the image cropper library's screen (not served): crops the source image around its centre to the
// asked aspect ratio, scales it to the asked size, saves it as a JPEG and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final String SOURCE = "crop_source";
    static final String ASPECT = "crop_aspect";
    static final String SIZE = "crop_size";
    static final String RESULT = "crop_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop is taken at once, centred, with no screen for the user to move or resize it,
        // unlike the library's activity.
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(SOURCE))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int[] aspect = intent.getIntArrayExtra(ASPECT);
            int width = source.getWidth();
            int height = source.getHeight();
            if (aspect != null) {
                height = Math.min(source.getHeight(), width * aspect[1] / aspect[0]);
                width = Math.min(width, height * aspect[0] / aspect[1]);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            int[] size = intent.getIntArrayExtra(SIZE);
            if (size != null) {
                cropped = Bitmap.createScaledBitmap(cropped, size[0], size[1], true);
            }
            File file = new File(getCacheDir(), "cropped_" + System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            // Any failure gives RESULT_CANCELED with no data, where the library reports errors
            // with its own result code and the exception.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
