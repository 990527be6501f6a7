package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * A screen the app opens; its content goes in the container.
 */
public class CompanyJobCallActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
