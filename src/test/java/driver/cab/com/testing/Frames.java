/*
 * Drawing the window over and over lets animations that advance only per frame, such as the
 * drawer's slide, finish under Robolectric. The drawer helper uses this to find and tap an entry
 * by its shown title.
 */
package driver.cab.com.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.ui.MainScreenActivity;

/** Screens that move only as frames are drawn: the main screen's drawer slides that way. */
public final class Frames {

    private Frames() {
    }

    public static void draw(Activity activity) {
        // The bitmap is only a drawing target and is dropped afterwards. There are sixty rounds,
        // each an Await.idleFor(16) followed by one draw.
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            Await.idleFor(16);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    /** Opens the main screen's drawer and taps the entry with the given title. */
    public static void openFromDrawer(MainScreenActivity main, int title) {
        main.openDrawer();
        draw(main);
        RecyclerView entries = main.findViewById(R.id.nav_view);
        // Rows are bound only near the visible area. Each position is scrolled to and drawn before
        // its view holder is read, so the holder exists when it is looked up.
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i);
            draw(main);
            TextView row = entries.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.drawer_title);
            if (row.getText().toString().equals(main.getString(title))) {
                ((View) row.getParent()).performClick();
                draw(main);
                return;
            }
        }
        // This is reached only when no row's title equals the requested string.
        throw new AssertionError("no drawer entry " + main.getString(title));
    }
}
