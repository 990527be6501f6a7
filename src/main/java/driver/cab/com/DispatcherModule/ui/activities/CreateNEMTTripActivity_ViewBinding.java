/*
 * Binds the trip-creation form: it finds each widget the activity declares, casts it to the
 * declared type and stores it on the activity. The widgets cover spinners, text inputs, address
 * and time fields, the passenger counter, the trip-type tabs and the fare controls. Eleven of the
 * views also get a debouncing click listener, and every one of them calls the single onViewClicked
 * method, which must tell them apart by view id. The views carrying listeners are kept in fields
 * so unbind can detach them after it has nulled the activity's references.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class CreateNEMTTripActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private CreateNEMTTripActivity target;

    /**
     * One field per clickable view, each holding the instance that received a listener, so unbind
     * can clear listeners without going through the activity's fields.
     */
    private View view2131362438;
    private View view2131362412;
    private View view2131362381;
    private View view2131362394;
    private View view2131361894;
    private View view2131361907;
    private View view2131362421;
    private View view2131362382;
    private View view2131362383;
    private View view2131362408;
    private View view2131362356;

    public CreateNEMTTripActivity_ViewBinding(CreateNEMTTripActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public CreateNEMTTripActivity_ViewBinding(final CreateNEMTTripActivity target, View source) {
        this.target = target;

        View view;
        // Plain lookups get no listener. A missing id throws IllegalStateException that quotes the
        // field text.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
        // Cast to AppCompatCheckBox; if the layout declares a different widget class for this id,
        // the cast check throws.
        target.clenderIc = Utils.findRequiredViewAsType(source, R.id.clender_ic, "field 'clenderIc'", AppCompatCheckBox.class);
        // These spinners are only found and stored here; no selection listener is attached by this
        // class.
        target.companyType = Utils.findRequiredViewAsType(source, R.id.company_type, "field 'companyType'", Spinner.class);
        target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateSpinner'", Spinner.class);
        target.corporateUsers = Utils.findRequiredViewAsType(source, R.id.corporate_users, "field 'corporateUsers'", Spinner.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontEditText.class);
        target.legId = Utils.findRequiredViewAsType(source, R.id.leg_id, "field 'legId'", FontEditText.class);
        target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", FontEditText.class);
        // Each clickable field is fetched as a View, cast into the activity's field, remembered
        // for unbind, and then given a listener that forwards the tapped view.
        view = Utils.findRequiredView(source, R.id.pick_address, "field 'pickAddress' and method 'onViewClicked'");
        target.pickAddress = Utils.castView(view, R.id.pick_address, "field 'pickAddress'", FontTextView.class);
        view2131362438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both address fields are display-only text views, and tapping them is their only route
        // into onViewClicked.
        view = Utils.findRequiredView(source, R.id.des_address, "field 'desAddress' and method 'onViewClicked'");
        target.desAddress = Utils.castView(view, R.id.des_address, "field 'desAddress'", FontTextView.class);
        view2131362412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // decrease and increase bracket numberOfPassenger, which has no listener of its own; only
        // the two buttons reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.decrease, "field 'decrease' and method 'onViewClicked'");
        target.decrease = Utils.castView(view, R.id.decrease, "field 'decrease'", FontButton.class);
        view2131362381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.numberOfPassenger = Utils.findRequiredViewAsType(source, R.id.number_of_passenger, "field 'numberOfPassenger'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.increase, "field 'increase' and method 'onViewClicked'");
        target.increase = Utils.castView(view, R.id.increase, "field 'increase'", FontButton.class);
        view2131362394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'vehicleType'", Spinner.class);
        // The pickup and appointment time fields follow the same pattern as the addresses, so
        // onViewClicked must handle both ids.
        view = Utils.findRequiredView(source, R.id.pickup_time, "field 'pickupTime' and method 'onViewClicked'");
        target.pickupTime = Utils.castView(view, R.id.pickup_time, "field 'pickupTime'", FontTextView.class);
        view2131362408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.appt_time, "field 'apptTime' and method 'onViewClicked'");
        target.apptTime = Utils.castView(view, R.id.appt_time, "field 'apptTime'", FontTextView.class);
        view2131362356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.notesEt = Utils.findRequiredViewAsType(source, R.id.notes_et, "field 'notesEt'", FontEditText.class);
        // The scroll view and the layouts below are bound without listeners so the activity can
        // scroll or show and hide them.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.create_trip, "field 'createTrip' and method 'onViewClicked'");
        target.createTrip = Utils.castView(view, R.id.create_trip, "field 'createTrip'", FontButton.class);
        view2131361894 = view;
        // The debouncing listener ignores a second tap that comes before its posted re-enable, so
        // a rapid double tap on create calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main'", RelativeLayout.class);
        // The three trip-type tabs are plain text views that all share onViewClicked. A new tab
        // needs both a binding here and a matching case in that method.
        view = Utils.findRequiredView(source, R.id.cab_dispatch, "field 'cabDispatch' and method 'onViewClicked'");
        target.cabDispatch = Utils.castView(view, R.id.cab_dispatch, "field 'cabDispatch'", TextView.class);
        view2131361907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.broker_trip, "field 'brokerTrip' and method 'onViewClicked'");
        target.brokerTrip = Utils.castView(view, R.id.broker_trip, "field 'brokerTrip'", TextView.class);
        view2131362383 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.corporate_trip, "field 'corporateTrip' and method 'onViewClicked'");
        target.corporateTrip = Utils.castView(view, R.id.corporate_trip, "field 'corporateTrip'", TextView.class);
        view2131362382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The optional sections for brokers, corporate users, special rate, escorts and passengers
        // are bound as containers without listeners.
        target.brokersView = Utils.findRequiredViewAsType(source, R.id.brokers_view, "field 'brokersView'", LinearLayout.class);
        target.corporateUsersView = Utils.findRequiredViewAsType(source, R.id.corporate_users_view, "field 'corporateUsersView'", LinearLayout.class);
        target.customerSpecialRateView = Utils.findRequiredViewAsType(source, R.id.customer_special_rate_view, "field 'customerSpecialRateView'", LinearLayout.class);
        target.customerSpecialRateTitleTV = Utils.findRequiredViewAsType(source, R.id.customer_special_rate_title, "field 'customerSpecialRateTitleTV'", TextView.class);
        target.customerSpecialRateET = Utils.findRequiredViewAsType(source, R.id.customer_special_rate, "field 'customerSpecialRateET'", FontEditText.class);
        target.escortsTitleTV = Utils.findRequiredViewAsType(source, R.id.escorts_title_tv, "field 'escortsTitleTV'", TextView.class);
        target.escortsFrame = Utils.findRequiredViewAsType(source, R.id.escorts_frame, "field 'escortsFrame'", FrameLayout.class);
        target.escortsSpinner = Utils.findRequiredViewAsType(source, R.id.escorts_spinner, "field 'escortsSpinner'", Spinner.class);
        target.passengersView = Utils.findRequiredViewAsType(source, R.id.passengers_view, "field 'passengersView'", LinearLayout.class);
        // The get-fare control is a RelativeLayout. Setting a click listener also marks it
        // clickable, so the whole layout acts as one button.
        view = Utils.findRequiredView(source, R.id.get_fare_btn, "field 'getFareView' and method 'onViewClicked'");
        target.getFareView = Utils.castView(view, R.id.get_fare_btn, "field 'getFareView'", RelativeLayout.class);
        view2131362421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fare text, sync icon and progress bar are bound without listeners, for the activity
        // to update during a fare request.
        target.fareTV = Utils.findRequiredViewAsType(source, R.id.fare_tv, "field 'fareTV'", TextView.class);
        target.icSync = Utils.findRequiredViewAsType(source, R.id.ic_sync, "field 'icSync'", ImageView.class);
        target.icFareProgress = Utils.findRequiredViewAsType(source, R.id.fare_progress, "field 'icFareProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CreateNEMTTripActivity target = this.target;
        // Calling unbind twice throws rather than returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding widgets after its view tree is gone.
        target.title = null;
        target.clenderIc = null;
        target.companyType = null;
        target.stateSpinner = null;
        target.corporateUsers = null;
        target.name = null;
        target.legId = null;
        target.contact = null;
        target.pickAddress = null;
        target.desAddress = null;
        target.decrease = null;
        target.numberOfPassenger = null;
        target.increase = null;
        target.vehicleType = null;
        target.pickupTime = null;
        target.apptTime = null;
        target.notesEt = null;
        target.scrollView = null;
        target.createTrip = null;
        target.buttonLayout = null;
        target.main = null;
        target.cabDispatch = null;
        target.brokerTrip = null;
        target.corporateTrip = null;
        target.brokersView = null;
        target.corporateUsersView = null;
        target.customerSpecialRateView = null;
        target.customerSpecialRateTitleTV = null;
        target.customerSpecialRateET = null;
        target.escortsTitleTV = null;
        target.escortsFrame = null;
        target.escortsSpinner = null;
        target.passengersView = null;
        target.getFareView = null;
        target.fareTV = null;
        target.icSync = null;
        target.icFareProgress = null;

        // Each listener is removed on its own, so the order here need not match the order of
        // binding.
        view2131362438.setOnClickListener(null);
        view2131362438 = null;
        view2131362412.setOnClickListener(null);
        view2131362412 = null;
        view2131362381.setOnClickListener(null);
        view2131362381 = null;
        view2131362394.setOnClickListener(null);
        view2131362394 = null;
        view2131362408.setOnClickListener(null);
        view2131362408 = null;
        view2131362356.setOnClickListener(null);
        view2131362356 = null;
        view2131361894.setOnClickListener(null);
        view2131361894 = null;
        view2131361907.setOnClickListener(null);
        view2131361907 = null;
        view2131362383.setOnClickListener(null);
        view2131362383 = null;
        view2131362382.setOnClickListener(null);
        view2131362382 = null;
        view2131362421.setOnClickListener(null);
        view2131362421 = null;
    }
}
