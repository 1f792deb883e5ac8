package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * STAND-IN for uCrop's crop screen (see UCrop): reads the source picture, cuts the centre part in
 * the asked aspect ratio (the whole picture when none was asked), writes it as JPEG to the
 * destination file and answers RESULT_OK with its Uri, or RESULT_ERROR with the failure.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap picture = BitmapFactory.decodeFile(source.getPath());
            if (picture == null) {
                throw new IllegalArgumentException("not a picture: " + source);
            }
            float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int width = picture.getWidth();
            int height = picture.getHeight();
            if (x > 0 && y > 0) {
                if (width * y > height * x) {
                    width = Math.round(height * x / y);
                } else {
                    height = Math.round(width * y / x);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
            try (OutputStream out = new FileOutputStream(destination.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
