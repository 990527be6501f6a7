package driver.cab.com.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import driver.cab.com.R;
import driver.cab.com.utils.SharedPrefers;

/**
 * Asks the driver to update the app from the store. A forced update ("force_update") can't be put
 * off; otherwise "later" stores today as "update_remind_date", so the prompt waits for tomorrow.
 */
public class GoToStoreActivity extends CommonActivity {

    private boolean isForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_store);
        isForceUpdate = getIntent().getBooleanExtra("force_update", false);
        findViewById(R.id.update).setOnClickListener(v -> openStore());
        View later = findViewById(R.id.later);
        later.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            SharedPrefers.saveLong(this, "update_remind_date", System.currentTimeMillis());
            finish();
        });
    }

    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        if (!isForceUpdate) {
            super.onBackPressed();
        }
    }
}
