package driver.cab.com.walkthrough;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import driver.cab.com.R;

/**
 * Opens the demo trip from the home screen's tour offer. The first commit gives it no pages, so it shows
 * its title and an empty state.
 */
public class TestTripWalkthrough extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_empty_screen);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.demo_trip_title);
    }
}
