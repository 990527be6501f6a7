/*
 * Click handler that closes the AlertDialog passed to its constructor when the view it is attached
 * to is tapped, and does nothing else.
 */
package driver.cab.com.waypoints;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogOnClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final WayPointsFragment fragment;

    DismissDialogOnClickListener(WayPointsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
