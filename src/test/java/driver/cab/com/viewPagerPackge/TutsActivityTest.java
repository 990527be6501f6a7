/*
 * Starts the app for a signed-in driver, finds the home screen's tour offer among its fragments
 * and accepts it, then pages through the tutorial screen that opens. Accepting turns the tour
 * preference off. The tutorial has three pages; on the last one, the continue button reads
 * dismiss, skip is gone, and one more tap closes the screen.
 */
package driver.cab.com.viewPagerPackge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import driver.cab.com.R;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tutorial pages, as the app tour the home screen offers a signed-in driver.
 */
@RunWith(RobolectricTestRunner.class)
public class TutsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAppTourPagesThroughTheTutorialAndIsDismissed() {
        StubServer.start();
        Driver.signedIn(context);
        Activity main = App.start();
        // The home screen shows the tour offer after a delay, so the test waits before searching
        // for it.
        Await.idleFor(1500);
        TourDialog offer = null;
        // More than one TourDialog may be present; only the one titled with the app tour title is
        // the offer, and the last such match is kept.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof TourDialog && ((TextView) f.getView().findViewById(R.id.title)).getText().toString()
                    .equals(main.getString(R.string.app_tour_title))) {
                offer = (TourDialog) f;
            }
        }
        offer.getView().findViewById(R.id.ok_btn).performClick();
        // Read with a default of true, so false shows that the offer's OK stored the flag.
        assertFalse(SharedPrefers.getBoolean(context, "prefTour", true));

        Activity tour = Screens.next(main);
        assertTrue(tour instanceof TutsActivity);
        TextView next = tour.findViewById(R.id.contiune);
        assertEquals(3, ((ViewPager) tour.findViewById(R.id.vpPager)).getAdapter().getCount());
        assertEquals(tour.getString(R.string.tuts_title_1), ((TextView) tour.findViewById(R.id.page_title)).getText().toString());
        next.performClick();
        // Drawing after each tap lets the pager settle on the new page before the next tap.
        Frames.draw(tour);
        next.performClick();
        Frames.draw(tour);
        assertEquals(2, ((ViewPager) tour.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals(tour.getString(R.string.diss_miss), next.getText().toString());
        assertEquals(View.GONE, tour.findViewById(R.id.skip).getVisibility());

        next.performClick();
        // On the last page the button closes the tour instead of paging.
        assertTrue(tour.isFinishing());
    }
}
