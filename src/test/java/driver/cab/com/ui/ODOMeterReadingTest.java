package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The odometer entry the trip screens open for a result, with the last reading they know. */
@RunWith(RobolectricTestRunner.class)
public class ODOMeterReadingTest {

    private Activity screen;

    @Before
    public void open() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ODOMeterReadingActivity.class)
                .putExtra("tag", "START").putExtra("bool", false).putExtra("from_enroute", false)
                .putExtra("real_odometer", 12000);
        screen = Robolectric.buildActivity(ODOMeterReadingActivity.class, intent).setup().get();
        Await.idleFor(100);
    }

    private void type(String digits) {
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
        for (char c : digits.toCharArray()) {
            screen.findViewById(keys[c - '0']).performClick();
        }
        screen.findViewById(R.id.done).performClick();
        Await.idleFor(100);
    }

    @Test
    public void aReadingFromTheLastOnReturnsToTheTrip() {
        type("012100");
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("012100", shadow.getResultIntent().getStringExtra("data1"));
    }

    @Test
    public void aReadingBelowTheLastIsRefused() {
        type("011999");
        assertFalse(screen.isFinishing());
    }
}
