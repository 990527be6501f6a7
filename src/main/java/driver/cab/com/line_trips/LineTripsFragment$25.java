package driver.cab.com.line_trips;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler that only dismisses the dialog it was built with; the fragment is not touched.
 */
class LineTripsFragment$25 implements View.OnClickListener {
    final LineTripsFragment lineTripsFragment;
    final AlertDialog alertDialog;

    LineTripsFragment$25(LineTripsFragment lineTripsFragment, AlertDialog alertDialog) {
        this.lineTripsFragment = lineTripsFragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
