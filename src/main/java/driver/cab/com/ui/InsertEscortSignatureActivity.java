package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * Hosts InsertEscortSignatureFragment in its container; the signature comes back to the caller as
 * this activity's result.
 */
public class InsertEscortSignatureActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new InsertEscortSignatureFragment(), InsertEscortSignatureFragment.TAG)
                    .commit();
        }
    }
}
