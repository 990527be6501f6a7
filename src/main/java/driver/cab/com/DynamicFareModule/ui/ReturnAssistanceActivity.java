package driver.cab.com.DynamicFareModule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.Utils;

/**
 * After a trip with return assistance is signed off: who to help back and how to call them. Done
 * goes back to the main screen (or only closes, when the caller keeps its screens).
 */
public class ReturnAssistanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_assistance);
        setActionBarTitle(getString(R.string.return_assistance));
        String phone = getIntent().getStringExtra("memberPh");
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("memberName"));
        ((TextView) findViewById(R.id.phone)).setText(phone);
        findViewById(R.id.call).setOnClickListener(v -> {
            if (phone != null && !phone.isEmpty()) Utils.call(this, phone);
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            if (!getIntent().getBooleanExtra("doNotRemoveStack", false)) {
                Intent intent = new Intent(this, MainScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        });
    }
}
