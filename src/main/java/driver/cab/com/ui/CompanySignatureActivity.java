package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * Hosts CompanySignatureFragment in its container.
 */
public class CompanySignatureActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
