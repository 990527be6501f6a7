/*
 * Shows the signed-in driver's name and renders the driver's id as a 600 by 600 QR code in an
 * image view. onCreate reads the user from UserData and asks QRCodeWriter for a bit matrix. It
 * turns each cell into a black or white pixel and builds one ARGB bitmap from them. If encoding
 * fails, an error message is shown on the image view instead.
 */
package driver.cab.com.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

/**
 * The signed-in driver's QR code: the driver's id, for a scanner to tell who the driver is.
 */
public class DriverQrCodeActivity extends BaseActivity {

    /**
     * Width and height in pixels of both the requested matrix and the bitmap, so the pixel array
     * holds SIZE * SIZE = 360000 ints.
     */
    private static final int SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_qr_code);
        setActionBarTitle(getString(R.string.my_qr_code));
        User user = UserData.getUser(this);
        ((TextView) findViewById(R.id.name)).setText(user.getDisplayName());
        try {
            BitMatrix matrix = new QRCodeWriter().encode(user.getId(), BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major layout: cell (x, y) lands at y * SIZE + x, so (5, 2) goes to index
                    // 1205, which is the order createBitmap reads with a row width of SIZE.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.qr_code)).setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // On encoding failure the image view stays empty and only serves as the anchor for the
            // error.
            Utils.showError(findViewById(R.id.qr_code), getString(R.string.error_occured));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }
}
