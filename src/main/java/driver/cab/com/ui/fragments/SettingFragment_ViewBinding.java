/*
 * Binds the settings screen's views to fields on SettingFragment and sends their clicks to the
 * fragment's onViewClicked methods. unbind later undoes all of it. The constructor looks up each
 * view by id in source and casts it to the field's type. The clickable views are also kept in the
 * view2131… fields so that unbind can reach them again to detach their listeners. Bindings are
 * made once in the constructor and may be cleared only once. unbind clears target first, then
 * nulls every fragment field it set, then removes each stored listener.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as cleared and makes
   * any later unbind call throw.
   */
  private SettingFragment target;

  /**
   * Each of these view fields is set once in the constructor and held only so unbind can remove
   * that view's click listener.
   */
  private View view2131296389;

  private View view2131296755;

  private View view2131296461;

  private View view2131296828;

  private View view2131296679;

  private View view2131296490;

  private View view2131296830;

  private View view2131296387;

  private View view2131296790;

  private View view2131296633;

  /**
   * Every lookup here is a required one, so a layout missing any of these ids, or holding one of
   * the wrong view type, fails during construction rather than leaving a null field for later code
   * to trip on.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message, which names the field and method
    // tied to this id.
    view = Utils.findRequiredView(source, R.id.documents, "field 'documents' and method 'onViewClicked'");
    target.documents = Utils.castView(view, R.id.documents, "field 'documents'", CardView.class);
    view2131296389 = view;
    // The anonymous listener captures target and passes the clicked view along, so the fragment's
    // single onViewClicked(View) can tell the cards apart by id. DebouncingOnClickListener drops
    // rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protected_mood, "field 'protectedMood' and method 'onViewClicked'");
    target.protectedMood = Utils.castView(view, R.id.protected_mood, "field 'protectedMood'", CardView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_mood, "field 'devMood' and method 'onViewClicked'");
    target.devMood = Utils.castView(view, R.id.dev_mood, "field 'devMood'", CardView.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.term_condition, "field 'termCondition' and method 'onViewClicked'");
    target.termCondition = Utils.castView(view, R.id.term_condition, "field 'termCondition'", CardView.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onViewClicked'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", CardView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These label views get no listener, so they need no stored view field, and unbind only nulls
    // them on the fragment.
    target.dev_tv = Utils.findRequiredViewAsType(source, R.id.dev_tv, "field 'dev_tv'", TextView.class);
    target.cell_no_id = Utils.findRequiredViewAsType(source, R.id.cell_no_id, "field 'cell_no_id'", TextView.class);
    target.datetimeFormateLable = Utils.findRequiredViewAsType(source, R.id.datetime_formate_lable, "field 'datetimeFormateLable'", FontTextView.class);
    target.documents_text = Utils.findRequiredViewAsType(source, R.id.documents_text, "field 'documents_text'", FontTextView.class);
    target.privacy_policy_txt = Utils.findRequiredViewAsType(source, R.id.privacy_policy_txt, "field 'privacy_policy_txt'", FontTextView.class);
    target.terms_and_conditions = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions, "field 'terms_and_conditions'", FontTextView.class);
    target.fare_parametars = Utils.findRequiredViewAsType(source, R.id.fare_parametars, "field 'fare_parametars'", FontTextView.class);
    target.protected_apps = Utils.findRequiredViewAsType(source, R.id.protected_apps, "field 'protected_apps'", FontTextView.class);
    target.set_virginia = Utils.findRequiredViewAsType(source, R.id.set_virginia, "field 'set_virginia'", FontTextView.class);
    // This card is tied to two handlers, and both run on every click.
    view = Utils.findRequiredView(source, R.id.datetime_formate, "field 'datetimeFormate', method 'onViewClicked', and method 'onViewClicked'");
    target.datetimeFormate = Utils.castView(view, R.id.datetime_formate, "field 'datetimeFormate'", CardView.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The View overload runs first and the no-argument onViewClicked second, so anything the
        // first sets is already in place when the second runs.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    // The switch itself has no listener here; clicks arrive through the datetimeFormate card.
    target.switchTimeformate = Utils.findRequiredViewAsType(source, R.id.switch_timeformate, "field 'switchTimeformate'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.virginia_location, "field 'virginiaLocation' and method 'onViewClicked'");
    target.virginiaLocation = Utils.castView(view, R.id.virginia_location, "field 'virginiaLocation'", CardView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.locSwitch = Utils.findRequiredViewAsType(source, R.id.loc_switch, "field 'locSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.biometric, "field 'biometric' and method 'onViewClicked'");
    target.biometric = Utils.castView(view, R.id.biometric, "field 'biometric'", CardView.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.biometricSwitch = Utils.findRequiredViewAsType(source, R.id.switch_biometric, "field 'biometricSwitch'", SwitchCompat.class);
    target.biometricTV = Utils.findRequiredViewAsType(source, R.id.bio_label, "field 'biometricTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_overlay, "field 'appOverlay' and method 'onViewClicked'");
    target.appOverlay = Utils.castView(view, R.id.app_overlay, "field 'appOverlay'", CardView.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appOverlaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_app_overlay, "field 'appOverlaySwitch'", SwitchCompat.class);
    target.appOverlayTV = Utils.findRequiredViewAsType(source, R.id.app_overlay_label, "field 'appOverlayTV'", TextView.class);
    // The password view has a click handler but no fragment field. Its only reference here is
    // view2131296490, so unbind removes its listener but has no fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.password, "method 'onViewClicked'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target before the other steps means a second call
    // sees null and throws instead of clearing everything again.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the views, so the views can be
    // released while the fragment object stays alive.
    target.documents = null;
    target.protectedMood = null;
    target.devMood = null;
    target.termCondition = null;
    target.privacy = null;
    target.dev_tv = null;
    target.cell_no_id = null;
    target.datetimeFormateLable = null;
    target.documents_text = null;
    target.privacy_policy_txt = null;
    target.terms_and_conditions = null;
    target.fare_parametars = null;
    target.protected_apps = null;
    target.set_virginia = null;
    target.datetimeFormate = null;
    target.switchTimeformate = null;
    target.virginiaLocation = null;
    target.locSwitch = null;
    target.biometric = null;
    target.biometricSwitch = null;
    target.biometricTV = null;
    target.appOverlay = null;
    target.appOverlaySwitch = null;
    target.appOverlayTV = null;

    // Each listener is an anonymous class holding the fragment, so detaching it removes the view's
    // reference to the fragment; the stored field is then nulled.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
