/*
 * Wires a trip-detail fragment to its inflated layout with ButterKnife. The constructor finds each
 * required view in the source tree by resource id, casts it to the type of the matching fragment
 * field and assigns it straight onto the fragment. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards to the fragment's onViewClicked, and keeps that view in
 * a private field here. unbind undoes this: it nulls the fragment's view fields, detaches every
 * listener and drops the kept views. The constructor runs once per inflated tree, and unbind may
 * run at most once afterwards.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

/**
 * One instance ties exactly one fragment object to exactly one view tree, because every stored
 * field and listener points into that specific tree.
 */
public class AssignTripDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a null here means the bindings are
   * gone; unbind uses it to refuse a second call.
   */
  private AssignTripDetailFragment target;

  /**
   * Each View field below exists only so unbind can find the view again and remove its listener.
   * Fields the fragment also holds cannot serve here, because unbind has already nulled those.
   */
  private View editLayoutView;

  private View doneView;

  private View errorViewView;

  private View phoneContainerView;

  private View smartContainerView;

  private View okayView;

  private View cancelView;

  private View detalsView;

  private View mapBtnView;

  private View reassignView;

  private View myLocationView;

  private View notify1View;

  private View notify2View;

  private View getEtaView;

  private View editNoteBtnView;

  private View clearNotesBtnView;

  private View updateNotesBtnView;

  private View closeEditBtnView;

  private View pickupNavigateView;

  private View dropoffNavigateView;

  private View pickupNavigateButtonView;

  private View dropoffNavigateButtonView;

  private View timeCardView;

  private View timeCard5View;

  private View pickupCardView;

  private View dropEditCardView;

  public AssignTripDetailFragment_ViewBinding(final AssignTripDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType is a lookup followed by a cast. The quoted description only feeds the
    // exception message when the id is absent or the view has the wrong class.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", FontTextView.class);
    target.time_layout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'time_layout'", RelativeLayout.class);
    // A single local is reused for every view that needs both a field and a listener, so the same
    // object is cast, stored and given its listener.
    View view;
    // The description names both the field and the method because this one view feeds both; the
    // separate castView call then checks it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.edit_layout, "field 'editLayout' and method 'onViewClicked'");
    target.editLayout = Utils.castView(view, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    editLayoutView = view;
    // The anonymous listener captures the final target parameter, so while it stays attached the
    // view keeps the fragment reachable; unbind detaches it for that reason. Many views share
    // onViewClicked, so the passed view v is what lets the handler tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit, "field 'dateEditTV'", TextView.class);
    // The field name and the id differ here (aptDateEditTV against date_edit_5); error messages
    // use the field name.
    target.aptDateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit_5, "field 'aptDateEditTV'", TextView.class);
    target.contactNoEditTV = Utils.findRequiredViewAsType(source, R.id.contact_number_et, "field 'contactNoEditTV'", TextView.class);
    target.pickFromEditTV = Utils.findRequiredViewAsType(source, R.id.pick_from_edit, "field 'pickFromEditTV'", TextView.class);
    target.dropEditTV = Utils.findRequiredViewAsType(source, R.id.drop_to_edit, "field 'dropEditTV'", TextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", FontTextView.class);
    target.notes_lable2 = Utils.findRequiredViewAsType(source, R.id.notes_lable2, "field 'notes_lable2'", FontTextView.class);
    target.layout_1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout_1'", LinearLayout.class);
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
    // castView to FontButton succeeds only if the inflated view is a FontButton or a subclass of
    // it; a plain Button under this id would throw.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A LinearLayout is made clickable here, so taps anywhere inside the error container reach
    // onViewClicked unless a child consumes them.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'errorView' and method 'onViewClicked'");
    target.errorView = Utils.castView(view, R.id.error_view, "field 'errorView'", LinearLayout.class);
    errorViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontTextView.class);
    target.tripId = Utils.findRequiredViewAsType(source, R.id.trip_Id, "field 'tripId'", FontTextView.class);
    target.pickFrom = Utils.findRequiredViewAsType(source, R.id.pick_from, "field 'pickFrom'", FontTextView.class);
    target.dropTo = Utils.findRequiredViewAsType(source, R.id.drop_to, "field 'dropTo'", FontTextView.class);
    target.appointmentTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'appointmentTime'", FontTextView.class);
    target.typeId = Utils.findRequiredViewAsType(source, R.id.type_id, "field 'typeId'", ImageView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeView'", FontTextView.class);
    // The field keeps the id's underscore spelling while its kept view is named
    // phoneContainerView; both refer to the same object.
    view = Utils.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onViewClicked'");
    target.phone_container = Utils.castView(view, R.id.phone_container, "field 'phone_container'", RelativeLayout.class);
    phoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_container, "field 'smartContainer' and method 'onViewClicked'");
    target.smartContainer = Utils.castView(view, R.id.smart_container, "field 'smartContainer'", RelativeLayout.class);
    smartContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", FontTextView.class);
    target.con = Utils.findRequiredViewAsType(source, R.id.con, "field 'con'", FontTextView.class);
    target.smartPhone = Utils.findRequiredViewAsType(source, R.id.smart_phone, "field 'smartPhone'", FontTextView.class);
    target.amountCoPay = Utils.findRequiredViewAsType(source, R.id.amount_co_pay, "field 'amountCoPay'", FontTextView.class);
    target.notes_text = Utils.findRequiredViewAsType(source, R.id.notes_text, "field 'notes_text'", FontTextView.class);
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", LinearLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", FontTextView.class);
    // okay and cancel are both plain Buttons bound to the shared handler, so the handler must
    // distinguish them by the clicked view.
    view = Utils.findRequiredView(source, R.id.okay, "field 'okay' and method 'onViewClicked'");
    target.okay = Utils.castView(view, R.id.okay, "field 'okay'", Button.class);
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // buttonLayout is bound for field access only and gets no listener, so nothing is kept for it
    // in this binder.
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.detals, "field 'detals' and method 'onViewClicked'");
    target.detals = Utils.castView(view, R.id.detals, "field 'detals'", FontTextView.class);
    detalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mapBtn is a text view used as a click target; its listener fires only through the shared
    // debouncing mechanism.
    view = Utils.findRequiredView(source, R.id.map_btn, "field 'mapBtn' and method 'onViewClicked'");
    target.mapBtn = Utils.castView(view, R.id.map_btn, "field 'mapBtn'", FontTextView.class);
    mapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scrollView and mapView are bound without listeners, so unbind only nulls these fragment
    // fields.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reassign, "field 'reassign' and method 'onViewClicked'");
    target.reassign = Utils.castView(view, R.id.reassign, "field 'reassign'", Button.class);
    reassignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // myLocation is bound as an ImageButton. Its listener differs from every other listener in
    // this constructor.
    view = Utils.findRequiredView(source, R.id.my_location, "field 'myLocation' and method 'onViewClicked'");
    target.myLocation = Utils.castView(view, R.id.my_location, "field 'myLocation'", ImageButton.class);
    myLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the no-argument onViewClicked overload and drops v, so that handler cannot
        // see which view was tapped.
        target.onViewClicked();
      }
    });
    target.distanceTV = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTV'", TextView.class);
    // ratesLayout comes from the id topfields; code that finds it by id must use that name.
    target.ratesLayout = Utils.findRequiredViewAsType(source, R.id.topfields, "field 'ratesLayout'", LinearLayout.class);
    // brokerRate and driverRate must be FontEditText instances in the layout, or the cast inside
    // findRequiredViewAsType throws.
    target.brokerRate = Utils.findRequiredViewAsType(source, R.id.broker_rate, "field 'brokerRate'", FontEditText.class);
    target.driverRate = Utils.findRequiredViewAsType(source, R.id.driver_rate, "field 'driverRate'", FontEditText.class);
    target.contact_no_text = Utils.findRequiredViewAsType(source, R.id.contact_no_text, "field 'contact_no_text'", FontTextView.class);
    target.driver_rate_text = Utils.findRequiredViewAsType(source, R.id.driver_rate_text, "field 'driver_rate_text'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.notify1, "field 'notify1' and method 'onViewClicked'");
    target.notify1 = Utils.castView(view, R.id.notify1, "field 'notify1'", FontTextView.class);
    notify1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // unable_to_load_text sits between the two notify bindings. The order of bindings affects only
    // which missing id is reported first when lookups fail.
    target.unable_to_load_text = Utils.findRequiredViewAsType(source, R.id.unable_to_load_text, "field 'unable_to_load_text'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.notify2, "field 'notify2' and method 'onViewClicked'");
    target.notify2 = Utils.castView(view, R.id.notify2, "field 'notify2'", FontTextView.class);
    notify2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.brokerTV = Utils.findRequiredViewAsType(source, R.id.broker_tv, "field 'brokerTV'", FontTextView.class);
    // getEta is a RelativeLayout used as a button. The eta text and etaProgress bar bound after it
    // receive no listener of their own.
    view = Utils.findRequiredView(source, R.id.get_eta, "field 'getEta' and method 'onViewClicked'");
    target.getEta = Utils.castView(view, R.id.get_eta, "field 'getEta'", RelativeLayout.class);
    getEtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.eta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'eta'", TextView.class);
    target.etaProgress = Utils.findRequiredViewAsType(source, R.id.eta_progress, "field 'etaProgress'", ProgressBar.class);
    // editNotes is bound from the id notes, while the clickable edit_note view goes to
    // editNoteBtn; the two ids are close but separate.
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_note, "field 'editNoteBtn' and method 'onViewClicked'");
    target.editNoteBtn = Utils.castView(view, R.id.edit_note, "field 'editNoteBtn'", TextView.class);
    editNoteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editNotesLayout = Utils.findRequiredViewAsType(source, R.id.edit_notes_layout, "field 'editNotesLayout'", RelativeLayout.class);
    // companyNotesET is an EditText with no listener. Edits to it are read through the field, not
    // reported by this binder.
    target.companyNotesET = Utils.findRequiredViewAsType(source, R.id.company_notes, "field 'companyNotesET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearNotesBtn' and method 'onViewClicked'");
    target.clearNotesBtn = Utils.castView(view, R.id.clear_btn, "field 'clearNotesBtn'", TextView.class);
    clearNotesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateNotesBtn' and method 'onViewClicked'");
    target.updateNotesBtn = Utils.castView(view, R.id.update_btn, "field 'updateNotesBtn'", Button.class);
    updateNotesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_edit_btn, "field 'closeEditBtn' and method 'onViewClicked'");
    target.closeEditBtn = Utils.castView(view, R.id.close_edit_btn, "field 'closeEditBtn'", ImageView.class);
    closeEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // im1 and im2 become fragment fields with listeners. The click-only pickup_navigate and
    // dropoff_navigate bindings further down send clicks to the same handler, so four views share
    // these two roles and only the view id separates them.
    view = Utils.findRequiredView(source, R.id.im1, "field 'pickupNavigate' and method 'onViewClicked'");
    target.pickupNavigate = Utils.castView(view, R.id.im1, "field 'pickupNavigate'", ImageView.class);
    pickupNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im2, "field 'dropoffNavigate' and method 'onViewClicked'");
    target.dropoffNavigate = Utils.castView(view, R.id.im2, "field 'dropoffNavigate'", ImageView.class);
    dropoffNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // escortsTV and confirmLayout are field-only bindings, and unbind nulls them like the rest.
    target.escortsTV = Utils.findRequiredViewAsType(source, R.id.escorts_tv, "field 'escortsTV'", TextView.class);
    target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'confirmLayout'", LinearLayout.class);
    // The description names only the method because no fragment field receives this view. The
    // binder's own field is its only stored reference, and unbind needs it to detach the listener.
    view = Utils.findRequiredView(source, R.id.pickup_navigate, "method 'onViewClicked'");
    pickupNavigateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dropoff_navigate, "method 'onViewClicked'");
    dropoffNavigateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // time_card and time_card_5 are click-only as well; the fragment reaches them only through the
    // view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.time_card, "method 'onViewClicked'");
    timeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_card_5, "method 'onViewClicked'");
    timeCard5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // pickup_card and drop_edit_card follow the same click-only pattern and close the
    // constructor's list of bindings.
    view = Utils.findRequiredView(source, R.id.pickup_card, "method 'onViewClicked'");
    pickupCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_edit_card, "method 'onViewClicked'");
    dropEditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a second call hits the
    // throw even if this call fails midway.
    AssignTripDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field the constructor assigned means the fragment object no longer
    // references any view from this tree after unbind.
    target.date = null;
    target.time_layout = null;
    target.editLayout = null;
    target.dateEditTV = null;
    target.aptDateEditTV = null;
    target.contactNoEditTV = null;
    target.pickFromEditTV = null;
    target.dropEditTV = null;
    target.notes_lable = null;
    target.notes_lable2 = null;
    target.layout_1 = null;
    target.layout_2 = null;
    target.done = null;
    target.errorView = null;
    target.name = null;
    target.tripId = null;
    target.pickFrom = null;
    target.dropTo = null;
    target.appointmentTime = null;
    target.typeId = null;
    target.typeView = null;
    target.phone_container = null;
    target.smartContainer = null;
    target.phone = null;
    target.con = null;
    target.smartPhone = null;
    target.amountCoPay = null;
    target.notes_text = null;
    target.itemsContainer = null;
    target.note = null;
    target.okay = null;
    target.cancel = null;
    target.buttonLayout = null;
    target.detals = null;
    target.mapBtn = null;
    target.scrollView = null;
    target.mapView = null;
    target.reassign = null;
    target.myLocation = null;
    target.distanceTV = null;
    target.ratesLayout = null;
    target.brokerRate = null;
    target.driverRate = null;
    target.contact_no_text = null;
    target.driver_rate_text = null;
    target.notify1 = null;
    target.unable_to_load_text = null;
    target.notify2 = null;
    target.brokerTV = null;
    target.getEta = null;
    target.eta = null;
    target.etaProgress = null;
    target.editNotes = null;
    target.editNoteBtn = null;
    target.editNotesLayout = null;
    target.companyNotesET = null;
    target.clearNotesBtn = null;
    target.updateNotesBtn = null;
    target.closeEditBtn = null;
    target.pickupNavigate = null;
    target.dropoffNavigate = null;
    target.escortsTV = null;
    target.confirmLayout = null;

    // Each listener holds the fragment through its captured target, so it is detached before the
    // kept reference is dropped. Without this, the old views would keep the fragment reachable.
    editLayoutView.setOnClickListener(null);
    editLayoutView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    errorViewView.setOnClickListener(null);
    errorViewView = null;
    phoneContainerView.setOnClickListener(null);
    phoneContainerView = null;
    smartContainerView.setOnClickListener(null);
    smartContainerView = null;
    okayView.setOnClickListener(null);
    okayView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    detalsView.setOnClickListener(null);
    detalsView = null;
    mapBtnView.setOnClickListener(null);
    mapBtnView = null;
    reassignView.setOnClickListener(null);
    reassignView = null;
    // myLocation's listener is cleared the same way even though it calls the no-argument handler.
    myLocationView.setOnClickListener(null);
    myLocationView = null;
    notify1View.setOnClickListener(null);
    notify1View = null;
    notify2View.setOnClickListener(null);
    notify2View = null;
    getEtaView.setOnClickListener(null);
    getEtaView = null;
    editNoteBtnView.setOnClickListener(null);
    editNoteBtnView = null;
    clearNotesBtnView.setOnClickListener(null);
    clearNotesBtnView = null;
    updateNotesBtnView.setOnClickListener(null);
    updateNotesBtnView = null;
    closeEditBtnView.setOnClickListener(null);
    closeEditBtnView = null;
    pickupNavigateView.setOnClickListener(null);
    pickupNavigateView = null;
    dropoffNavigateView.setOnClickListener(null);
    dropoffNavigateView = null;
    // These four click-only views have no fragment field, so this is the only place their
    // listeners are removed.
    pickupNavigateButtonView.setOnClickListener(null);
    pickupNavigateButtonView = null;
    dropoffNavigateButtonView.setOnClickListener(null);
    dropoffNavigateButtonView = null;
    timeCardView.setOnClickListener(null);
    timeCardView = null;
    timeCard5View.setOnClickListener(null);
    timeCard5View = null;
    pickupCardView.setOnClickListener(null);
    pickupCardView = null;
    dropEditCardView.setOnClickListener(null);
    dropEditCardView = null;
  }
}
