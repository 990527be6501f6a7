/*
 * Wires a signup fragment's layout to the fragment's fields. The constructor looks up each
 * required view by resource ID inside source, checks it against the field's declared type and
 * stores it on target. It also gives sixteen clickable views a debounced listener that forwards to
 * target.onClick. Those sixteen views are kept in this binding's own fields, because unbind must
 * reach them to remove the listeners, including views the fragment holds no field for. The
 * constructor runs once against an inflated view tree before the fragment reads its fields, and
 * unbind may run only once after that.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;

public class SignupVehicleInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets it to null, which also marks this binding as
   * already unbound.
   */
  private SignupVehicleInfoFragment target;

  /**
   * Clickable view found under vehicle_info_btn, kept only so unbind can clear its listener. Each
   * view7f0a... field below plays the same role for the view assigned to it in the constructor.
   */
  private View view7f0a0bff;

  private View view7f0a0826;

  private View view7f0a0383;

  private View view7f0a096c;

  private View view7f0a0825;

  private View view7f0a0bf3;

  private View view7f0a0bf2;

  private View view7f0a0a1e;

  private View view7f0a01d9;

  private View view7f0a01d8;

  private View view7f0a01d5;

  private View view7f0a01d1;

  private View view7f0a01d7;

  private View view7f0a01d6;

  private View view7f0a01da;

  private View view7f0a00e7;

  /**
   * Runs the lookups in a fixed order. The first required ID that is absent from source, or whose
   * view is not of the requested class, makes the Butterknife lookup throw. That leaves target
   * partly filled and no listeners on any later view. The description strings passed in only name
   * the field or method in that error message.
   */
  public SignupVehicleInfoFragment_ViewBinding(final SignupVehicleInfoFragment target,
      View source) {
    this.target = target;

    // Reused scratch variable. Each clickable view is fetched once, cast into its fragment field
    // where there is one, saved for unbind, and then given its listener.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // findRequiredView is used instead of the typed lookup because the uncast view is also needed
    // for the listener and the saved field. castView then checks separately that it is a TextView.
    view = Utils.findRequiredView(source, R.id.vehicle_info_btn, "field 'vehicleInfoBtn' and method 'onClick'");
    target.vehicleInfoBtn = Utils.castView(view, R.id.vehicle_info_btn, "field 'vehicleInfoBtn'", TextView.class);
    view7f0a0bff = view;
    // DebouncingOnClickListener calls doClick only while its shared enabled flag is set, then
    // clears the flag and posts a reset. A rapid second tap on this view, or on any other
    // debounced view, is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same onClick, so the fragment must branch
        // on v's ID to tell the views apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.owner_btn, "field 'ownerBtn' and method 'onClick'");
    target.ownerBtn = Utils.castView(view, R.id.owner_btn, "field 'ownerBtn'", TextView.class);
    view7f0a0826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.documents_btn, "field 'documentsBtn' and method 'onClick'");
    target.documentsBtn = Utils.castView(view, R.id.documents_btn, "field 'documentsBtn'", TextView.class);
    view7f0a0383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain lookups with no listener. These containers, inputs and images are only stored on
    // target, and the typed lookup does the class check itself.
    target.vehicleInfoView = Utils.findRequiredViewAsType(source, R.id.vehicle_info_view, "field 'vehicleInfoView'", LinearLayout.class);
    target.vehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'vehicleType'", Spinner.class);
    target.makeModelET = Utils.findRequiredViewAsType(source, R.id.make_model, "field 'makeModelET'", EditText.class);
    target.colorET = Utils.findRequiredViewAsType(source, R.id.color, "field 'colorET'", EditText.class);
    target.capacityET = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'capacityET'", EditText.class);
    target.vinET = Utils.findRequiredViewAsType(source, R.id.vin, "field 'vinET'", EditText.class);
    target.odometerET = Utils.findRequiredViewAsType(source, R.id.odometer, "field 'odometerET'", EditText.class);
    target.ownerInfoView = Utils.findRequiredViewAsType(source, R.id.owner_info_view, "field 'ownerInfoView'", LinearLayout.class);
    target.ownerNameET = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerNameET'", EditText.class);
    target.businessPhET = Utils.findRequiredViewAsType(source, R.id.business_ph, "field 'businessPhET'", EditText.class);
    target.personalPhoneET = Utils.findRequiredViewAsType(source, R.id.personal_phone, "field 'personalPhoneET'", EditText.class);
    // owner_address is bound as a clickable TextView rather than an EditText, so it follows the
    // button pattern above instead of the plain input lookups around it.
    view = Utils.findRequiredView(source, R.id.owner_address, "field 'ownerAddressTV' and method 'onClick'");
    target.ownerAddressTV = Utils.castView(view, R.id.owner_address, "field 'ownerAddressTV'", TextView.class);
    view7f0a0825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.licenseNoET = Utils.findRequiredViewAsType(source, R.id.license_no, "field 'licenseNoET'", EditText.class);
    target.insuranceCompanyET = Utils.findRequiredViewAsType(source, R.id.insurance_company, "field 'insuranceCompanyET'", EditText.class);
    target.kindInsuranceET = Utils.findRequiredViewAsType(source, R.id.kind_insurance, "field 'kindInsuranceET'", EditText.class);
    target.documentsView = Utils.findRequiredViewAsType(source, R.id.documents_view, "field 'documentsView'", LinearLayout.class);
    // Each document section pairs an image field with a clickable expiry-date TextView. Only the
    // TextView gets a listener; the image is stored without one.
    target.imgVehReg = Utils.findRequiredViewAsType(source, R.id.vehicle_registration_image, "field 'imgVehReg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.veh_reg_expiry_date_tv, "field 'vehRegExpiryTV' and method 'onClick'");
    target.vehRegExpiryTV = Utils.castView(view, R.id.veh_reg_expiry_date_tv, "field 'vehRegExpiryTV'", TextView.class);
    view7f0a0bf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgVehIns = Utils.findRequiredViewAsType(source, R.id.vehicle_inspection_image, "field 'imgVehIns'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.veh_inspection_expiry_date_tv, "field 'vehInsExpiryTV' and method 'onClick'");
    target.vehInsExpiryTV = Utils.castView(view, R.id.veh_inspection_expiry_date_tv, "field 'vehInsExpiryTV'", TextView.class);
    view7f0a0bf2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgStateIns = Utils.findRequiredViewAsType(source, R.id.state_inspection_image, "field 'imgStateIns'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.state_inspection_expiry_date_tv, "field 'stateInsExpiryTV' and method 'onClick'");
    target.stateInsExpiryTV = Utils.castView(view, R.id.state_inspection_expiry_date_tv, "field 'stateInsExpiryTV'", TextView.class);
    view7f0a0a1e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgOwner = Utils.findRequiredViewAsType(source, R.id.owner_image, "field 'imgOwner'", CircleImageView.class);
    target.imgVehFront = Utils.findRequiredViewAsType(source, R.id.vehicle_front_image, "field 'imgVehFront'", CircleImageView.class);
    target.imgVehSide = Utils.findRequiredViewAsType(source, R.id.vehicle_side_image, "field 'imgVehSide'", CircleImageView.class);
    target.imgVehBack = Utils.findRequiredViewAsType(source, R.id.vehicle_back_image, "field 'imgVehBack'", CircleImageView.class);
    // Card views are bound only for clicks. No fragment field receives them, so the binding's own
    // field is the only reference this code keeps for later cleanup.
    view = Utils.findRequiredView(source, R.id.card_veh_reg, "method 'onClick'");
    view7f0a01d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_veh_inspection, "method 'onClick'");
    view7f0a01d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_state_inspection, "method 'onClick'");
    view7f0a01d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_owner, "method 'onClick'");
    view7f0a01d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_veh_front, "method 'onClick'");
    view7f0a01d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_veh_side, "method 'onClick'");
    view7f0a01da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_veh_back, "method 'onClick'");
    view7f0a01d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // save_btn and back_btn follow the same listener-only pattern, so the fragment reaches them
    // solely through onClick's v argument.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    view7f0a096c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view7f0a00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before the field is cleared, so the nulling below still reaches
    // the fragment.
    SignupVehicleInfoFragment target = this.target;
    // Any unbind after the first throws here because the first call left this.target null. Each
    // construction must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field here, before the rest of the work, is what makes the check above fire on
    // a repeat call.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without keeping those
    // views reachable through its own fields.
    target.scrollView = null;
    target.vehicleInfoBtn = null;
    target.ownerBtn = null;
    target.documentsBtn = null;
    target.vehicleInfoView = null;
    target.vehicleType = null;
    target.makeModelET = null;
    target.colorET = null;
    target.capacityET = null;
    target.vinET = null;
    target.odometerET = null;
    target.ownerInfoView = null;
    target.ownerNameET = null;
    target.businessPhET = null;
    target.personalPhoneET = null;
    target.ownerAddressTV = null;
    target.licenseNoET = null;
    target.insuranceCompanyET = null;
    target.kindInsuranceET = null;
    target.documentsView = null;
    target.imgVehReg = null;
    target.vehRegExpiryTV = null;
    target.imgVehIns = null;
    target.vehInsExpiryTV = null;
    target.imgStateIns = null;
    target.stateInsExpiryTV = null;
    target.imgOwner = null;
    target.imgVehFront = null;
    target.imgVehSide = null;
    target.imgVehBack = null;

    // Removing each listener drops the anonymous listener object, which captured target. The saved
    // view field is then nulled so this binding keeps no views either.
    view7f0a0bff.setOnClickListener(null);
    view7f0a0bff = null;
    view7f0a0826.setOnClickListener(null);
    view7f0a0826 = null;
    view7f0a0383.setOnClickListener(null);
    view7f0a0383 = null;
    view7f0a0825.setOnClickListener(null);
    view7f0a0825 = null;
    view7f0a0bf3.setOnClickListener(null);
    view7f0a0bf3 = null;
    view7f0a0bf2.setOnClickListener(null);
    view7f0a0bf2 = null;
    view7f0a0a1e.setOnClickListener(null);
    view7f0a0a1e = null;
    // The card, save and back views are reached only through these binding fields, since target
    // never held them.
    view7f0a01d9.setOnClickListener(null);
    view7f0a01d9 = null;
    view7f0a01d8.setOnClickListener(null);
    view7f0a01d8 = null;
    view7f0a01d5.setOnClickListener(null);
    view7f0a01d5 = null;
    view7f0a01d1.setOnClickListener(null);
    view7f0a01d1 = null;
    view7f0a01d7.setOnClickListener(null);
    view7f0a01d7 = null;
    view7f0a01da.setOnClickListener(null);
    view7f0a01da = null;
    view7f0a01d6.setOnClickListener(null);
    view7f0a01d6 = null;
    view7f0a096c.setOnClickListener(null);
    view7f0a096c = null;
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
  }
}
