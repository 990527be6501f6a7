/*
 * Looks up the damage-info fragment's views in an inflated layout, stores them in the fragment's
 * fields, and routes clicks on six of them to the fragment's single onViewClicked handler. The
 * constructor does all binding in one pass and keeps each clickable view in its own field, so
 * unbind can later detach that view's listener. unbind nulls every fragment field and every
 * listener and may run only once; a second call throws IllegalStateException.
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

/**
 * Implements ButterKnife's Unbinder so the owner can release these bindings when the fragment's
 * view is torn down.
 */
public class DriverVehicleDamageInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private DriverVehicleDamageInfoFragment target;

  /**
   * Clickable views are kept here rather than read back from the fragment, because the proceed
   * button has no fragment field and unbind needs every one of them to clear its listener.
   */
  private View view2131492937;

  private View view2131492938;

  private View view2131492936;

  private View view2131492941;

  private View view2131492940;

  private View view2131492948;

  /**
   * source must contain every bound id of the expected type; findRequiredView and the cast helpers
   * throw when an id is missing or the type does not match, using the description string in the
   * message.
   */
  public DriverVehicleDamageInfoFragment_ViewBinding(final DriverVehicleDamageInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // The same local is reused for each clickable view: find it, cast it into the fragment field,
    // remember it in this binding, then attach the listener.
    view = Utils.findRequiredView(source, R.id.vehicle_drivable_yes, "field 'vehicleDrivableYES' and method 'onViewClicked'");
    target.vehicleDrivableYES = Utils.castView(view, R.id.vehicle_drivable_yes, "field 'vehicleDrivableYES'", TextView.class);
    view2131492937 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each of the six listeners calls the same handler and passes the clicked view through
        // unchanged.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicle_drivable_no, "field 'vehicleDrivableNO' and method 'onViewClicked'");
    target.vehicleDrivableNO = Utils.castView(view, R.id.vehicle_drivable_no, "field 'vehicleDrivableNO'", TextView.class);
    view2131492938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loc_tv, "field 'locationTV' and method 'onViewClicked'");
    target.locationTV = Utils.castView(view, R.id.loc_tv, "field 'locationTV'", TextView.class);
    view2131492936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text fields and checkboxes get no listeners, so only the fragment field is set and this
    // binding keeps nothing for them.
    target.speedET = Utils.findRequiredViewAsType(source, R.id.speed_et, "field 'speedET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.traffic_signals_violated_yes, "field 'trafficSignalsViolatedYES' and method 'onViewClicked'");
    target.trafficSignalsViolatedYES = Utils.castView(view, R.id.traffic_signals_violated_yes, "field 'trafficSignalsViolatedYES'", TextView.class);
    view2131492941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.traffic_signals_violated_no, "field 'trafficSignalsViolatedNO' and method 'onViewClicked'");
    target.trafficSignalsViolatedNO = Utils.castView(view, R.id.traffic_signals_violated_no, "field 'trafficSignalsViolatedNO'", TextView.class);
    view2131492940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weatherET = Utils.findRequiredViewAsType(source, R.id.weather_et, "field 'weatherET'", EditText.class);
    target.roadConditionET = Utils.findRequiredViewAsType(source, R.id.road_cond_et, "field 'roadConditionET'", EditText.class);
    target.damageDetailsET = Utils.findRequiredViewAsType(source, R.id.damage_details_et, "field 'damageDetailsET'", EditText.class);
    // Layout ids and field names differ, for example bumper_checkbox feeds isFrontDamageCheckbox
    // and top1_checkbox feeds isFrontRightDamageCheckbox; this mapping is the only link between
    // them.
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
    // The proceed button is wired only for clicks; no fragment field receives it, so this
    // binding's field is the only reference to it.
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    view2131492948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then removes each stored listener so that neither the
   * views nor this binding keep calling into the fragment.
   */
  @Override
  public void unbind() {
    DriverVehicleDamageInfoFragment target = this.target;
    // Nulling target before anything else makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleDrivableYES = null;
    target.vehicleDrivableNO = null;
    target.locationTV = null;
    target.speedET = null;
    target.trafficSignalsViolatedYES = null;
    target.trafficSignalsViolatedNO = null;
    target.weatherET = null;
    target.roadConditionET = null;
    target.damageDetailsET = null;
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

    // Each listener is removed before its field is cleared, because once the field is null the
    // view can no longer be reached.
    view2131492937.setOnClickListener(null);
    view2131492937 = null;
    view2131492938.setOnClickListener(null);
    view2131492938 = null;
    view2131492936.setOnClickListener(null);
    view2131492936 = null;
    view2131492941.setOnClickListener(null);
    view2131492941 = null;
    view2131492940.setOnClickListener(null);
    view2131492940 = null;
    view2131492948.setOnClickListener(null);
    view2131492948 = null;
  }
}
