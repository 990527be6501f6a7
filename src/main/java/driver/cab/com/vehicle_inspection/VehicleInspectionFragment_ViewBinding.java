/*
 * Connects a VehicleInspectionFragment to the views of an already inflated layout. The constructor
 * looks up each required view by id under the source view, casts it to its declared type and
 * stores it in a field of the fragment. For eleven of those views it also attaches a debounced
 * click listener that forwards to the fragment's onViewClicked, and keeps the uncast view in a
 * private field here. unbind must follow construction exactly once: it nulls every fragment field
 * the constructor set, detaches the eleven listeners and drops the kept views, and a second call
 * throws IllegalStateException.
 */
package driver.cab.com.vehicle_inspection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

/**
 * Implements Unbinder so the fragment's owner can release every binding with one call; an instance
 * refers to the fragment only between construction and unbind.
 */
public class VehicleInspectionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that bindings were
   * already cleared.
   */
  private VehicleInspectionFragment target;

  /**
   * Keeps the date-of-inspection view so unbind can remove its click listener; each view field
   * below does the same for one other clickable view, in the order the constructor binds them.
   */
  private View view7f0a0307;

  private View view7f0a0308;

  private View view7f0a023f;

  private View view7f0a023d;

  private View view7f0a0244;

  private View view7f0a0242;

  private View view7f0a023c;

  private View view7f0a0a06;

  private View view7f0a0a04;

  private View view7f0a0a02;

  private View view7f0a078b;

  /**
   * source must contain every id used below. The lookups throw at the first id that is missing or
   * whose view has the wrong type, and the fragment fields assigned before that point stay set.
   */
  public VehicleInspectionFragment_ViewBinding(VehicleInspectionFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the view is found once, then cast into the
    // fragment field and also kept in one of the private fields for listener cleanup.
    View view;
    // findRequiredViewAsType finds and casts in one step; it is used for every view that gets no
    // listener. The quoted text is what the library puts in its error message when the lookup or
    // cast fails.
    target.linearProgress = Utils.findRequiredViewAsType(source, R.id.linearProgress, "field 'linearProgress'", ProgressBar.class);
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", LinearLayout.class);
    target.serviceNameET = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'serviceNameET'", EditText.class);
    // Lookup and cast are split for clickable views so the plain View can be kept and given a
    // listener; the description names both the field and onViewClicked, so a failure points at
    // either binding.
    view = Utils.findRequiredView(source, R.id.date_of_inspection, "field 'dateOfInspectionTV' and method 'onViewClicked'");
    target.dateOfInspectionTV = Utils.castView(view, R.id.date_of_inspection, "field 'dateOfInspectionTV'", TextView.class);
    view7f0a0307 = view;
    // DebouncingOnClickListener ignores a click while an earlier click from any of these listeners
    // is still pending on the main thread, so a fast double tap runs onViewClicked once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Each anonymous listener captures target, so it keeps the fragment reachable through the
        // view until unbind removes it. onViewClicked receives the clicked view and must branch on
        // which one fired.
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the inspection date: both date views are clickable, and the same
    // onViewClicked handles them.
    view = Utils.findRequiredView(source, R.id.date_of_last_inspection, "field 'dateOfLastInspectionTV' and method 'onViewClicked'");
    target.dateOfLastInspectionTV = Utils.castView(view, R.id.date_of_last_inspection, "field 'dateOfLastInspectionTV'", TextView.class);
    view7f0a0308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain input fields from here on need no listener; they only give the fragment direct access
    // to the entered text.
    target.vehicleMakeET = Utils.findRequiredViewAsType(source, R.id.vehicle_make, "field 'vehicleMakeET'", EditText.class);
    target.vehicleModelET = Utils.findRequiredViewAsType(source, R.id.vehicle_model, "field 'vehicleModelET'", EditText.class);
    target.vehicleDecalET = Utils.findRequiredViewAsType(source, R.id.veh_decal_no, "field 'vehicleDecalET'", EditText.class);
    target.serviceVehicleNoET = Utils.findRequiredViewAsType(source, R.id.service_veh_no, "field 'serviceVehicleNoET'", EditText.class);
    target.vinET = Utils.findRequiredViewAsType(source, R.id.veh_iden_no, "field 'vinET'", EditText.class);
    target.currMileageET = Utils.findRequiredViewAsType(source, R.id.curr_mileage, "field 'currMileageET'", EditText.class);
    // Bound as a Spinner, so the layout element under vehicle_type must be a Spinner or a subclass
    // of it.
    target.vehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'vehicleType'", Spinner.class);
    // Cast to EditText, not TextView, so the layout element under form_comments_tv must be an
    // editable field.
    target.fromCommentsTV = Utils.findRequiredViewAsType(source, R.id.form_comments_tv, "field 'fromCommentsTV'", EditText.class);
    // The step layouts are bound as LinearLayout containers; step1Layout, steps2To7Layout,
    // step8Layout and step9Layout group their parts of the form.
    target.steps2To7Layout = Utils.findRequiredViewAsType(source, R.id.steps_2_to_7_layout, "field 'steps2To7Layout'", LinearLayout.class);
    target.stepTitleTV = Utils.findRequiredViewAsType(source, R.id.step_title_tv, "field 'stepTitleTV'", TextView.class);
    target.stepSubTitleTV = Utils.findRequiredViewAsType(source, R.id.step_sub_title_tv, "field 'stepSubTitleTV'", TextView.class);
    // Only the RecyclerView instance is bound; no adapter or layout manager is attached here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.commentsTV = Utils.findRequiredViewAsType(source, R.id.comments_tv, "field 'commentsTV'", EditText.class);
    target.step8Layout = Utils.findRequiredViewAsType(source, R.id.step8_layout, "field 'step8Layout'", LinearLayout.class);
    target.cmvPassedLayout = Utils.findRequiredViewAsType(source, R.id.cmv_passed_layout, "field 'cmvPassedLayout'", LinearLayout.class);
    // Both outcome radio buttons get click listeners, so onViewClicked hears a tap on either one,
    // with the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.cmv_passed, "field 'cmvPassed' and method 'onViewClicked'");
    target.cmvPassed = Utils.castView(view, R.id.cmv_passed, "field 'cmvPassed'", RadioButton.class);
    view7f0a023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cmv_failed, "field 'cmvFailed' and method 'onViewClicked'");
    target.cmvFailed = Utils.castView(view, R.id.cmv_failed, "field 'cmvFailed'", RadioButton.class);
    view7f0a023d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cmvNameET = Utils.findRequiredViewAsType(source, R.id.cmv_name, "field 'cmvNameET'", EditText.class);
    // The update-sign text and the signature image under it are both clickable and both route to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cmv_update_sign, "field 'cmvUpdateSign' and method 'onViewClicked'");
    target.cmvUpdateSign = Utils.castView(view, R.id.cmv_update_sign, "field 'cmvUpdateSign'", TextView.class);
    view7f0a0244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cmv_signature, "field 'cmvSignatureIV' and method 'onViewClicked'");
    target.cmvSignatureIV = Utils.castView(view, R.id.cmv_signature, "field 'cmvSignatureIV'", ImageView.class);
    view7f0a0242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The CMV date view is clickable like the two inspection dates.
    view = Utils.findRequiredView(source, R.id.cmv_date, "field 'cmvDateTV' and method 'onViewClicked'");
    target.cmvDateTV = Utils.castView(view, R.id.cmv_date, "field 'cmvDateTV'", TextView.class);
    view7f0a023c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining CMV fields take input only and get no listener.
    target.cmvTitleET = Utils.findRequiredViewAsType(source, R.id.cmv_title, "field 'cmvTitleET'", EditText.class);
    target.cmvCertET = Utils.findRequiredViewAsType(source, R.id.cmv_cert, "field 'cmvCertET'", EditText.class);
    target.cmvEmployeeNameET = Utils.findRequiredViewAsType(source, R.id.cm_emp_name, "field 'cmvEmployeeNameET'", EditText.class);
    target.cmvPhoneET = Utils.findRequiredViewAsType(source, R.id.cmv_ph, "field 'cmvPhoneET'", EditText.class);
    target.step9Layout = Utils.findRequiredViewAsType(source, R.id.step9_layout, "field 'step9Layout'", LinearLayout.class);
    target.srNameET = Utils.findRequiredViewAsType(source, R.id.sr_name, "field 'srNameET'", EditText.class);
    target.srTitleET = Utils.findRequiredViewAsType(source, R.id.sr_title, "field 'srTitleET'", EditText.class);
    // The service-representative sign text, signature image and date repeat the CMV trio: three
    // clickable views that all go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.sr_update_sign, "field 'srUpdateSign' and method 'onViewClicked'");
    target.srUpdateSign = Utils.castView(view, R.id.sr_update_sign, "field 'srUpdateSign'", TextView.class);
    view7f0a0a06 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sr_signature, "field 'srSignatureIV' and method 'onViewClicked'");
    target.srSignatureIV = Utils.castView(view, R.id.sr_signature, "field 'srSignatureIV'", ImageView.class);
    view7f0a0a04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sr_date, "field 'srDateTV' and method 'onViewClicked'");
    target.srDateTV = Utils.castView(view, R.id.sr_date, "field 'srDateTV'", TextView.class);
    view7f0a0a02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Every label from here to date_text2 must be a FontTextView in the layout; a plain TextView
    // under any of these ids fails the cast and stops binding.
    target.vehicle_details_txt = Utils.findRequiredViewAsType(source, R.id.vehicle_details_txt, "field 'vehicle_details_txt'", FontTextView.class);
    target.service_name_text = Utils.findRequiredViewAsType(source, R.id.service_name_text, "field 'service_name_text'", FontTextView.class);
    target.last_date_of_inspection = Utils.findRequiredViewAsType(source, R.id.last_date_of_inspection, "field 'last_date_of_inspection'", FontTextView.class);
    target.vehicle_make_txt = Utils.findRequiredViewAsType(source, R.id.vehicle_make_txt, "field 'vehicle_make_txt'", FontTextView.class);
    target.date_of_insp = Utils.findRequiredViewAsType(source, R.id.date_of_insp, "field 'date_of_insp'", FontTextView.class);
    target.vehicle_model_text = Utils.findRequiredViewAsType(source, R.id.vehicle_model_text, "field 'vehicle_model_text'", FontTextView.class);
    target.vehicle_de_number = Utils.findRequiredViewAsType(source, R.id.vehicle_de_number, "field 'vehicle_de_number'", FontTextView.class);
    target.service_vehicle = Utils.findRequiredViewAsType(source, R.id.service_vehicle, "field 'service_vehicle'", FontTextView.class);
    target.vehicle_identification_number_text = Utils.findRequiredViewAsType(source, R.id.vehicle_identification_number_text, "field 'vehicle_identification_number_text'", FontTextView.class);
    target.milage_txt = Utils.findRequiredViewAsType(source, R.id.milage_txt, "field 'milage_txt'", FontTextView.class);
    target.service_type_textt = Utils.findRequiredViewAsType(source, R.id.service_type_textt, "field 'service_type_textt'", FontTextView.class);
    target.commentsss = Utils.findRequiredViewAsType(source, R.id.commentsss, "field 'commentsss'", FontTextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", FontTextView.class);
    target.marktext = Utils.findRequiredViewAsType(source, R.id.marktext, "field 'marktext'", FontTextView.class);
    target.certified_mechi_text = Utils.findRequiredViewAsType(source, R.id.certified_mechi_text, "field 'certified_mechi_text'", FontTextView.class);
    target.affirm_mesg = Utils.findRequiredViewAsType(source, R.id.affirm_mesg, "field 'affirm_mesg'", FontTextView.class);
    target.name_text = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'name_text'", FontTextView.class);
    target.sign_type = Utils.findRequiredViewAsType(source, R.id.sign_type, "field 'sign_type'", FontTextView.class);
    target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", FontTextView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", FontTextView.class);
    target.certification = Utils.findRequiredViewAsType(source, R.id.certification, "field 'certification'", FontTextView.class);
    target.employ_name_text = Utils.findRequiredViewAsType(source, R.id.employ_name_text, "field 'employ_name_text'", FontTextView.class);
    target.phone_numbr_text = Utils.findRequiredViewAsType(source, R.id.phone_numbr_text, "field 'phone_numbr_text'", FontTextView.class);
    target.service_rep_text = Utils.findRequiredViewAsType(source, R.id.service_rep_text, "field 'service_rep_text'", FontTextView.class);
    target.i_attest_text = Utils.findRequiredViewAsType(source, R.id.i_attest_text, "field 'i_attest_text'", FontTextView.class);
    target.name_tv_txt = Utils.findRequiredViewAsType(source, R.id.name_tv_txt, "field 'name_tv_txt'", FontTextView.class);
    target.tite_tv_txt = Utils.findRequiredViewAsType(source, R.id.tite_tv_txt, "field 'tite_tv_txt'", FontTextView.class);
    target.signature_text = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signature_text'", FontTextView.class);
    // The scroll container is bound as a NestedScrollView.
    target.nested_scroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nested_scroll'", NestedScrollView.class);
    target.date_text2 = Utils.findRequiredViewAsType(source, R.id.date_text2, "field 'date_text2'", FontTextView.class);
    // nextBtn is the last clickable view bound and shares onViewClicked with the other ten.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    view7f0a078b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Releases the fragment's view fields and the listeners; call it once, after the views are no
   * longer in use.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared at once while the local is still used for the
    // work below.
    VehicleInspectionFragment target = this.target;
    // A second call finds target null and throws, so a double unbind is reported instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment outlive its view hierarchy without holding views. Any
    // fragment code that reads these fields after unbind gets null.
    target.linearProgress = null;
    target.step1Layout = null;
    target.serviceNameET = null;
    target.dateOfInspectionTV = null;
    target.dateOfLastInspectionTV = null;
    target.vehicleMakeET = null;
    target.vehicleModelET = null;
    target.vehicleDecalET = null;
    target.serviceVehicleNoET = null;
    target.vinET = null;
    target.currMileageET = null;
    target.vehicleType = null;
    target.fromCommentsTV = null;
    target.steps2To7Layout = null;
    target.stepTitleTV = null;
    target.stepSubTitleTV = null;
    target.recyclerView = null;
    target.commentsTV = null;
    target.step8Layout = null;
    target.cmvPassedLayout = null;
    target.cmvPassed = null;
    target.cmvFailed = null;
    target.cmvNameET = null;
    target.cmvUpdateSign = null;
    target.cmvSignatureIV = null;
    target.cmvDateTV = null;
    target.cmvTitleET = null;
    target.cmvCertET = null;
    target.cmvEmployeeNameET = null;
    target.cmvPhoneET = null;
    target.step9Layout = null;
    target.srNameET = null;
    target.srTitleET = null;
    target.srUpdateSign = null;
    target.srSignatureIV = null;
    target.srDateTV = null;
    target.vehicle_details_txt = null;
    target.service_name_text = null;
    target.last_date_of_inspection = null;
    target.vehicle_make_txt = null;
    target.date_of_insp = null;
    target.vehicle_model_text = null;
    target.vehicle_de_number = null;
    target.service_vehicle = null;
    target.vehicle_identification_number_text = null;
    target.milage_txt = null;
    target.service_type_textt = null;
    target.commentsss = null;
    target.comment = null;
    target.marktext = null;
    target.certified_mechi_text = null;
    target.affirm_mesg = null;
    target.name_text = null;
    target.sign_type = null;
    target.date_text = null;
    target.title_text = null;
    target.certification = null;
    target.employ_name_text = null;
    target.phone_numbr_text = null;
    target.service_rep_text = null;
    target.i_attest_text = null;
    target.name_tv_txt = null;
    target.tite_tv_txt = null;
    target.signature_text = null;
    target.nested_scroll = null;
    target.date_text2 = null;
    target.nextBtn = null;

    // Listeners are removed because each one captures the fragment; left in place, a view held
    // elsewhere would still keep the fragment reachable.
    view7f0a0307.setOnClickListener(null);
    // Dropping the kept view leaves this binding holding neither views nor the fragment.
    view7f0a0307 = null;
    view7f0a0308.setOnClickListener(null);
    view7f0a0308 = null;
    view7f0a023f.setOnClickListener(null);
    view7f0a023f = null;
    view7f0a023d.setOnClickListener(null);
    view7f0a023d = null;
    view7f0a0244.setOnClickListener(null);
    view7f0a0244 = null;
    view7f0a0242.setOnClickListener(null);
    view7f0a0242 = null;
    view7f0a023c.setOnClickListener(null);
    view7f0a023c = null;
    view7f0a0a06.setOnClickListener(null);
    view7f0a0a06 = null;
    view7f0a0a04.setOnClickListener(null);
    view7f0a0a04 = null;
    view7f0a0a02.setOnClickListener(null);
    view7f0a0a02 = null;
    // Each pair touches only its own view, so the order of these eleven pairs does not matter;
    // nextBtn is simply last.
    view7f0a078b.setOnClickListener(null);
    view7f0a078b = null;
  }
}
