package driver.cab.com.AccidentialReoprtingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.ui.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The driver's incident reports, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class IncidentReportsTest {

    @Test
    public void aFinishedReportIsListedAndGeneratedAsAPdf() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            public void onDrawerOpened(android.view.View v) { System.out.println("EV opened"); }
            public void onDrawerClosed(android.view.View v) { try { java.lang.reflect.Field f = MainScreenActivity.class.getDeclaredField("position"); f.setAccessible(true); System.out.println("EV closed " + f.get(main)); } catch (Exception e) { e.printStackTrace(); } }
            public void onDrawerStateChanged(int st) { System.out.println("EV state " + st); }
        });
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            public void onFragmentCreated(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f, android.os.Bundle b) { System.out.println("EV created " + f); }
            public void onFragmentDestroyed(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) { System.out.println("EV destroyed " + f); new Exception().printStackTrace(System.out); }
        }, false);
        try { java.lang.reflect.Field f = MainScreenActivity.class.getDeclaredField("items"); f.setAccessible(true); for (Object o : (java.util.List) f.get(main)) System.out.println("ITEM " + ((driver.cab.com.drawer.DrawerItem) o).getTitle() + " " + ((driver.cab.com.drawer.DrawerItem) o).getTag()); } catch (Exception e) { e.printStackTrace(System.out); }
        main.openDrawer(); Frames.draw(main);
        RecyclerView entries = main.findViewById(R.id.nav_view);
        entries.scrollToPosition(7); Frames.draw(main);
        RecyclerView.ViewHolder h = entries.findViewHolderForAdapterPosition(7);
        System.out.println("HOLDER " + h.getAdapterPosition() + " " + ((TextView) h.itemView.findViewById(R.id.drawer_title)).getText() + " " + (((TextView) h.itemView.findViewById(R.id.drawer_title)).getParent() == h.itemView));
        h.itemView.performClick();
        try { java.lang.reflect.Field f = MainScreenActivity.class.getDeclaredField("position"); f.setAccessible(true); System.out.println("POS " + f.get(main)); } catch (Exception e) { e.printStackTrace(); }
        Frames.draw(main);
        System.out.println("FRAGS " + driver.cab.com.testing.Screens.fragments(main) + ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(androidx.core.view.GravityCompat.START)+((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerVisible(androidx.core.view.GravityCompat.START));
        Frames.draw(main); Frames.draw(main);System.out.println("FRAGS " + driver.cab.com.testing.Screens.fragments(main));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        Frames.draw(main);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("12 Elm Street, Springfield", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nemt_report).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.endsWith("nemtpro/nemt_5f3a00000000000000000001.pdf"));
    }
}
