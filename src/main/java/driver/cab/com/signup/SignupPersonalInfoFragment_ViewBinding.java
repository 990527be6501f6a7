/*
 * Binds SignupPersonalInfoFragment's views through ButterKnife: the constructor looks up each view
 * in the given root, assigns typed fields on the fragment, and attaches click listeners. Every
 * click listener forwards to the fragment's single onClick(View), so the fragment must tell taps
 * apart by view id. Clickable views are also kept in fields here, so unbind can detach their
 * listeners. unbind clears the fragment's fields and then those listeners, and it may be called
 * only once per binding.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can release its views by calling unbind.
 */
public class SignupPersonalInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the binding as already
     * released.
     */
    private SignupPersonalInfoFragment target;

    /**
     * Views that got a click listener are kept so unbind can remove those listeners; this one is
     * looked up by its numeric id.
     */
    private View view2131362754;

    /**
     * viewBackbtn and the card and button fields below each pair with one listener set in the
     * constructor.
     */
    private View viewBackbtn;

    private View viewDocumentsbtn;

    private View viewPersonalinfobtn;

    private View viewSavebtn;

    private View viewDrivinglicensecard;

    private View viewCardphysicalcert;

    private View viewCardpatpascert;

    private View viewCarddefensivecert;

    private View viewCardcountryhack;

    private View viewCardfirstaidcert;

    private View viewPhysicaladdress;

    private View viewCardcprcert;

    private View viewCardhippacert;

    private View viewCardfraudcert;

    /**
     * Each required lookup throws if the id is absent from source or the view has the wrong type,
     * and its description string names the field or method in that error.
     */
    public SignupPersonalInfoFragment_ViewBinding(final SignupPersonalInfoFragment target, View source) {
        this.target = target;

        View view;
        // Plain input fields are bound by type only, with no listener attached.
        target.fNameET = Utils.findRequiredViewAsType(source, R.id.f_name, "field 'fNameET'", EditText.class);
        target.lNameET = Utils.findRequiredViewAsType(source, R.id.l_name, "field 'lNameET'", EditText.class);
        target.legalNameET = Utils.findRequiredViewAsType(source, R.id.legal_name, "field 'legalNameET'", EditText.class);
        target.licenseNoET = Utils.findRequiredViewAsType(source, R.id.license_no, "field 'licenseNoET'", EditText.class);
        target.contactNoET = Utils.findRequiredViewAsType(source, R.id.contact_no, "field 'contactNoET'", EditText.class);
        target.emailET = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailET'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // The documents button is both a field and a click source, so it is found once, cast to
        // TextView for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.documents_btn, "field 'documentsBtn' and method 'onClick'");
        target.documentsBtn = Utils.castView(view, R.id.documents_btn, "field 'documentsBtn'", TextView.class);
        viewDocumentsbtn = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the documents button: one lookup feeds the field, the stored view and
        // the listener.
        view = Utils.findRequiredView(source, R.id.personal_info_btn, "field 'personalInfoBtn' and method 'onClick'");
        target.personalInfoBtn = Utils.castView(view, R.id.personal_info_btn, "field 'personalInfoBtn'", TextView.class);
        viewPersonalinfobtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The address text view is clickable and also stored as addressTV for the fragment to
        // fill.
        view = Utils.findRequiredView(source, R.id.physical_address, "field 'addressTV' and method 'onClick'");
        target.addressTV = Utils.castView(view, R.id.physical_address, "field 'addressTV'", TextView.class);
        viewPhysicaladdress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The save button is cast to Button and routed to the same onClick as every other tap
        // here.
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
        viewSavebtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These containers and document images are only read or changed by the fragment; no
        // listener is attached.
        target.documentsView = Utils.findRequiredViewAsType(source, R.id.documents_view, "field 'documentsView'", LinearLayout.class);
        target.personalInfoView = Utils.findRequiredViewAsType(source, R.id.personal_info_view, "field 'personalInfoView'", LinearLayout.class);
        target.docTV = Utils.findRequiredViewAsType(source, R.id.doc_tv, "field 'docTV'", TextView.class);
        // Every certificate image must exist as a CircleImageView, or the cast in the lookup
        // throws.
        target.imgDrivingLicense = Utils.findRequiredViewAsType(source, R.id.img_driving_lic, "field 'imgDrivingLicense'", CircleImageView.class);
        target.imgCountryHackLicense = Utils.findRequiredViewAsType(source, R.id.img_country_hack, "field 'imgCountryHackLicense'", CircleImageView.class);
        target.imgPhysicalCert = Utils.findRequiredViewAsType(source, R.id.img_physical_cert, "field 'imgPhysicalCert'", CircleImageView.class);
        target.imgFirstAidCert = Utils.findRequiredViewAsType(source, R.id.img_first_aid_cert, "field 'imgFirstAidCert'", CircleImageView.class);
        target.imgCPRCert = Utils.findRequiredViewAsType(source, R.id.img_cpr_cert, "field 'imgCPRCert'", CircleImageView.class);
        target.imgPatPasCert = Utils.findRequiredViewAsType(source, R.id.img_pat_pas_cert, "field 'imgPatPasCert'", CircleImageView.class);
        target.imgDefensiveCert = Utils.findRequiredViewAsType(source, R.id.img_defensive_cert, "field 'imgDefensiveCert'", CircleImageView.class);
        target.imgFraudCert = Utils.findRequiredViewAsType(source, R.id.img_fraud_cert, "field 'imgFraudCert'", CircleImageView.class);
        target.imgHippaCert = Utils.findRequiredViewAsType(source, R.id.img_hippa_cert, "field 'imgHippaCert'", CircleImageView.class);
        // Bound only for clicks, by its raw numeric id rather than a named R.id constant.
        view = Utils.findRequiredView(source, 2131362754, "method 'onClick'");
        view2131362754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button has no field on the fragment; it exists here only to forward clicks.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        viewBackbtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each document card below follows the same click-only pattern, so the fragment's onClick
        // must switch on the card's id.
        view = Utils.findRequiredView(source, R.id.driving_license_card, "method 'onClick'");
        viewDrivinglicensecard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Physical certificate card; forwards the tapped view unchanged.
        view = Utils.findRequiredView(source, R.id.card_physical_cert, "method 'onClick'");
        viewCardphysicalcert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_pat_pas_cert to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_pat_pas_cert, "method 'onClick'");
        viewCardpatpascert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_defensive_cert to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_defensive_cert, "method 'onClick'");
        viewCarddefensivecert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_country_hack to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_country_hack, "method 'onClick'");
        viewCardcountryhack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_first_aid_cert to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_first_aid_cert, "method 'onClick'");
        viewCardfirstaidcert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_cpr_cert to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_cpr_cert, "method 'onClick'");
        viewCardcprcert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Forwards taps on card_hippa_cert to the shared handler.
        view = Utils.findRequiredView(source, R.id.card_hippa_cert, "method 'onClick'");
        viewCardhippacert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last click binding; its view is kept in viewCardfraudcert for unbind.
        view = Utils.findRequiredView(source, R.id.card_fraud_cert, "method 'onClick'");
        viewCardfraudcert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Drops every reference the binding placed on the fragment and every listener it attached, so
     * no retained view keeps the fragment reachable.
     */
    @Override
    public void unbind() {
        SignupPersonalInfoFragment target = this.target;
        // A second unbind fails fast instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so an exception below still leaves this binding marked as
        // released.
        this.target = null;

        // Nulling these fields means the fragment must not touch the bound views after unbind.
        target.fNameET = null;
        target.lNameET = null;
        target.legalNameET = null;
        target.licenseNoET = null;
        target.contactNoET = null;
        target.emailET = null;
        target.scrollView = null;
        target.documentsBtn = null;
        target.personalInfoBtn = null;
        target.addressTV = null;
        target.saveBtn = null;
        target.documentsView = null;
        target.personalInfoView = null;
        target.docTV = null;
        target.imgDrivingLicense = null;
        target.imgCountryHackLicense = null;
        target.imgPhysicalCert = null;
        target.imgFirstAidCert = null;
        target.imgCPRCert = null;
        target.imgPatPasCert = null;
        target.imgDefensiveCert = null;
        target.imgFraudCert = null;
        target.imgHippaCert = null;
        // Removing each listener before dropping the stored view breaks the link from the view
        // back to the fragment.
        view2131362754.setOnClickListener(null);
        view2131362754 = null;
        viewBackbtn.setOnClickListener(null);
        viewBackbtn = null;
        viewDocumentsbtn.setOnClickListener(null);
        viewDocumentsbtn = null;
        viewPersonalinfobtn.setOnClickListener(null);
        viewPersonalinfobtn = null;
        viewSavebtn.setOnClickListener(null);
        viewSavebtn = null;
        viewDrivinglicensecard.setOnClickListener(null);
        viewDrivinglicensecard = null;
        viewCardphysicalcert.setOnClickListener(null);
        viewCardphysicalcert = null;
        viewCardpatpascert.setOnClickListener(null);
        viewCardpatpascert = null;
        viewCarddefensivecert.setOnClickListener(null);
        viewCarddefensivecert = null;
        viewCardcountryhack.setOnClickListener(null);
        viewCardcountryhack = null;
        viewCardfirstaidcert.setOnClickListener(null);
        viewCardfirstaidcert = null;
        // The address view is cleared here as well, since it was given a listener along with the
        // buttons.
        viewPhysicaladdress.setOnClickListener(null);
        viewPhysicaladdress = null;
        viewCardcprcert.setOnClickListener(null);
        viewCardcprcert = null;
        viewCardhippacert.setOnClickListener(null);
        viewCardhippacert = null;
        viewCardfraudcert.setOnClickListener(null);
        viewCardfraudcert = null;
    }
}
