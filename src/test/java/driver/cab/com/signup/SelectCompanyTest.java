package driver.cab.com.signup;

import static driver.cab.com.signup.SignupScreens.click;
import static driver.cab.com.signup.SignupScreens.launch;
import static driver.cab.com.signup.SignupScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCompanyTest {

    @Test
    public void firstStartChoosesTheCompanyFromTheServersList() {
        Activity select = Screens.next(launch());
        RecyclerView list = select.findViewById(R.id.list);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("Blue Ridge Medical Transport", ((TextView) list.getChildAt(0)).getText().toString());
        click(select, R.id.proceed_btn);
        assertTrue(shows(select, "Please select company!"));
        list.getChildAt(0).performClick();
        click(select, R.id.proceed_btn);
        assertEquals("http://127.0.0.1:18080", SharedPrefers.getString(select, "pref_company_url", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
