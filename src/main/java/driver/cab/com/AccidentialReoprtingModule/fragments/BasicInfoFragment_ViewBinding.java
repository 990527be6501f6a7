/*
 * Binds BasicInfoFragment's view fields to views looked up by id under one source view. It also
 * sends clicks on the location, date, each yes/no pair, the two fault choices and the proceed
 * button to the fragment's onViewClicked. The constructor performs every lookup and attaches every
 * listener in one pass. unbind reverses this: it clears the fragment's fields, detaches the
 * listeners and drops the views it kept. The target field marks whether binding is live, so unbind
 * works once; a second call throws.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

/**
 * Keeps each view it gives a listener in a field of its own. unbind can then detach them after the
 * fragment's fields are already null.
 */
public class BasicInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private BasicInfoFragment target;

  /**
   * Each ...ClickView field holds the same view as the matching fragment field, kept only so
   * unbind can remove its listener.
   */
  private View locationTVClickView;
  private View dateTVClickView;
  private View driverInjuredYESClickView;
  private View driverInjuredNOClickView;
  private View memberInjuredYESClickView;
  private View memberInjuredNOClickView;
  private View faultMeClickView;
  private View faultOtherClickView;
  private View policeReportYESClickView;
  private View policeReportNOClickView;
  private View revenueYESClickView;
  private View revenueNOClickView;
  private View policeContactedYESClickView;
  private View policeContactedNOClickView;
  private View policeReportFiledYESClickView;
  private View policeReportFiledNOClickView;
  private View ticketIssuedYESClickView;
  private View ticketIssuedNOClickView;
  private View ambulanceYESClickView;
  private View ambulanceNOClickView;
  /**
   * The proceed button has no fragment field, so this is the only reference through which its
   * listener can later be removed.
   */
  private View proceedClickView;

  /**
   * Runs the lookups in layout order against source. If an id is absent, or a view is not of the
   * requested class, the lookup throws and names the field from the description string. No later
   * field or listener is then set, so the fragment is left partly bound.
   */
  public BasicInfoFragment_ViewBinding(final BasicInfoFragment target, View source) {
    this.target = target;

    // Views with no click handling use findRequiredViewAsType, which looks up and casts in one
    // call.
    target.basicInfo1View = Utils.findRequiredViewAsType(source, R.id.basic_info_1_view, "field 'basicInfo1View'", LinearLayout.class);
    target.basicInfo2View = Utils.findRequiredViewAsType(source, R.id.basic_info_2_view, "field 'basicInfo2View'", LinearLayout.class);
    // Reused for each clickable view: the raw view is kept both for the cast into the fragment
    // field and for the ...ClickView field.
    View view;
    view = Utils.findRequiredView(source, R.id.loc_tv, "field 'locationTV' and method 'onViewClicked'");
    target.locationTV = Utils.castView(view, R.id.loc_tv, "field 'locationTV'", TextView.class);
    locationTVClickView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one, across all such listeners. Two fast taps, even on different buttons here, produce one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click in this class reaches the same method; the fragment tells them apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    // The date field uses the same find, cast, store and listen steps as the location field above.
    view = Utils.findRequiredView(source, R.id.date_tv, "field 'dateTV' and method 'onViewClicked'");
    target.dateTV = Utils.castView(view, R.id.date_tv, "field 'dateTV'", TextView.class);
    dateTVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Driver-injured yes and no are two separate TextViews, each with its own listener; keeping
    // only one chosen is left to onViewClicked.
    view = Utils.findRequiredView(source, R.id.driver_injured_yes, "field 'driverInjuredYES' and method 'onViewClicked'");
    target.driverInjuredYES = Utils.castView(view, R.id.driver_injured_yes, "field 'driverInjuredYES'", TextView.class);
    driverInjuredYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_injured_no, "field 'driverInjuredNO' and method 'onViewClicked'");
    target.driverInjuredNO = Utils.castView(view, R.id.driver_injured_no, "field 'driverInjuredNO'", TextView.class);
    driverInjuredNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Member-injured yes/no pair, bound the same way as the driver pair.
    view = Utils.findRequiredView(source, R.id.member_injured_yes, "field 'memberInjuredYES' and method 'onViewClicked'");
    target.memberInjuredYES = Utils.castView(view, R.id.member_injured_yes, "field 'memberInjuredYES'", TextView.class);
    memberInjuredYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_injured_no, "field 'memberInjuredNO' and method 'onViewClicked'");
    target.memberInjuredNO = Utils.castView(view, R.id.member_injured_no, "field 'memberInjuredNO'", TextView.class);
    memberInjuredNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container and the two text inputs below get no listener, so they are not kept in
    // ...ClickView fields.
    target.memberInjuredView = Utils.findRequiredViewAsType(source, R.id.member_injured_view, "field 'memberInjuredView'", LinearLayout.class);
    target.treatmentET = Utils.findRequiredViewAsType(source, R.id.treatment_et, "field 'treatmentET'", EditText.class);
    target.whomET = Utils.findRequiredViewAsType(source, R.id.whom_et, "field 'whomET'", EditText.class);
    // The fault choices are TextViews with click listeners, not radio buttons, so picking one does
    // not uncheck the other here.
    view = Utils.findRequiredView(source, R.id.fault_me, "field 'faultMe' and method 'onViewClicked'");
    target.faultMe = Utils.castView(view, R.id.fault_me, "field 'faultMe'", TextView.class);
    faultMeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fault_other, "field 'faultOther' and method 'onViewClicked'");
    target.faultOther = Utils.castView(view, R.id.fault_other, "field 'faultOther'", TextView.class);
    faultOtherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three radio buttons are bound without any listener, so checking one calls nothing in
    // this class.
    target.otherFaultView = Utils.findRequiredViewAsType(source, R.id.other_fault_view, "field 'otherFaultView'", LinearLayout.class);
    target.knownBtn = Utils.findRequiredViewAsType(source, R.id.radio_known, "field 'knownBtn'", AppCompatRadioButton.class);
    target.unknownBtn = Utils.findRequiredViewAsType(source, R.id.radio_unknown, "field 'unknownBtn'", AppCompatRadioButton.class);
    target.hitBtn = Utils.findRequiredViewAsType(source, R.id.radio_hit, "field 'hitBtn'", AppCompatRadioButton.class);
    // Police-report yes/no pair. The container and number input bound after it get no listener.
    view = Utils.findRequiredView(source, R.id.police_report_yes, "field 'policeReportYES' and method 'onViewClicked'");
    target.policeReportYES = Utils.castView(view, R.id.police_report_yes, "field 'policeReportYES'", TextView.class);
    policeReportYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_report_no, "field 'policeReportNO' and method 'onViewClicked'");
    target.policeReportNO = Utils.castView(view, R.id.police_report_no, "field 'policeReportNO'", TextView.class);
    policeReportNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.policeReportView = Utils.findRequiredViewAsType(source, R.id.police_report_view, "field 'policeReportView'", LinearLayout.class);
    target.policeReportET = Utils.findRequiredViewAsType(source, R.id.police_report_no_et, "field 'policeReportET'", EditText.class);
    // The revenue, police-contacted, report-filed, ticket and ambulance pairs that follow repeat
    // the same four steps per view.
    view = Utils.findRequiredView(source, R.id.revenue_yes, "field 'revenueYES' and method 'onViewClicked'");
    target.revenueYES = Utils.castView(view, R.id.revenue_yes, "field 'revenueYES'", TextView.class);
    revenueYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.revenue_no, "field 'revenueNO' and method 'onViewClicked'");
    target.revenueNO = Utils.castView(view, R.id.revenue_no, "field 'revenueNO'", TextView.class);
    revenueNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_contacted_yes, "field 'policeContactedYES' and method 'onViewClicked'");
    target.policeContactedYES = Utils.castView(view, R.id.police_contacted_yes, "field 'policeContactedYES'", TextView.class);
    policeContactedYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_contacted_no, "field 'policeContactedNO' and method 'onViewClicked'");
    target.policeContactedNO = Utils.castView(view, R.id.police_contacted_no, "field 'policeContactedNO'", TextView.class);
    policeContactedNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_report_filed_yes, "field 'policeReportFiledYES' and method 'onViewClicked'");
    target.policeReportFiledYES = Utils.castView(view, R.id.police_report_filed_yes, "field 'policeReportFiledYES'", TextView.class);
    policeReportFiledYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_report_filed_no, "field 'policeReportFiledNO' and method 'onViewClicked'");
    target.policeReportFiledNO = Utils.castView(view, R.id.police_report_filed_no, "field 'policeReportFiledNO'", TextView.class);
    policeReportFiledNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_issued_yes, "field 'ticketIssuedYES' and method 'onViewClicked'");
    target.ticketIssuedYES = Utils.castView(view, R.id.ticket_issued_yes, "field 'ticketIssuedYES'", TextView.class);
    ticketIssuedYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_issued_no, "field 'ticketIssuedNO' and method 'onViewClicked'");
    target.ticketIssuedNO = Utils.castView(view, R.id.ticket_issued_no, "field 'ticketIssuedNO'", TextView.class);
    ticketIssuedNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Ticket container and the three text inputs below are bound as plain fields for the fragment
    // to read and show.
    target.ticketIssuedView = Utils.findRequiredViewAsType(source, R.id.ticket_issued_view, "field 'ticketIssuedView'", LinearLayout.class);
    target.ticketIssuedET = Utils.findRequiredViewAsType(source, R.id.ticket_issued_et, "field 'ticketIssuedET'", EditText.class);
    target.policeAgencyET = Utils.findRequiredViewAsType(source, R.id.police_agency_et, "field 'policeAgencyET'", EditText.class);
    target.officerNameET = Utils.findRequiredViewAsType(source, R.id.officer_name_et, "field 'officerNameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ambulance_yes, "field 'ambulanceYES' and method 'onViewClicked'");
    target.ambulanceYES = Utils.castView(view, R.id.ambulance_yes, "field 'ambulanceYES'", TextView.class);
    ambulanceYESClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ambulance_no, "field 'ambulanceNO' and method 'onViewClicked'");
    target.ambulanceNO = Utils.castView(view, R.id.ambulance_no, "field 'ambulanceNO'", TextView.class);
    ambulanceNOClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method because proceed is bound for its click alone and never
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    proceedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Runs in three steps: check and clear target, null each fragment field the constructor
   * assigned, then detach and drop each stored clickable view.
   */
  @Override
  public void unbind() {
    BasicInfoFragment target = this.target;
    // A second call finds target already null and throws before touching any view; stored views
    // would otherwise be dereferenced after being cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the one check above is enough to block a repeat call.
    this.target = null;

    // Releases the fragment's references to these views; reading them after unbind yields null.
    target.basicInfo1View = null;
    target.basicInfo2View = null;
    target.locationTV = null;
    target.dateTV = null;
    target.driverInjuredYES = null;
    target.driverInjuredNO = null;
    target.memberInjuredYES = null;
    target.memberInjuredNO = null;
    target.memberInjuredView = null;
    target.treatmentET = null;
    target.whomET = null;
    target.faultMe = null;
    target.faultOther = null;
    target.otherFaultView = null;
    target.knownBtn = null;
    target.unknownBtn = null;
    target.hitBtn = null;
    target.policeReportYES = null;
    target.policeReportNO = null;
    target.policeReportView = null;
    target.policeReportET = null;
    target.revenueYES = null;
    target.revenueNO = null;
    target.policeContactedYES = null;
    target.policeContactedNO = null;
    target.policeReportFiledYES = null;
    target.policeReportFiledNO = null;
    target.ticketIssuedYES = null;
    target.ticketIssuedNO = null;
    target.ticketIssuedView = null;
    target.ticketIssuedET = null;
    target.policeAgencyET = null;
    target.officerNameET = null;
    target.ambulanceYES = null;
    target.ambulanceNO = null;

    // Listeners are removed through the stored views because the fragment fields were just
    // cleared. Without this, a tap after unbind could still call onViewClicked on the fragment,
    // and each listener would keep the fragment reachable from its view.
    locationTVClickView.setOnClickListener(null);
    locationTVClickView = null;
    dateTVClickView.setOnClickListener(null);
    dateTVClickView = null;
    driverInjuredYESClickView.setOnClickListener(null);
    driverInjuredYESClickView = null;
    driverInjuredNOClickView.setOnClickListener(null);
    driverInjuredNOClickView = null;
    memberInjuredYESClickView.setOnClickListener(null);
    memberInjuredYESClickView = null;
    memberInjuredNOClickView.setOnClickListener(null);
    memberInjuredNOClickView = null;
    faultMeClickView.setOnClickListener(null);
    faultMeClickView = null;
    faultOtherClickView.setOnClickListener(null);
    faultOtherClickView = null;
    policeReportYESClickView.setOnClickListener(null);
    policeReportYESClickView = null;
    policeReportNOClickView.setOnClickListener(null);
    policeReportNOClickView = null;
    revenueYESClickView.setOnClickListener(null);
    revenueYESClickView = null;
    revenueNOClickView.setOnClickListener(null);
    revenueNOClickView = null;
    policeContactedYESClickView.setOnClickListener(null);
    policeContactedYESClickView = null;
    policeContactedNOClickView.setOnClickListener(null);
    policeContactedNOClickView = null;
    policeReportFiledYESClickView.setOnClickListener(null);
    policeReportFiledYESClickView = null;
    policeReportFiledNOClickView.setOnClickListener(null);
    policeReportFiledNOClickView = null;
    ticketIssuedYESClickView.setOnClickListener(null);
    ticketIssuedYESClickView = null;
    ticketIssuedNOClickView.setOnClickListener(null);
    ticketIssuedNOClickView = null;
    ambulanceYESClickView.setOnClickListener(null);
    ambulanceYESClickView = null;
    ambulanceNOClickView.setOnClickListener(null);
    ambulanceNOClickView = null;
    // Proceed is detached here like the rest, even though the fragment never held it.
    proceedClickView.setOnClickListener(null);
    proceedClickView = null;
  }
}
