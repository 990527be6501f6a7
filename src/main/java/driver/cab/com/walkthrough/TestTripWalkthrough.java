package driver.cab.com.walkthrough;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.ui.BaseActivity;

/**
 * The demo trip the home screen's tour offers: a made-up trip taken through the steps of a real one
 * (accept, start, arrive, take the rider on board, drop), each step telling what it does. Nothing
 * goes to the server.
 */
public class TestTripWalkthrough extends BaseActivity {

    private String[] statuses, hints, actions;
    private int step;
    private TextView status, hint, progress;
    private Button action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_trip_walkthrough);
        setActionBarTitle(getString(R.string.demo_trip_title));
        statuses = getResources().getStringArray(R.array.demo_trip_statuses);
        hints = getResources().getStringArray(R.array.demo_trip_hints);
        actions = getResources().getStringArray(R.array.demo_trip_actions);
        status = findViewById(R.id.status);
        hint = findViewById(R.id.message);
        progress = findViewById(R.id.step);
        action = findViewById(R.id.job_status_btn);
        action.setOnClickListener(v -> {
            if (step == statuses.length - 1) {
                finish();
            } else {
                step++;
                showStep();
            }
        });
        showStep();
    }

    private void showStep() {
        status.setText(statuses[step]);
        hint.setText(hints[step]);
        progress.setText(getString(R.string.demo_trip_step, step + 1, statuses.length));
        action.setText(actions[step]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
