/*
 * Runs without any layout: onCreate does the whole crop and returns its result at once. For a
 * 3000x2000 image the side is 2000 and the cut starts at (500, 0); that square is then scaled down
 * to 1024x1024. A 700x900 image is cut at (0, 100) to 700x700 and left at that size. Each run
 * writes a new JPEG (quality 90) into the cache directory, named after the current time.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image at "image-path" to its centre square, at most 1024 pixels a side, and returns the
 * new file's path under the same key. An unreadable image returns RESULT_CANCELED.
 */
public class CropActivity extends Activity {

    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the path is missing or the file can't be decoded as an image.
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Only larger squares are scaled down; smaller ones are never enlarged. The last argument
        // turns on filtering for a smoother result.
        if (side > MAX_SIDE) square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK, new Intent().putExtra("image-path", out.getPath()));
        } catch (IOException e) {
            // Any write failure cancels the result, so the caller never gets a path to a file that
            // failed to write.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
