/*
 * Wires the views of an inflated marketplace trip-details layout into a MarketplaceDetailsFragment
 * and routes their taps to it, in the shape ButterKnife generates for @BindView and @OnClick. The
 * constructor looks up each view by resource id, casts it to the type of the matching fragment
 * field, and assigns it to that field. For each clickable view it also keeps the view in a private
 * field and installs a debouncing listener that calls the fragment's onViewClicked. unbind
 * reverses this: it nulls every fragment field, detaches every listener and drops this object's
 * own references, and it may run only once per binding.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

/**
 * One instance exists per bound layout. Its lifetime runs from the constructor to a single unbind
 * call, after which the instance cannot be reused.
 */
public class MarketplaceDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. unbind sets it to null, and later unbind calls use that null
   * to detect that the bindings were already cleared.
   */
  private MarketplaceDetailsFragment target;

  /**
   * Each of these fields keeps one view that received a click listener, so unbind can remove that
   * listener later. The five layout views near the end of the constructor have no field on the
   * fragment, so these private fields hold the only reference this class keeps to them.
   */
  private View dateClikedView;
  private View phoneContainerClickedView;
  private View smartContainerClickedView;
  private View okayClickedView;
  private View detalsClickedView;
  private View mapBtnClickedView;
  private View myLocationClickedView;
  private View getEtaClickedView;
  private View billerNotesClickedView;
  private View editOdometerLayoutClickedView;
  private View updateSignClickedView;
  private View editNoteBtnClickedView;
  private View clearNotesBtnClickedView;
  private View updateNotesBtnClickedView;
  private View closeEditBtnClickedView;
  private View notify1ClickedView;
  private View notify2ClickedView;
  private View pickupNavigateClickedView;
  private View dropoffNavigateClickedView;
  private View sendInvoiceClickedView;
  private View cloneTripClickedView;
  private View pickupNavigateLayoutClickedView;
  private View dropoffLayoutClickedView;
  private View beginLayoutClickedView;
  private View startLayoutClickedView;
  private View stopLayoutClickedView;

  /**
   * Runs every lookup in order against source, which must be the root of the inflated layout. A
   * single missing id or a wrong view type throws during the lookup, so the fragment ends up with
   * only some fields filled. Any change to the layout XML or to a field type must therefore be
   * matched here.
   */
  public MarketplaceDetailsFragment_ViewBinding(final MarketplaceDetailsFragment target,
      View source) {
    this.target = target;

    // Reused for each lookup that needs both a cast field and a click listener, so the same View
    // reference can be stored, cast and given a listener.
    View view;
    // findRequiredView throws an exception that quotes the description string when the id is not
    // under source. The string names both the field and the method so the error message points at
    // the binding that failed.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewClicked'");
    // castView checks the found view against FontTextView and fails with the "field 'date'" text
    // if the layout declares another class there.
    target.date = Utils.castView(view, R.id.date, "field 'date'", FontTextView.class);
    // Kept so unbind can clear this listener. The fragment's own date field is nulled separately,
    // so that field cannot be used for this.
    dateClikedView = view;
    // DebouncingOnClickListener drops further taps that arrive before it re-enables itself, so a
    // quick double tap runs doClick only once. The anonymous class captures target, which is why
    // unbind has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tap on the shared handler passes the clicked view. onViewClicked has to tell the
        // views apart by that view, most likely by its id.
        target.onViewClicked(p0);
      }
    });
    // Views that are only displayed are found and cast in one call, with no listener and no
    // private field to clean up.
    target.appointmentTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'appointmentTime'", FontTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontTextView.class);
    target.tripId = Utils.findRequiredViewAsType(source, R.id.trip_Id, "field 'tripId'", FontTextView.class);
    target.odomerter_lable = Utils.findRequiredViewAsType(source, R.id.odomerter_lable, "field 'odomerter_lable'", FontTextView.class);
    target.ttv11 = Utils.findRequiredViewAsType(source, R.id.ttv11, "field 'ttv11'", FontTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FontTextView.class);
    target.member_veri_txt = Utils.findRequiredViewAsType(source, R.id.member_veri_txt, "field 'member_veri_txt'", FontTextView.class);
    target.ttv1 = Utils.findRequiredViewAsType(source, R.id.ttv1, "field 'ttv1'", FontTextView.class);
    target.ttv22 = Utils.findRequiredViewAsType(source, R.id.ttv22, "field 'ttv22'", FontTextView.class);
    target.ttv2 = Utils.findRequiredViewAsType(source, R.id.ttv2, "field 'ttv2'", FontTextView.class);
    target.ttv4 = Utils.findRequiredViewAsType(source, R.id.ttv4, "field 'ttv4'", FontTextView.class);
    target.ttv33 = Utils.findRequiredViewAsType(source, R.id.ttv33, "field 'ttv33'", FontTextView.class);
    target.ttv3 = Utils.findRequiredViewAsType(source, R.id.ttv3, "field 'ttv3'", FontTextView.class);
    target.ttv44 = Utils.findRequiredViewAsType(source, R.id.ttv44, "field 'ttv44'", FontTextView.class);
    target.clone_trip_text = Utils.findRequiredViewAsType(source, R.id.clone_trip_text, "field 'clone_trip_text'", FontTextView.class);
    target.pickFrom = Utils.findRequiredViewAsType(source, R.id.pick_from, "field 'pickFrom'", FontTextView.class);
    target.dropTo = Utils.findRequiredViewAsType(source, R.id.drop_to, "field 'dropTo'", FontTextView.class);
    // The distance view is bound as a plain TextView, unlike most neighbouring labels, and the
    // layout must declare a class compatible with it or the cast fails.
    target.distanceTV = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTV'", TextView.class);
    target.typeId = Utils.findRequiredViewAsType(source, R.id.type_id, "field 'typeId'", ImageView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeView'", FontTextView.class);
    target.con = Utils.findRequiredViewAsType(source, R.id.con, "field 'con'", FontTextView.class);
    // The whole phone RelativeLayout is bound as the tap target, not just the phone text view
    // bound further down.
    view = Utils.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onViewClicked'");
    target.phone_container = Utils.castView(view, R.id.phone_container, "field 'phone_container'", RelativeLayout.class);
    phoneContainerClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same pattern is used for the smart-phone container. Its text is bound separately, below,
    // as smartPhone.
    view = Utils.findRequiredView(source, R.id.smart_container, "field 'smartContainer' and method 'onViewClicked'");
    target.smartContainer = Utils.castView(view, R.id.smart_container, "field 'smartContainer'", RelativeLayout.class);
    smartContainerClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // itemsContainer is a LinearLayout bound without a listener. Any rows placed inside it are
    // handled by the fragment, not by this binding.
    target.amountCoPay = Utils.findRequiredViewAsType(source, R.id.amount_co_pay, "field 'amountCoPay'", FontTextView.class);
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", LinearLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", FontTextView.class);
    target.signature_text = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signature_text'", FontTextView.class);
    // okay is bound as a Button and forwards to onViewClicked, like the other clickable views.
    view = Utils.findRequiredView(source, R.id.okay, "field 'okay' and method 'onViewClicked'");
    target.okay = Utils.castView(view, R.id.okay, "field 'okay'", Button.class);
    okayClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two bindings hold the phone text views that sit inside the clickable containers bound
    // above.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", FontTextView.class);
    target.smartPhone = Utils.findRequiredViewAsType(source, R.id.smart_phone, "field 'smartPhone'", FontTextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
    target.button_layout1 = Utils.findRequiredViewAsType(source, R.id.button_layout1, "field 'button_layout1'", LinearLayout.class);
    // detals is bound as a FontTextView that also acts as a button. Its id and field share that
    // spelling, and both must stay in step with the layout.
    view = Utils.findRequiredView(source, R.id.detals, "field 'detals' and method 'onViewClicked'");
    target.detals = Utils.castView(view, R.id.detals, "field 'detals'", FontTextView.class);
    detalsClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mapBtn is a FontTextView that forwards its taps to the shared handler.
    view = Utils.findRequiredView(source, R.id.map_btn, "field 'mapBtn' and method 'onViewClicked'");
    target.mapBtn = Utils.castView(view, R.id.map_btn, "field 'mapBtn'", FontTextView.class);
    mapBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll view and map container are bound for display control only and take no listener
    // here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", RelativeLayout.class);
    // myLocation is an ImageButton whose tap is wired differently from the others, as shown in the
    // listener below.
    view = Utils.findRequiredView(source, R.id.my_location, "field 'myLocation' and method 'onViewClicked'");
    target.myLocation = Utils.castView(view, R.id.my_location, "field 'myLocation'", ImageButton.class);
    myLocationClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener calls the no-argument onViewClicked overload and drops p0, so the fragment
        // cannot tell from the call which view was tapped. Switching it to pass p0 would send the
        // tap to the shared handler instead.
        target.onViewClicked();
      }
    });
    // The ETA row is a RelativeLayout bound as a tap target. The eta text and its progress bar are
    // bound right after it as separate fields.
    view = Utils.findRequiredView(source, R.id.get_eta, "field 'getEta' and method 'onViewClicked'");
    target.getEta = Utils.castView(view, R.id.get_eta, "field 'getEta'", RelativeLayout.class);
    getEtaClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // eta and etaProgress are display-only, and the fragment can switch between them while an
    // estimate is loading.
    target.eta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'eta'", TextView.class);
    target.etaProgress = Utils.findRequiredViewAsType(source, R.id.eta_progress, "field 'etaProgress'", ProgressBar.class);
    // Each odometer reading has a FontTextView for its value and an ImageView for its edit icon.
    // The icons take no listener here, and taps reach the handler through the begin, start and
    // stop layouts bound at the end.
    target.beginOdomerter = Utils.findRequiredViewAsType(source, R.id.begin_odomerter, "field 'beginOdomerter'", FontTextView.class);
    target.editBeginOdomerterIcon = Utils.findRequiredViewAsType(source, R.id.edit_begin_odomerter_icon, "field 'editBeginOdomerterIcon'", ImageView.class);
    target.startOdomerter = Utils.findRequiredViewAsType(source, R.id.start_odomerter, "field 'startOdomerter'", FontTextView.class);
    target.total_fare = Utils.findRequiredViewAsType(source, R.id.total_fare, "field 'total_fare'", FontTextView.class);
    target.reason_textt = Utils.findRequiredViewAsType(source, R.id.reason_textt, "field 'reason_textt'", FontTextView.class);
    target.job_time = Utils.findRequiredViewAsType(source, R.id.job_time, "field 'job_time'", FontTextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", FontTextView.class);
    target.notes_textt = Utils.findRequiredViewAsType(source, R.id.notes_textt, "field 'notes_textt'", FontTextView.class);
    target.editStartOdomerterIcon = Utils.findRequiredViewAsType(source, R.id.edit_start_odomerter_icon, "field 'editStartOdomerterIcon'", ImageView.class);
    target.stopOdomerter = Utils.findRequiredViewAsType(source, R.id.stop_odomerter, "field 'stopOdomerter'", FontTextView.class);
    target.editStopOdomerterIcon = Utils.findRequiredViewAsType(source, R.id.edit_stop_odomerter_icon, "field 'editStopOdomerterIcon'", ImageView.class);
    target.odometerLayout = Utils.findRequiredViewAsType(source, R.id.odometer_layout, "field 'odometerLayout'", LinearLayout.class);
    // These timestamp views are bound as plain TextViews.
    target.beginAt = Utils.findRequiredViewAsType(source, R.id.begin_at, "field 'beginAt'", TextView.class);
    target.onSceneAt = Utils.findRequiredViewAsType(source, R.id.onscene_at, "field 'onSceneAt'", TextView.class);
    target.startedAt = Utils.findRequiredViewAsType(source, R.id.start_at, "field 'startedAt'", TextView.class);
    target.endedAt = Utils.findRequiredViewAsType(source, R.id.end_at, "field 'endedAt'", TextView.class);
    // The id spelling cencelled_at differs from the field name cancelledAt. Only the id has to
    // match the layout.
    target.cancelledAt = Utils.findRequiredViewAsType(source, R.id.cencelled_at, "field 'cancelledAt'", TextView.class);
    target.timesLayout = Utils.findRequiredViewAsType(source, R.id.times_layout, "field 'timesLayout'", LinearLayout.class);
    // billerNotes is a Button that forwards to the shared handler.
    view = Utils.findRequiredView(source, R.id.biller_notes, "field 'billerNotes' and method 'onViewClicked'");
    target.billerNotes = Utils.castView(view, R.id.biller_notes, "field 'billerNotes'", Button.class);
    billerNotesClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jobStatusDate = Utils.findRequiredViewAsType(source, R.id.job_status_date, "field 'jobStatusDate'", TextView.class);
    // The odometer edit area is a RelativeLayout bound both as a field and as a tap target.
    view = Utils.findRequiredView(source, R.id.edit_odometer_layout, "field 'edit_odometer_layout' and method 'onViewClicked'");
    target.edit_odometer_layout = Utils.castView(view, R.id.edit_odometer_layout, "field 'edit_odometer_layout'", RelativeLayout.class);
    editOdometerLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
    target.cancelReason = Utils.findRequiredViewAsType(source, R.id.cancel_reason, "field 'cancelReason'", TextView.class);
    // The signature container is bound as a CardView from the signature_layout_card id, and the
    // layout must declare a CardView or a subclass of it there.
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signature_layout_card, "field 'signatureLayout'", CardView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", ImageView.class);
    // updateSign is a TextView that acts as a button and forwards to the shared handler.
    view = Utils.findRequiredView(source, R.id.update_sign, "field 'updateSign' and method 'onViewClicked'");
    target.updateSign = Utils.castView(view, R.id.update_sign, "field 'updateSign'", TextView.class);
    updateSignClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // editNoteBtn is bound to the edit_note id. It is a TextView used as a button.
    view = Utils.findRequiredView(source, R.id.edit_note, "field 'editNoteBtn' and method 'onViewClicked'");
    target.editNoteBtn = Utils.castView(view, R.id.edit_note, "field 'editNoteBtn'", TextView.class);
    editNoteBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The note editing panel and its EditText are bound without listeners. The clear, update and
    // close controls bound next act on them through onViewClicked.
    target.editNotesLayout = Utils.findRequiredViewAsType(source, R.id.edit_notes_layout, "field 'editNotesLayout'", RelativeLayout.class);
    target.companyNotesET = Utils.findRequiredViewAsType(source, R.id.company_notes, "field 'companyNotesET'", EditText.class);
    // clearNotesBtn comes from the generic clear_btn id and is a TextView that forwards to the
    // shared handler.
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearNotesBtn' and method 'onViewClicked'");
    target.clearNotesBtn = Utils.castView(view, R.id.clear_btn, "field 'clearNotesBtn'", TextView.class);
    clearNotesBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // updateNotesBtn comes from update_btn. Unlike the clear control beside it, it is cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateNotesBtn' and method 'onViewClicked'");
    target.updateNotesBtn = Utils.castView(view, R.id.update_btn, "field 'updateNotesBtn'", Button.class);
    updateNotesBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close control is an ImageView that acts as a button.
    view = Utils.findRequiredView(source, R.id.close_edit_btn, "field 'closeEditBtn' and method 'onViewClicked'");
    target.closeEditBtn = Utils.castView(view, R.id.close_edit_btn, "field 'closeEditBtn'", ImageView.class);
    closeEditBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // notify1 and notify2 are two TextViews that share the same handler, so onViewClicked must
    // separate them by view.
    view = Utils.findRequiredView(source, R.id.notify1, "field 'notify1' and method 'onViewClicked'");
    target.notify1 = Utils.castView(view, R.id.notify1, "field 'notify1'", TextView.class);
    notify1ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify2, "field 'notify2' and method 'onViewClicked'");
    target.notify2 = Utils.castView(view, R.id.notify2, "field 'notify2'", TextView.class);
    notify2ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cancelledTag is an image bound for display only.
    target.cancelledTag = Utils.findRequiredViewAsType(source, R.id.cancelled_tag, "field 'cancelledTag'", ImageView.class);
    // The im1 id is bound to the pickupNavigate field. The pickup_navigate layout bound near the
    // end is a different view that has a listener but no field.
    view = Utils.findRequiredView(source, R.id.im1, "field 'pickupNavigate' and method 'onViewClicked'");
    target.pickupNavigate = Utils.castView(view, R.id.im1, "field 'pickupNavigate'", ImageView.class);
    pickupNavigateClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // In the same way, im2 feeds the dropoffNavigate field and is separate from the dropoff_layout
    // view bound later.
    view = Utils.findRequiredView(source, R.id.im2, "field 'dropoffNavigate' and method 'onViewClicked'");
    target.dropoffNavigate = Utils.castView(view, R.id.im2, "field 'dropoffNavigate'", ImageView.class);
    dropoffNavigateClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // escortsTV and confirmLayout are display-only bindings.
    target.escortsTV = Utils.findRequiredViewAsType(source, R.id.escorts_tv, "field 'escortsTV'", TextView.class);
    target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'confirmLayout'", LinearLayout.class);
    // sendInvoice is a Button that forwards to the shared handler.
    view = Utils.findRequiredView(source, R.id.sendInvoice, "field 'sendInvoice' and method 'onViewClicked'");
    target.sendInvoice = Utils.castView(view, R.id.sendInvoice, "field 'sendInvoice'", Button.class);
    sendInvoiceClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // clone_trip_old is bound as a field only and gets no listener here. Taps on it reach the
    // fragment only through code the fragment adds itself.
    target.clone_trip_old = Utils.findRequiredViewAsType(source, R.id.clone_trip_old, "field 'clone_trip_old'", Button.class);
    // The clickable clone control is the LinearLayout with id clone_trip, bound to the cloneTrip
    // field.
    view = Utils.findRequiredView(source, R.id.clone_trip, "field 'cloneTrip' and method 'onViewClicked'");
    target.cloneTrip = Utils.castView(view, R.id.clone_trip, "field 'cloneTrip'", LinearLayout.class);
    cloneTripClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The verification layout, the snapshot list, its progress bar and pdfBtn are display-only
    // bindings. Any adapter or click handling for the list or the PDF control is left to the
    // fragment.
    target.memberVerificationLayout = Utils.findRequiredViewAsType(source, R.id.memberVerificationLayout, "field 'memberVerificationLayout'", LinearLayout.class);
    target.recyclerViewSnaps = Utils.findRequiredViewAsType(source, R.id.recyclerViewSnaps, "field 'recyclerViewSnaps'", RecyclerView.class);
    target.snapsProgress = Utils.findRequiredViewAsType(source, R.id.snapsProgress, "field 'snapsProgress'", ProgressBar.class);
    target.pdfBtn = Utils.findRequiredViewAsType(source, R.id.pdf_btn, "field 'pdfBtn'", LinearLayout.class);
    // The description names only the method because no fragment field receives this view. The
    // private field is its only reference here, and it exists so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.pickup_navigate, "method 'onViewClicked'");
    pickupNavigateLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The dropoff layout is bound for its click only and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.dropoff_layout, "method 'onViewClicked'");
    dropoffLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The begin odometer layout is bound for its click only.
    view = Utils.findRequiredView(source, R.id.begin_layout, "method 'onViewClicked'");
    beginLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start odometer layout is bound for its click only.
    view = Utils.findRequiredView(source, R.id.start_layout, "method 'onViewClicked'");
    startLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The stop odometer layout is bound for its click only.
    view = Utils.findRequiredView(source, R.id.stop_layout, "method 'onViewClicked'");
    stopLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws IllegalStateException, because the first call leaves
   * target null. Callers must invoke it exactly once, typically when the fragment's view is
   * destroyed.
   */
  @Override
  public void unbind() {
    // A local copy is taken so this.target can be cleared before the fields are, which marks the
    // binding as spent even if a later step throws.
    MarketplaceDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the fragment keeps no references to views
    // after its layout is gone. Any field added to the constructor needs a matching line here.
    target.date = null;
    target.appointmentTime = null;
    target.name = null;
    target.tripId = null;
    target.odomerter_lable = null;
    target.ttv11 = null;
    target.content = null;
    target.member_veri_txt = null;
    target.ttv1 = null;
    target.ttv22 = null;
    target.ttv2 = null;
    target.ttv4 = null;
    target.ttv33 = null;
    target.ttv3 = null;
    target.ttv44 = null;
    target.clone_trip_text = null;
    target.pickFrom = null;
    target.dropTo = null;
    target.distanceTV = null;
    target.typeId = null;
    target.typeView = null;
    target.con = null;
    target.phone_container = null;
    target.smartContainer = null;
    target.amountCoPay = null;
    target.itemsContainer = null;
    target.note = null;
    target.signature_text = null;
    target.okay = null;
    target.phone = null;
    target.smartPhone = null;
    target.buttonLayout = null;
    target.button_layout1 = null;
    target.detals = null;
    target.mapBtn = null;
    target.scrollView = null;
    target.mapView = null;
    target.myLocation = null;
    target.getEta = null;
    target.eta = null;
    target.etaProgress = null;
    target.beginOdomerter = null;
    target.editBeginOdomerterIcon = null;
    target.startOdomerter = null;
    target.total_fare = null;
    target.reason_textt = null;
    target.job_time = null;
    target.notes_lable = null;
    target.notes_textt = null;
    target.editStartOdomerterIcon = null;
    target.stopOdomerter = null;
    target.editStopOdomerterIcon = null;
    target.odometerLayout = null;
    target.beginAt = null;
    target.onSceneAt = null;
    target.startedAt = null;
    target.endedAt = null;
    target.cancelledAt = null;
    target.timesLayout = null;
    target.billerNotes = null;
    target.jobStatusDate = null;
    target.edit_odometer_layout = null;
    target.cancelLayout = null;
    target.cancelReason = null;
    target.signatureLayout = null;
    target.signature = null;
    target.updateSign = null;
    target.editNoteBtn = null;
    target.editNotesLayout = null;
    target.companyNotesET = null;
    target.clearNotesBtn = null;
    target.updateNotesBtn = null;
    target.closeEditBtn = null;
    target.notify1 = null;
    target.notify2 = null;
    target.cancelledTag = null;
    target.pickupNavigate = null;
    target.dropoffNavigate = null;
    target.escortsTV = null;
    target.confirmLayout = null;
    target.sendInvoice = null;
    target.clone_trip_old = null;
    target.cloneTrip = null;
    target.memberVerificationLayout = null;
    target.recyclerViewSnaps = null;
    target.snapsProgress = null;
    target.pdfBtn = null;

    // Removing each listener breaks the chain from the view to the anonymous listener to the
    // fragment. Without this step a view that outlives the binding would keep the fragment
    // reachable and could still deliver taps to it.
    dateClikedView.setOnClickListener(null);
    dateClikedView = null;
    phoneContainerClickedView.setOnClickListener(null);
    phoneContainerClickedView = null;
    smartContainerClickedView.setOnClickListener(null);
    smartContainerClickedView = null;
    okayClickedView.setOnClickListener(null);
    okayClickedView = null;
    detalsClickedView.setOnClickListener(null);
    detalsClickedView = null;
    mapBtnClickedView.setOnClickListener(null);
    mapBtnClickedView = null;
    // The myLocation listener is cleared in the same way as the others, even though it calls the
    // no-argument handler.
    myLocationClickedView.setOnClickListener(null);
    myLocationClickedView = null;
    getEtaClickedView.setOnClickListener(null);
    getEtaClickedView = null;
    billerNotesClickedView.setOnClickListener(null);
    billerNotesClickedView = null;
    editOdometerLayoutClickedView.setOnClickListener(null);
    editOdometerLayoutClickedView = null;
    updateSignClickedView.setOnClickListener(null);
    updateSignClickedView = null;
    editNoteBtnClickedView.setOnClickListener(null);
    editNoteBtnClickedView = null;
    clearNotesBtnClickedView.setOnClickListener(null);
    clearNotesBtnClickedView = null;
    updateNotesBtnClickedView.setOnClickListener(null);
    updateNotesBtnClickedView = null;
    closeEditBtnClickedView.setOnClickListener(null);
    closeEditBtnClickedView = null;
    notify1ClickedView.setOnClickListener(null);
    notify1ClickedView = null;
    notify2ClickedView.setOnClickListener(null);
    notify2ClickedView = null;
    pickupNavigateClickedView.setOnClickListener(null);
    pickupNavigateClickedView = null;
    dropoffNavigateClickedView.setOnClickListener(null);
    dropoffNavigateClickedView = null;
    sendInvoiceClickedView.setOnClickListener(null);
    sendInvoiceClickedView = null;
    cloneTripClickedView.setOnClickListener(null);
    cloneTripClickedView = null;
    // The five click-only layouts are released here. Since the fragment holds no field for them,
    // these private fields are the only way to reach their listeners.
    pickupNavigateLayoutClickedView.setOnClickListener(null);
    pickupNavigateLayoutClickedView = null;
    dropoffLayoutClickedView.setOnClickListener(null);
    dropoffLayoutClickedView = null;
    beginLayoutClickedView.setOnClickListener(null);
    beginLayoutClickedView = null;
    startLayoutClickedView.setOnClickListener(null);
    startLayoutClickedView = null;
    // After this line the object holds no views and no target, and only a new binding can reattach
    // the fragment.
    stopLayoutClickedView.setOnClickListener(null);
    stopLayoutClickedView = null;
  }
}
