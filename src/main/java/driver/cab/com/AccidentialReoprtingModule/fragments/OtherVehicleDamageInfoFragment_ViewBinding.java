/*
 * Wires an OtherVehicleDamageInfoFragment to its inflated layout. The constructor looks up each
 * required view in source, stores it in the fragment's fields, and attaches debounced click
 * listeners that all forward to the fragment's single onViewClicked(View) handler. unbind()
 * reverses both steps. The four clickable views are also kept in this object's own fields, so
 * their listeners can still be removed after the fragment's references are cleared. The binding
 * must be built once the layout exists, and unbind() called once afterwards; a second call throws.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class OtherVehicleDamageInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views. unbind() sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private OtherVehicleDamageInfoFragment target;

  /**
   * Held apart from target.vehicleDrivableYES so unbind() can detach this view's click listener
   * after the fragment field has been nulled.
   */
  private View vehicleDrivableYesView;

  private View vehicleDrivableNoView;

  private View locationTVView;

  /**
   * proceed_btn has no fragment field, so this reference is the only one kept; it is used only to
   * clear the button's listener.
   */
  private View proceedBtnView;

  /**
   * source is the root of the inflated layout, and every lookup below searches it by id.
   * findRequiredView throws an IllegalStateException carrying the quoted description when an id is
   * absent, so the layout must contain every one of these views.
   */
  public OtherVehicleDamageInfoFragment_ViewBinding(final OtherVehicleDamageInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message; it names both the field and the handler
    // that depend on this id.
    view = Utils.findRequiredView(source, R.id.vehicle_drivable_yes, "field 'vehicleDrivableYES' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and fails with the field name if it is
    // not.
    target.vehicleDrivableYES = Utils.castView(view, R.id.vehicle_drivable_yes, "field 'vehicleDrivableYES'", TextView.class);
    vehicleDrivableYesView = view;
    // DebouncingOnClickListener suppresses further clicks on any debounced view until the main
    // thread's queue runs again, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All clickable views share this one handler, which has to tell them apart by
        // clickedView's id.
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the Yes view. The two are separate click targets, and any choice between
    // them is made in the handler.
    view = Utils.findRequiredView(source, R.id.vehicle_drivable_no, "field 'vehicleDrivableNO' and method 'onViewClicked'");
    target.vehicleDrivableNO = Utils.castView(view, R.id.vehicle_drivable_no, "field 'vehicleDrivableNO'", TextView.class);
    vehicleDrivableNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Text inputs need no listener, so findRequiredViewAsType does the lookup and the type check
    // in one call, and nothing is retained here for them.
    target.passengerET = Utils.findRequiredViewAsType(source, R.id.passenger_et, "field 'passengerET'", EditText.class);
    target.makeModelYearET = Utils.findRequiredViewAsType(source, R.id.model_year_et, "field 'makeModelYearET'", EditText.class);
    target.licenseET = Utils.findRequiredViewAsType(source, R.id.lic_et, "field 'licenseET'", EditText.class);
    target.regET = Utils.findRequiredViewAsType(source, R.id.reg_no_et, "field 'regET'", EditText.class);
    target.vinET = Utils.findRequiredViewAsType(source, R.id.vin_et, "field 'vinET'", EditText.class);
    target.colorET = Utils.findRequiredViewAsType(source, R.id.color_et, "field 'colorET'", EditText.class);
    target.stateET = Utils.findRequiredViewAsType(source, R.id.state_et, "field 'stateET'", EditText.class);
    target.ownerET = Utils.findRequiredViewAsType(source, R.id.owner_et, "field 'ownerET'", EditText.class);
    target.ownerAddressET = Utils.findRequiredViewAsType(source, R.id.owner_add_et, "field 'ownerAddressET'", EditText.class);
    target.ownerPhET = Utils.findRequiredViewAsType(source, R.id.owner_ph_et, "field 'ownerPhET'", EditText.class);
    target.ownerCityET = Utils.findRequiredViewAsType(source, R.id.owner_city_et, "field 'ownerCityET'", EditText.class);
    target.ownerStateET = Utils.findRequiredViewAsType(source, R.id.owner_state_et, "field 'ownerStateET'", EditText.class);
    target.driverET = Utils.findRequiredViewAsType(source, R.id.driver_et, "field 'driverET'", EditText.class);
    target.driverAddressET = Utils.findRequiredViewAsType(source, R.id.driver_add_et, "field 'driverAddressET'", EditText.class);
    target.driverCityET = Utils.findRequiredViewAsType(source, R.id.driver_city_et, "field 'driverCityET'", EditText.class);
    target.driverStateET = Utils.findRequiredViewAsType(source, R.id.driver_state_et, "field 'driverStateET'", EditText.class);
    target.driverPhET = Utils.findRequiredViewAsType(source, R.id.driver_ph_et, "field 'driverPhET'", EditText.class);
    target.driverLicenseNoET = Utils.findRequiredViewAsType(source, R.id.driver_license_no_et, "field 'driverLicenseNoET'", EditText.class);
    target.driverLicenseStateET = Utils.findRequiredViewAsType(source, R.id.driver_license_state_et, "field 'driverLicenseStateET'", EditText.class);
    target.speedET = Utils.findRequiredViewAsType(source, R.id.speed_et, "field 'speedET'", EditText.class);
    target.insuranceCompanyET = Utils.findRequiredViewAsType(source, R.id.insurance_company_et, "field 'insuranceCompanyET'", EditText.class);
    target.policyNoET = Utils.findRequiredViewAsType(source, R.id.policy_no_et, "field 'policyNoET'", EditText.class);
    target.damageDetailsET = Utils.findRequiredViewAsType(source, R.id.damage_details_et, "field 'damageDetailsET'", EditText.class);
    // locationTV is both a display field and a click source, hence the two-step lookup and the
    // retained view.
    view = Utils.findRequiredView(source, R.id.loc_tv, "field 'locationTV' and method 'onViewClicked'");
    target.locationTV = Utils.castView(view, R.id.loc_tv, "field 'locationTV'", TextView.class);
    locationTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Checkbox ids do not follow the field names: top1 to top5 feed the right-side and back-right
    // boxes in order, and bottom1 to bottom5 feed the left-side and back-left boxes. When editing
    // the layout, follow the id shown here, not the field name.
    target.isFrontDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bumper_checkbox, "field 'isFrontDamageCheckbox'", AppCompatCheckBox.class);
    target.isBackDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.diggi_checkbox, "field 'isBackDamageCheckbox'", AppCompatCheckBox.class);
    target.isTopDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.roof_top_checkbox, "field 'isTopDamageCheckbox'", AppCompatCheckBox.class);
    target.isFrontRightDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.top1_checkbox, "field 'isFrontRightDamageCheckbox'", AppCompatCheckBox.class);
    target.isRightMirrorDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.top2_checkbox, "field 'isRightMirrorDamageCheckbox'", AppCompatCheckBox.class);
    target.isRightCenterDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.top3_checkbox, "field 'isRightCenterDamageCheckbox'", AppCompatCheckBox.class);
    target.isRightRearDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.top4_checkbox, "field 'isRightRearDamageCheckbox'", AppCompatCheckBox.class);
    target.isBackRightDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.top5_checkbox, "field 'isBackRightDamageCheckbox'", AppCompatCheckBox.class);
    target.isFrontLeftDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom1_checkbox, "field 'isFrontLeftDamageCheckbox'", AppCompatCheckBox.class);
    target.isLeftMirrorDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom2_checkbox, "field 'isLeftMirrorDamageCheckbox'", AppCompatCheckBox.class);
    target.isLeftCenterDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom3_checkbox, "field 'isLeftCenterDamageCheckbox'", AppCompatCheckBox.class);
    target.isLeftRearDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom4_checkbox, "field 'isLeftRearDamageCheckbox'", AppCompatCheckBox.class);
    target.isBackLeftDamageCheckbox = Utils.findRequiredViewAsType(source, R.id.bottom5_checkbox, "field 'isBackLeftDamageCheckbox'", AppCompatCheckBox.class);
    // This is only a click target; no fragment field receives the proceed button.
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    proceedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The fragment is read into a local first so its fields can still be cleared after this.target
    // is nulled.
    OtherVehicleDamageInfoFragment target = this.target;
    // Guards against a second unbind(), so the fragment's views are never released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the steps below means any later unbind() hits the guard, even if a
    // step below throws.
    this.target = null;

    // After these assignments the fragment no longer holds views from the old hierarchy.
    target.vehicleDrivableYES = null;
    target.vehicleDrivableNO = null;
    target.passengerET = null;
    target.makeModelYearET = null;
    target.licenseET = null;
    target.regET = null;
    target.vinET = null;
    target.colorET = null;
    target.stateET = null;
    target.ownerET = null;
    target.ownerAddressET = null;
    target.ownerPhET = null;
    target.ownerCityET = null;
    target.ownerStateET = null;
    target.driverET = null;
    target.driverAddressET = null;
    target.driverCityET = null;
    target.driverStateET = null;
    target.driverPhET = null;
    target.driverLicenseNoET = null;
    target.driverLicenseStateET = null;
    target.speedET = null;
    target.insuranceCompanyET = null;
    target.policyNoET = null;
    target.damageDetailsET = null;
    target.locationTV = null;
    target.isFrontDamageCheckbox = null;
    target.isBackDamageCheckbox = null;
    target.isTopDamageCheckbox = null;
    target.isFrontRightDamageCheckbox = null;
    target.isRightMirrorDamageCheckbox = null;
    target.isRightCenterDamageCheckbox = null;
    target.isRightRearDamageCheckbox = null;
    target.isBackRightDamageCheckbox = null;
    target.isFrontLeftDamageCheckbox = null;
    target.isLeftMirrorDamageCheckbox = null;
    target.isLeftCenterDamageCheckbox = null;
    target.isLeftRearDamageCheckbox = null;
    target.isBackLeftDamageCheckbox = null;

    // Listeners are cleared through the retained views because target's fields no longer hold
    // them. Clearing them also drops the anonymous listeners, which capture target, from the
    // views.
    vehicleDrivableYesView.setOnClickListener(null);
    vehicleDrivableYesView = null;
    vehicleDrivableNoView.setOnClickListener(null);
    vehicleDrivableNoView = null;
    locationTVView.setOnClickListener(null);
    locationTVView = null;
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;
  }
}
