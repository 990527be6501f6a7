/*
 * Runs the driver's settings screen. It inflates the settings layout, binds its rows through
 * ButterKnife, and keeps each switch in step with a boolean stored in SharedPrefers. onViewCreated
 * wires the listeners and reads stored flags once. onResume reapplies font sizes, row visibility,
 * profile data and the overlay switch on every return, and onDestroyView releases the bindings.
 * Row taps reach onViewClicked, which toggles switches, flips stored flags or starts other
 * screens. The dev-mode row stores a server choice and then calls logout, which wipes stored user
 * data and the local database, signs out over the socket, stops the location service and restarts
 * MainActivity in a new task.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.User;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.ChangePasswordActivity;
import driver.cab.com.ui.DevModeActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import org.json.JSONObject;

public class SettingFragment extends Fragment {
    public static final String TAG = SettingFragment.class.getName();
    private TextView name;
    private TextView mail;
    TextView mChangePassword;
    TextView mPayment;
    private CircleImageView picture;
    private TextView versionCode;
    private int placesEnableCount = 0;
    /**
     * Counts taps on the version label. The passcode dialog opens when the count reaches exactly
     * six. Cancelling the dialog or entering the matching code sets it back to zero.
     */
    private int devModeEnableCount = 0;
    private final static int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    @BindView(R.id.cell_no_id)
    TextView cell_no_id;
    /**
     * Handle returned by ButterKnife.bind in onCreateView. onDestroyView releases it so the bound
     * views are not kept after the fragment's view is gone.
     */
    Unbinder unbinder;
    @BindView(R.id.switch_timeformate)
    SwitchCompat switchTimeformate;
    @BindView(R.id.datetime_formate_lable)
    FontTextView datetimeFormateLable;
    @BindView(R.id.datetime_formate)
    CardView datetimeFormate;
    @BindView(R.id.documents_text)
    FontTextView documents_text;
    @BindView(R.id.loc_switch)
    SwitchCompat locSwitch;
    @BindView(R.id.virginia_location)
    CardView virginiaLocation;
    @BindView(R.id.protected_apps)
    FontTextView protected_apps;
    @BindView(R.id.protected_mood)
    CardView protectedMood;
    @BindView(R.id.set_virginia)
    FontTextView set_virginia;
    @BindView(R.id.dev_mood)
    CardView devMood;
    @BindView(R.id.fare_parametars)
    FontTextView fare_parametars;
    @BindView(R.id.privacy_policy_txt)
    FontTextView privacy_policy_txt;
    @BindView(R.id.terms_and_conditions)
    FontTextView terms_and_conditions;
    @BindView(R.id.dev_tv)
    TextView dev_tv;
    @BindView(R.id.biometric)
    CardView biometric;
    @BindView(R.id.bio_label)
    TextView biometricTV;
    @BindView(R.id.switch_biometric)
    SwitchCompat biometricSwitch;

    @BindView(R.id.app_overlay)
    CardView appOverlay;
    @BindView(R.id.app_overlay_label)
    TextView appOverlayTV;
    @BindView(R.id.switch_app_overlay)
    SwitchCompat appOverlaySwitch;
    @BindView(R.id.documents)
    CardView documents;
    @BindView(R.id.term_condition)
    CardView termCondition;
    @BindView(R.id.privacy)
    CardView privacy;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_setting, parent, false);
        // Binding here fills every @BindView field, so they can be used from onViewCreated onward.
        // The views fetched with findViewById in onViewCreated are looked up separately and are
        // not part of this binding.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayment = view.findViewById(R.id.payment_id);
        mChangePassword = view.findViewById(R.id.change_password_id);
        name = (TextView) view.findViewById(R.id.name);
        mail = (TextView) view.findViewById(R.id.email_id);
        versionCode = (TextView) view.findViewById(R.id.versionCode);
        picture = (CircleImageView) view.findViewById(R.id.picture);
        // Each label takes the body font size from Utils in scale-independent pixels. onResume
        // repeats the same list, so a size changed while the screen was away is applied when it
        // comes back.
        datetimeFormateLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mChangePassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        documents_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        privacy_policy_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        terms_and_conditions.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        fare_parametars.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        protected_apps.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        set_virginia.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dev_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        biometricTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appOverlayTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        datetimeFormate.setVisibility(View.GONE);
        appOverlay.setVisibility(View.GONE);
        // Reset for each new view so taps counted on an earlier view of this fragment do not carry
        // over toward the six-tap threshold.
        devModeEnableCount = 0;
        // Tapping the version label six times opens the dev mode passcode dialog
        versionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devModeEnableCount++;
                if (devModeEnableCount == 6) {
                   showDevModeDialog();
                }
            }
        });

        // With the default of true, a driver who has never chosen a format sees this switch on.
        boolean b = SharedPrefers.getBoolean(MyApplication.getApplication(), "dateFormateb", true);
        if (b) {
            switchTimeformate.setChecked(true);
        } else {
            switchTimeformate.setChecked(false);
        }
        datetimeFormateLable.setText(getString(R.string.hr_formate));

        mPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PaymentActivity.class);
                startActivity(intent);
            }
        });
        // Appends to whatever text the label already has, so it runs once per view creation. A
        // second call on the same view would append the version again.
        setVersionName();

        // The stored flag follows the switch on every change. Turning biometrics off also clears
        // the alternate-login flag and the saved login email and password, so a later re-enable
        // starts without the old credentials.
        biometricSwitch.setOnCheckedChangeListener((view1, checked) -> {
            SharedPrefers.saveBoolean(getActivity(), "is_enable_biometric", checked);
            if(checked) {
                biometricTV.setText("Disable Biometric");
            } else {
                biometricTV.setText("Enable Biometric");
            }
            if(!checked) {
                SharedPrefers.saveBoolean(getContext(), "is_alternate_login", false);
                SharedPrefers.saveString(getContext(), "login_email_id", "");
                SharedPrefers.saveString(getContext(), "login_password", "");
            }
        });
        // Turning the switch on goes through initAppBubble, which may first ask for the overlay
        // permission. Turning it off only stores false and leaves any system permission as it is.
        appOverlaySwitch.setOnCheckedChangeListener((view2, check) -> {
            if(check) {
              initAppBubble();
            } else {
                SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", check);
            }
        });
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires. The settings page does not report a useful result code, so the
     * current grant is saved and shown on the switch whatever code comes back.
     */
    ActivityResultLauncher<Intent> overlayResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Intent data = result.getData();
            boolean granted = Settings.canDrawOverlays(requireContext());
            SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", granted);
            appOverlaySwitch.setChecked(granted);
        }
    });
    /**
     * On API 23 and above, if the app cannot draw overlays, it opens the system permission page
     * for this package and returns at once. The launcher callback then stores the flag from the
     * actual grant. When the grant already exists, or on older versions with no runtime grant, it
     * stores true straight away.
     */
    private void initAppBubble() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(requireContext())) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())
                );
                overlayResultLauncher.launch(intent);
                return;
            }
        }
        SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", true);
     }

    /**
     * Builds a non-cancelable dialog from dialog_passcode, so back and outside taps do not close
     * it. Only the cancel button or a matching code dismisses it. Empty input and a wrong code
     * both set an error on the field and keep the dialog open.
     */
    private void showDevModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view1 = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        builder.setView(view1);
        EditText code = view1.findViewById(R.id.code);
        TextView title = view1.findViewById(R.id.title);
        title.setText("Dev Mode");
        Button ok = view1.findViewById(R.id.ok_btn);
        Button cancel = view1.findViewById(R.id.cancel_btn);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancel.setOnClickListener(view2 -> {
            alertDialog.dismiss();
            devModeEnableCount = 0;
        });
        ok.setOnClickListener(view22 -> {
            if(code.getText().toString().isEmpty()){
                code.setError("Enter passcode!");
            } else if(code.getText().toString().equals("1122")) {
                devModeEnableCount = 0;
                alertDialog.dismiss();
                Intent intent = new Intent(getContext(), DevModeActivity.class);
                startActivity(intent);
            } else {
                code.setError("Wrong passcode!");
            }
        });
        // A transparent window background lets the dialog layout's own shape and edges show
        // instead of the default dialog panel.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void setVersionName() {
        try {
            // For example, a label reading "Version" becomes "Version " followed by the name from
            // Utils. If the package lookup throws, the trace is printed and the label keeps its
            // original text.
            String code = versionCode.getText() + " " + Utils.getVersionCodeName(getContext());
            versionCode.setText(code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        datetimeFormateLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mChangePassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        documents_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        privacy_policy_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        terms_and_conditions.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        fare_parametars.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        protected_apps.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        set_virginia.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dev_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        biometricTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appOverlayTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        // These rows are hidden on every resume, whatever state the layout or earlier code left
        // them in.
        virginiaLocation.setVisibility(View.GONE);
        devMood.setVisibility(View.GONE);
        updateProfile();
        showViewProtected();
        biometric.setVisibility(View.GONE);
        // A stored flag takes priority. When none is stored, the current system grant is the
        // default, so a fresh install shows the switch on only if the permission is already given.
        // setChecked runs the change listener whenever the state actually changes, so a true value
        // here passes through initAppBubble.
        boolean isAppOverlayShown = SharedPrefers.getBoolean(
                MyApplication.getApplication(), "show_app_overlay", Settings.canDrawOverlays(requireContext()));
        appOverlaySwitch.setChecked(isAppOverlayShown);
    }


    /**
     * This only ever makes the row visible and never hides it. When Utils reports that no
     * protection is required, the row keeps whatever visibility the layout gives it.
     */
    private void showViewProtected(){
        if (Utils.isRequireProtected(getActivity())) {
            protectedMood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored profile from UserData. Picasso loads the image URL into the round picture
     * asynchronously, while the name, email and phone texts are set at once.
     */
    private void updateProfile() {
        User profileInfo = UserData.getProfileInfo(getContext());
        Picasso.get().load(profileInfo.getProfileImageURL()).into(picture);
        name.setText(profileInfo.getDisplayName());
        mail.setText(profileInfo.getEmail());
        cell_no_id.setText(profileInfo.getContactNumber());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


 /**
  * One handler serves all listed row ids. The overlay and biometric rows only toggle their switch,
  * so the stored flags change through the change listeners set in onViewCreated rather than here.
  */
 @OnClick({R.id.documents, R.id.datetime_formate, R.id.privacy, R.id.protected_mood,
         R.id.term_condition, R.id.virginia_location, R.id.dev_mood, R.id.password,
         R.id.biometric, R.id.app_overlay})
 public void onViewClicked(View view) {
     switch (view.getId()) {
         case R.id.app_overlay:
                appOverlaySwitch.toggle();
             break;
         case R.id.biometric:
                biometricSwitch.toggle();
             break;
            case R.id.password:
                Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                startActivity(intent);
                break;
         case R.id.documents:
             Intent doci = new Intent(getContext(), DocumentsActivity.class);
             startActivity(doci);
             break;

         case R.id.datetime_formate:
             // Flips the stored flag and the switch together, then tells DateUtils to reapply the
             // format. For example, a stored value of true, or no value yet, becomes false with
             // the switch off; the next tap restores true.
             boolean b = SharedPrefers.getBoolean(MyApplication.getApplication(), "dateFormateb", true);
             if (b) {
                 SharedPrefers.saveBoolean(getActivity(), "dateFormateb", false);
                 switchTimeformate.setChecked(false);
             } else {
                 SharedPrefers.saveBoolean(getActivity(), "dateFormateb", true);
                 switchTimeformate.setChecked(true);
             }
             DateUtils.setTimeFormate();
             break;

         case R.id.privacy:
             ActivityUtils.startWebViewActivity(getActivity(),
                     APIUtils.PRIVACY_URL, "Privacy Policy");
             break;
         case R.id.term_condition:
             ActivityUtils.startWebViewActivity(getActivity(),
             APIUtils.TERMS_URL, "Terms and Conditions");
             break;

         case R.id.protected_mood:
             Utils.openProtectedScreen(getActivity());
             break;

         case R.id.virginia_location:
             // Same flip pattern with a default of false, so the first tap on a fresh install
             // stores true and checks locSwitch.
             if (SharedPrefers.getBoolean(MyApplication.getApplication(), "virginia_location", false)) {
                 SharedPrefers.saveBoolean(getActivity(), "virginia_location", false);
                 locSwitch.setChecked(false);
             } else {
                 SharedPrefers.saveBoolean(getActivity(), "virginia_location", true);
                 locSwitch.setChecked(true);
             }
             break;
         case R.id.dev_mood:
             // Picks the server by testing whether the current SERVER_IP contains a fixed marker.
             // If it does, the dev flag and DEV_IP are stored; otherwise the dev flag is cleared
             // and LIVE_IP is stored. Each tap therefore selects the opposite server, and logout
             // follows so the driver starts over from MainActivity.
             if (APIUtils.SERVER_IP.contains("nemtpanel")) {
                 SharedPrefers.saveBoolean(getActivity(), "is_dev", true);
                 SharedPrefers.saveString(getActivity(), "is_ip", APIUtils.DEV_IP);
             } else {
                 SharedPrefers.saveBoolean(getActivity(), "is_dev", false);
                 SharedPrefers.saveString(getActivity(), "is_ip", APIUtils.LIVE_IP);
             }
             logout();
             break;
     }
 }

    /**
     * Overwrites the stored user and profile with an empty User and clears both tokens. It then
     * zeroes the sync timestamps, blanks the trip and company strings, clears the job and assist
     * flag, and deletes the local database. The signOut event is emitted before WebIO is reset, so
     * it goes out on the existing socket instance. The location service is stopped after that.
     */
    private void logout() {
        User user = new User();
        UserData.persistUser(getActivity(), user);
        UserData.persistToken(getActivity(), null);
        UserData.persistOneTimePaymentToken(getActivity(), null);
        UserData.persistProfileInfo(getActivity(), user);
        SharedPrefers.saveLong(getActivity(), "last_date", 0);
        SharedPrefers.saveLong(getActivity(), "lastSyncDate", 0);
        SharedPrefers.saveString(getActivity(), "assigned_trips", "");
        SharedPrefers.saveString(getActivity(), "pref_company_url", "");
        UserData.clearJob(getActivity());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler dbHelper = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        dbHelper.deleteDataBase(MyApplication.getApplication());
        WebIO.getInstance().emit("signOut", new JSONObject());
        GPSService.stop(getActivity());
        WebIO.getInstance().reset();
        resetAlertFlags();
        // NEW_TASK, CLEAR_TOP and CLEAR_TASK together make MainActivity, tagged "shutdown", the
        // only activity in a fresh task. This activity is then finished so the driver cannot
        // navigate back into settings.
        Intent mainActivity = new Intent(getActivity(), MainActivity.class);
        mainActivity.putExtra("tag", "shutdown");
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(mainActivity);
        getActivity().finish();
    }

    /**
     * Sets the four message-alert flags back to false, so no alert state from the previous session
     * carries into the next login.
     */
    private void resetAlertFlags() {
        SharedPrefers.saveBoolean(getActivity(), "msg_dispatch", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_dispute", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_offered", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_accepted", false);
    }

    @OnClick(R.id.datetime_formate)
    public void onViewClicked() {
    }
}
