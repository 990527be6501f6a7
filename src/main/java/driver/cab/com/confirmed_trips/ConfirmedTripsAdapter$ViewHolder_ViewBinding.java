/*
 * Binds the row layout's child views into the fields of a ConfirmedTripsAdapter.ViewHolder and
 * clears them again. The constructor looks up each view by id inside source and stores it in the
 * holder, and unbind nulls those fields. One binding instance serves one holder, and unbind can
 * run only once.
 */
package driver.cab.com.confirmed_trips;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class ConfirmedTripsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConfirmedTripsAdapter.ViewHolder target;

    /**
     * Each lookup throws, naming the field, if source lacks that id or the view there has another
     * type, so the inflated layout must contain all nine ids.
     */
    public ConfirmedTripsAdapter$ViewHolder_ViewBinding(ConfirmedTripsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mainHeader = Utils.findRequiredViewAsType(source, R.id.main_header, "field 'mainHeader'", RelativeLayout.class);
        target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipMark'", ImageView.class);
        target.memberNameTV = Utils.findRequiredViewAsType(source, R.id.memberNameTV, "field 'memberNameTV'", TextView.class);
        target.tripIdTv = Utils.findRequiredViewAsType(source, R.id.tripIdTv, "field 'tripIdTv'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", FontTextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
        target.addressIcon = Utils.findRequiredViewAsType(source, R.id.addressIcon, "field 'addressIcon'", ImageView.class);
        target.addressTV = Utils.findRequiredViewAsType(source, R.id.addressTV, "field 'addressTV'", FontTextView.class);
        target.deadMiles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'deadMiles'", TextView.class);

    }

    @Override
    public void unbind() {
        ConfirmedTripsAdapter.ViewHolder target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.mainHeader = null;
        target.vipMark = null;
        target.memberNameTV = null;
        target.tripIdTv = null;
        target.dateTV = null;
        target.companyName = null;
        target.addressIcon = null;
        target.addressTV = null;
        target.deadMiles = null;
    }
}
