/*
 * Stand-in for the vehicle code scanner: the camera that reads a vehicle's QR code is a device this
 * host does not have, so the driver picks the vehicle from the company's list (ChangeVehicleActivity)
 * and its fleet id comes back as the scanned code.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Returns the scanned vehicle's fleet id under "data" and its odometer under "realodometer" (0 when
 * not known).
 */
public class DecoderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ChangeVehicleActivity.class), ChangeVehicleActivity.REQUEST_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeVehicleActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("data", data.getStringExtra(ChangeVehicleActivity.FLEET_ID));
            result.putExtra("realodometer", 0);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
