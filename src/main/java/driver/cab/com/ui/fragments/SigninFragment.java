/*
 * Runs the driver sign-in screen: it checks the typed email and password, posts them to the
 * sign-in service with the fixed role "driver", and saves the returned user, tokens and profile.
 * After each successful sign-in, and on every resume, checkProfile decides whether to open the
 * main screen and finish the activity, or to show a panel of signature, picture and address tasks.
 * A biometric switch, the isShowAlert flag and three shared-preference keys work together:
 * credentials typed while the switch is on are stored, and a later fingerprint match replays them
 * through loginAfterFingerprint. Hidden taps on the group icon open a location-override choice and
 * a passcode-gated developer screen.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;

import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.auto_complete.EmailModel;
import driver.cab.com.auto_complete.EmailPresenter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestSignIn;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DevModeActivity;
import driver.cab.com.ui.ProfileActivity;
import driver.cab.com.ui.UploadProfilePictureActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h1>SigninFragment</h1>
 * <p> {@link SigninFragment} used for signin the user using email and password</p>
 */
public class SigninFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SigninFragment.class.getName();
    /**
     * Extra keys that the address card puts on the intent it sends to ProfileActivity.
     */
    private final static String NAME_KEY = "displayname";
    private final static String MOBILE_KEY = "mobileno";
    private final static String COMPANY_NAME_KEY = "cname";
    private final static String CAB_NAME_KEY = "cbname";
    private final static String PROFILE_KEY = "profile";
    private final static String C_KEY = "c";
    @BindView(R.id.incomplete_profile_view)
    RelativeLayout incompleteProfileView;
    @BindView(R.id.img_check)
    ImageView proImgCheck;
    @BindView(R.id.add_check)
    ImageView addCheck;
    @BindView(R.id.sign_check)
    ImageView signCheck;
    @BindView(R.id.use_bio_metric_text)
    FontTextView use_bio_metric_text;
    @BindView(R.id.alternate_switch)
    SwitchCompat alternateSwitch;
    ActivityResultLauncher<Intent> activityResultLauncher;
    @BindView(R.id.group_ic)
    ImageView groupIcon;
    @BindView(R.id.proceed)
    Button proceedBtn;
    @BindView(R.id.sign)
    CardView signBtn;
    @BindView(R.id.pro_image)
    CardView proImageBtn;
    @BindView(R.id.address)
    CardView addressBtn;
    @BindView(R.id.bottom_layout)
    LinearLayout logoutBtn;
    @BindView(R.id.login_view)
    RelativeLayout loginView;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.forgot)
    FontTextView forget_text;
    @BindView(R.id.dev_check)
    ImageView dev_check;
    @BindView(R.id.test)
    Button test;
    Unbinder unbinder;
    /**
     * One progress dialog, built in onCreate, shared by every network call here; each callback
     * path dismisses it.
     */
    private Progress dialog;
    // Properties
    private EditText mail;
    private EditText password;
    private Button loginBtn;
    private TextView signUP;
    /**
     * The host activity, reached as a click listener; sign-up taps are forwarded to it.
     */
    private View.OnClickListener onClick;
    private View Show;
    private CallbackManager callbackManager;
    @BindView(R.id.biometric)
    RelativeLayout biometricBtn;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    // load Email AutoComplete list
    private RealmResults<EmailModel> realmResults;
    private RealmList<EmailModel> realmList;
    /**
     * Snapshot of the stored emails, filled once in setupUserAutocomplete; both the autocomplete
     * presenter and the duplicate check in saveSignToRealmDB read it.
     */
    RealmList<EmailModel> list = new RealmList<>();
    /**
     * Set by initFingerprint from getCipher and getSecretKey; they stay null if key setup throws.
     */
    Cipher cipher = null;
    SecretKey secretKey = null;
    private final int FINGERPRINT_REQUEST_CODE = 1760;
    /**
     * Counts taps on the group icon; starting from 0, taps one to six raise it to 6, and the
     * seventh and every later tap open the location dialog.
     */
    private int clickCount = 0;
    /**
     * Set by the location dialog; while true, the next successful sign-in stores the company
     * address and coordinates as the override location.
     */
    private boolean isFakeLoc = false;
    /**
     * Decides whether turning the biometric switch on shows the "login once" alert; it is cleared
     * when onResume restores a switch that was already enabled, so no alert shows then.
     */
    boolean isShowAlert = true;
    private int devModeEnableCount = 0;
    private Autocomplete userAutocomplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog needs a context, so it is built here rather than at field
        // declaration.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        onClick = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_fragment, container, false);
        // ButterKnife fills the @BindView fields from this view; unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mail = view.findViewById(R.id.mail);
        password = view.findViewById(R.id.password);
        loginBtn = view.findViewById(R.id.login);
        // Text sizes come from Utils at runtime, so they override whatever the layout sets.
        mail.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        password.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        use_bio_metric_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        forget_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        proceedBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());

        // Each listener below routes to onClick(View), which switches on the view id.
        loginBtn.setOnClickListener(this);

        signUP = view.findViewById(R.id.sign_up);
        view.findViewById(R.id.forgot).setOnClickListener(this);
        signUP.setOnClickListener(this);
        groupIcon.setOnClickListener(this);
        Show = view.findViewById(R.id.show);
        Show.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        proImageBtn.setOnClickListener(this);
        addressBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        proceedBtn.setOnClickListener(this);

        // Must run after mail is found above, because the autocomplete attaches to that field.
        setupUserAutocomplete();

        // initFingerprint below replaces this listener with its own lambda, so a biometric tap
        // never reaches onClick.
        biometricBtn.setOnClickListener(this);

        password.setOnEditorActionListener((v, actionId, event) -> {
            // Treats both the Done key and action 0 (EditorInfo's unspecified action) as submit,
            // hiding the keyboard before validating and sending.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 0) {
                Utils.hideKeyboard(root);
                requestLogin();
                return true;
            }
            return false;
        });
        initFingerprint();


        // Turning the switch on only runs the device checks and alerts; credentials are stored
        // later, at the next successful typed sign-in in requestLogin. Turning it off erases the
        // stored flag, email and password, so fingerprint sign-in stops until the switch is on
        // again and the user signs in once more.
        alternateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    canAuthenticateForBiometrics();
                } else {
                    SharedPrefers.saveBoolean(getContext(), "is_alternate_login", false);
                    SharedPrefers.saveString(getContext(), "login_email_id", "");
                    SharedPrefers.saveString(getContext(), "login_password", "");
                    isShowAlert = true;
                }
            }
        });
        loginView.setVisibility(View.VISIBLE);
        // The host activity's "isInComplete" extra, when true, opens straight on the task panel
        // instead of the sign-in form.
        if (getActivity().getIntent().hasExtra("isInComplete") && getActivity().getIntent().getBooleanExtra("isInComplete", false)) {
            incompleteProfileView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        } else {
            incompleteProfileView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows a one-button dialog titled with the alert string; the window background is set after
     * show() so the custom layout's rounded shape is not covered by the default frame.
     */
    private void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(customLayout);
        TextView message = customLayout.findViewById(R.id.message);
        TextView titleTxt = customLayout.findViewById(R.id.title);
        titleTxt.setText(getString(R.string.alert));
        message.setText(msg);
        message.setGravity(Gravity.CENTER);
        Button okBtn = customLayout.findViewById(R.id.ok_btn);
        AlertDialog dialog = builder.create();
        okBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Posts the notifier to the UI thread, so callers such as the biometric callbacks can use it
     * from any thread.
     */
    private void showError(final String err) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showNotifier(getActivity(), err, "ERROR");
            }
        });
    }

    private void initFingerprint() {
        // The main-thread executor makes the biometric callbacks run on the UI thread.
        Executor executor = ContextCompat.getMainExecutor(getActivity());
        // Calling Biometric Fingerprint Prompt
        biometricPrompt = new BiometricPrompt(getActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Error code 13 is passed over silently; every other error shows an error notifier
                // that ends with the library's message.
                if (errorCode != 13)
                    showError(getString(R.string.un_error) + errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                String mail1 = SharedPrefers.getString(getContext(), "login_email_id", "");
                String password1 = SharedPrefers.getString(getContext(), "login_password", "");
                // If either stored value is empty nothing happens, so a fingerprint match alone
                // never signs anyone in; the credentials must first be saved by requestLogin.
                if (!mail1.isEmpty() && !password1.isEmpty()) {
                    getActivity().runOnUiThread(() -> {
                        // The connectivity check runs on the UI thread so the toast can be shown
                        // there.
                        if (Utils.hasInternet(MyApplication.getApplication())) {
                            loginAfterFingerprint(mail1, password1);
                        } else {
                            Toast.makeText(getContext(), R.string.internet_massage, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });

        // Setting Title and Other Properties for Biometric Prompt
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getContext().getResources().getString(R.string.app_name))
                .setSubtitle(getString(R.string.login_to_acc))
                .setDescription(getString(R.string.place_finger))
                .setNegativeButtonText(getString(R.string.use_acc_pass)).build();

        // Getting Encryption Algo's
        try {
            // Builds an AES/CBC/PKCS7 cipher and a new keystore key that match in mode and
            // padding; init would fail if they did not.
            cipher = getCipher();
            secretKey = getSecretKey();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | IOException |
                 CertificateException | UnrecoverableKeyException | InvalidKeyException |
                 KeyStoreException | NoSuchProviderException |
                 InvalidAlgorithmParameterException e) {
            // Key setup failures are only printed; the prompt and the button listener set up
            // around them do not depend on the outcome.
            e.printStackTrace();
            System.out.println("====catch=======" + e.getMessage());
        }
        // on Biometric button Click calling Fingerprint prompt at first time
        biometricBtn.setOnClickListener(view -> {
            boolean oldUser = SharedPrefers.getBoolean(getContext(), "is_alternate_login", false);
            String email = SharedPrefers.getString(getContext(), "login_email_id", "");
            String pass = SharedPrefers.getString(getContext(), "login_password", "");
            System.out.println("=======" + oldUser + "::" + email);
            // The prompt opens only when the switch is on, the stored flag is set and both stored
            // credentials are non-empty; otherwise the tap does nothing.
            if (alternateSwitch.isChecked())
                if (oldUser && !email.isEmpty() && !pass.isEmpty()) {
                    // Calling Fingerprint Prompt
                    biometricPrompt.authenticate(promptInfo);
                    return;
                }

        });
    }

    @NonNull
    private RealmList<EmailModel> getRealData() {
        // Queries every stored EmailModel and copies the results into a new RealmList.
        realmResults = MyApplication.getApplication().getRealm().where(EmailModel.class).findAll();
        realmList = new RealmList<>();
        // An empty or null query result yields an empty list; an IllegalArgumentException during
        // the copy is printed, and the list is returned as it stands.
        if (realmResults != null && realmResults.size() > 0) {
            try {
                realmList.addAll(realmResults);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return realmList;
    }

    /**
     * <h2>setupUserAutocomplete</h2>
     * <p> Attaches an autocomplete popup to the email field, filled with the stored Email ids</p>
     */
    private void setupUserAutocomplete() {
        // Elevation and a plain white background style the suggestion popup.
        float elevation = 6f;
        Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);
        // Appends to the field list, so the presenter and saveSignToRealmDB share the same
        // snapshot of stored emails.
        list.addAll(getRealData());
        EmailPresenter presenter = new EmailPresenter(getContext(), list);
        AutocompleteCallback<EmailModel> emailModelCallback = new AutocompleteCallback<EmailModel>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, EmailModel emailModel) {
                // Replaces the whole field text with the chosen email rather than inserting at the
                // cursor; returning true tells the library the click was handled.
                editable.clear();
                editable.append(emailModel.getEmail());
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {
            }
        };

        userAutocomplete = Autocomplete.<EmailModel>on(mail)
                .with(elevation)
                .with(backgroundDrawable)
                .with(presenter)
                .with(emailModelCallback)
                .build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The server address is refreshed before the check below; the developer marker shows
        // whenever that address lacks the fixed substring tested here.
        APIUtils.setServerIp();
        if (!APIUtils.SERVER_IP.contains("nemtpanel")) dev_check.setVisibility(View.VISIBLE);
        else dev_check.setVisibility(View.GONE);

        // Runs before the biometric setup, so a stored complete profile opens the main screen and
        // finishes the activity on every resume.
        checkProfile();
        // The switch state is reconciled on each resume; setChecked fires the switch listener only
        // when the state actually changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("---1---");
            System.out.println("---2---");
            KeyguardManager keyguardManager = (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean status = requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
            // With no fingerprint feature the biometric button is hidden and the switch is left as
            // it is.
            if (!status) {
                biometricBtn.setVisibility(View.GONE);
            } else if (!keyguardManager.isKeyguardSecure()) {
                biometricBtn.setVisibility(View.VISIBLE);
                isShowAlert = true;
                alternateSwitch.setChecked(false);
            } else {
                biometricBtn.setVisibility(View.VISIBLE);
                boolean oldUser = SharedPrefers.getBoolean(getContext(), "is_alternate_login", false);
                // Restoring a saved opt-in clears isShowAlert first, so the listener's checks run
                // without showing the "login once" alert again.
                if (oldUser) {
                    isShowAlert = false;
                    alternateSwitch.setChecked(true);
                } else {
                    isShowAlert = true;
                    alternateSwitch.setChecked(false);
                }
            }
        } else {
            System.out.println("---4---");
            biometricBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Each call generates a new AES key under the alias "aero1" in the Android keystore, usable
     * for encryption and decryption only after user authentication, and limited to CBC with PKCS7
     * padding.
     */
    private SecretKey getSecretKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableKeyException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                        "aero1",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build()
        );
        return keyGenerator.generateKey();
    }

    /**
     * The transformation string must match the block mode and padding allowed by the key from
     * getSecretKey.
     */
    private Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    /**
     * Uses FingerprintManager checks: no sensor shows an unsupported alert, no enrolled finger
     * opens the settings dialog, otherwise the "login once" alert shows if isShowAlert is set. The
     * first two branches do not change the switch.
     */
    private void checkBiometricSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (!fingerManager.isHardwareDetected()) {
                showAlert(getString(R.string.device_not_support));
            } else if (!fingerManager.hasEnrolledFingerprints()) {
                String message = getString(R.string.no_finger_config);
                showFPSettingErrorDialog(message);
            } else {
                String message = getString(R.string.login_once);
                if (isShowAlert) showAlert(message);
            }
        }
    }

    /**
     * Returns true only on API 23 or later, when the device has a fingerprint feature and a secure
     * lock screen. The first failing check picks the dialog: no feature gives the unsupported
     * alert, and an insecure lock screen gives the settings dialog. On success the "login once"
     * alert shows only when isShowAlert is set.
     */
    private boolean canAuthenticateForBiometrics() {
        Log.d(TAG, "checkForBiometrics started");
        boolean canAuthenticate = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            KeyguardManager keyguardManager = (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean fingerPrintManager = requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
            if (!fingerPrintManager) {
                Log.w(TAG, "checkForBiometrics, Fingerprint Sensor not supported");
                // The switch stays on after this alert; only the settings dialog's Close button
                // turns it off.
                showAlert(getString(R.string.device_not_support));
            } else if (!keyguardManager.isKeyguardSecure()) {
                Log.w(TAG, "checkForBiometrics, Lock screen security not enabled in Settings");
                showFPSettingErrorDialog(getString(R.string.no_finger_config));
            } else {
                String message = getString(R.string.login_once);
                if (isShowAlert) showAlert(message);
                canAuthenticate = true;
            }
        }

        Log.d(TAG, "checkForBiometrics ended, canAuthenticate=$canAuthenticate ");

        return canAuthenticate;
    }

    /**
     * Show |messgae| in [AlertDialog] and open Security Settings to support Biometrics authentication
     */
    private void showFPSettingErrorDialog(String message) {
        // Two-button dialog that cannot be dismissed by back or outside taps, so the user must
        // pick Open Settings or Close.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View customLayout = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customLayout);
        TextView message_t = customLayout.findViewById(R.id.message);
        TextView titleTxt = customLayout.findViewById(R.id.title);
        titleTxt.setText(getString(R.string.alert));
        message_t.setText(message);
        Button okBtn = customLayout.findViewById(R.id.ok_btn);
        okBtn.setText(R.string.open_settings);
        Button cancelBtn = customLayout.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.close));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        // Close turns the switch off, and the switch listener then erases any stored credentials;
        // isShowAlert is set so a later attempt to turn it on alerts again.
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
            isShowAlert = true;
            alternateSwitch.setChecked(false);
        });
        // The settings screen is started through the launcher registered in onAttach, which
        // rechecks the lock screen when the user returns.
        okBtn.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            activityResultLauncher.launch(intent);
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach because the activity-result API requires registration before the
        // fragment is started; registering later throws.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Handle the Intent
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KeyguardManager keyguardManager = (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);
                    // Only a lock screen that is now secure turns the switch on; isShowAlert is
                    // set first so the switch listener shows the "login once" alert.
                    if (keyguardManager.isKeyguardSecure()) {
                        isShowAlert = true;
                        alternateSwitch.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * <h2>onClick</h2>
     * <p> In the onClick() method , click operations will be performed</p>
     *
     * @param v Current view
     */
    @Override
    public void onClick(View v) {
        // Most clickable views in this screen route here by id; biometric taps go to the lambda
        // set in initFingerprint, and the test button goes to onViewClicked.
        switch (v.getId()) {
            case R.id.forgot: {
                ForgotFragment forgotFragment = new ForgotFragment();
                // Request code 12545 ties the forgot-password result back to onActivityResult
                // below.
                forgotFragment.setTargetFragment(this, 12545);
                getFragmentManager().beginTransaction().replace(R.id.container, forgotFragment).addToBackStack(null).commit();
                break;
            }
            case R.id.group_ic:
                // See clickCount: the dialog appears only after six counted taps and then on every
                // tap.
                if (clickCount < 6) {
                    clickCount++;
                } else {
                    showFakeLocDialog();
                }
                break;
            case R.id.login:
                if (Utils.hasInternet(MyApplication.getApplication())) {
                    requestLogin();
                } else {
                    Toast.makeText(getContext(), R.string.internet_massage, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pro_image:
                startActivity(new Intent(getContext(), UploadProfilePictureActivity.class));
                break;
            case R.id.address: {
                // The extras are read from a newly constructed User, not from the stored profile;
                // the contact number is sent under both the mobile key and the C_KEY key.
                User user = new User();
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra(NAME_KEY, user.getDisplayName());
                intent.putExtra(COMPANY_NAME_KEY, user.getCompanyName());
                intent.putExtra(CAB_NAME_KEY, user.getDriverCarNumber());
                intent.putExtra(MOBILE_KEY, user.getContactNumber());
                intent.putExtra(PROFILE_KEY, user.getProfileImageURL());
                intent.putExtra(C_KEY, user.getContactNumber());
                startActivity(intent);
                break;
            }
            case R.id.sign:
                ActivityUtils.startDriverSignatureActivity(getContext());
                break;
            case R.id.show:
                // Toggles the password field's input type and keeps the cursor at the end of the
                // text; the view's selected state records which mode is active.
                if (Show.isSelected()) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                    Show.setSelected(false);
                } else {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                    Show.setSelected(true);
                }
                break;
            case R.id.sign_up:
                // Sign-up is handled by the host activity.
                if (onClick != null) onClick.onClick(v);
                break;
            case R.id.bottom_layout: {
                // Clears the signed-in state: an empty User replaces the stored user and profile,
                // both tokens become null, the sync date resets to 0 and trip, company URL, job
                // and assist data are cleared. The SQLite handler is obtained before the database
                // is deleted, and the screen then returns to the sign-in form.
                User user = new User();
                UserData.persistUser(getContext(), user);
                UserData.persistToken(getContext(), null);
                UserData.persistOneTimePaymentToken(getContext(), null);
                UserData.persistProfileInfo(getContext(), user);
                SharedPrefers.saveLong(getContext(), "lastSyncDate", 0L);
                SharedPrefers.saveString(getContext(), "assigned_trips", "");
                SharedPrefers.saveString(getContext(), "pref_company_url", "");
                UserData.clearJob(getContext());
                UserData.clearHandsOnAssistFlag(getContext());
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.deleteDataBase(getContext());
                resetAlertFlags();
                incompleteProfileView.setVisibility(View.GONE);
                loginView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.proceed:
                // Clears the shared socket before opening the main screen, then finishes this
                // activity so back does not return here.
                WebIO.getInstance().setSocket(null);
                ActivityUtils.startMainScreen(getContext(), false);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the four message flags stored in shared preferences to false.
     */
    private void resetAlertFlags() {
        SharedPrefers.saveBoolean(getContext(), "msg_dispatch", false);
        SharedPrefers.saveBoolean(getContext(), "msg_dispute", false);
        SharedPrefers.saveBoolean(getContext(), "msg_offered", false);
        SharedPrefers.saveBoolean(getContext(), "msg_accepted", false);
    }

    /**
     * <h2>save Email to local db</h2>
     * <p>Check if the Email already registerd or not, if not it saves to local db</p>
     *
     * @param email registred user email
     */
    private void saveSignToRealmDB(String email) {
        boolean isSave = true;
        for (int i = 0; i < list.size(); i++) {
            if (email.equalsIgnoreCase(list.get(i).getEmail())) {
                isSave = false;
            }
        }
        if (isSave) {
            saveDataInDataBase(email);
        }
    }

    private void saveDataInDataBase(String email) {
        // Creates the row with a random UUID as its primary key inside one Realm transaction;
        // begin and commit must stay paired.
        MyApplication.getApplication().getRealm().beginTransaction();
        EmailModel realmChannel = MyApplication.getApplication().getRealm()
                .createObject(EmailModel.class, UUID.randomUUID().toString());
        realmChannel.setEmail(email);
        MyApplication.getApplication().getRealm().copyToRealm(realmChannel);
        MyApplication.getApplication().getRealm().commitTransaction();
    }

    /**
     * <h2>Execute Webservice call</h2>
     * <p> execute the webservice call with user email and password as arguments </p>
     */
    private void requestLogin() {
        // Validation runs in order, email format first and then a non-empty password, and the
        // first failure shows a notifier and stops before any request.
        if (!Utils.hasEmail(mail.getText().toString())) {
            Utils.showNotifier(requireActivity(), getString(R.string.invalid_mail_format), "ERROR");
            return;
        }
        if (password.getText().length() == 0) {
            Utils.showNotifier(requireActivity(), getString(R.string.pass_2) + " " + getString(R.string.error_must_field), "ERROR");
            return;
        }
        Utils.hideKeyboard(getView());
        dialog.show();
        // The role argument is always "driver"; the reply is delivered on a callback, so all
        // screen work below runs later.
        Call<SigninResponse> call = getRetrofit().create(RequestSignIn.class).login(mail.getText().toString(), password.getText().toString(), "driver");
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                // A reply after the screen was left only closes the progress dialog.
                if (!isAdded()) {
                    if (dialog != null) dialog.dismiss();
                    return;
                }
                // An HTTP error shows the response's status message; a 2xx reply whose body
                // reports failure shows the body's message.
                if (response.isSuccessful()) {
                    SigninResponse loginResponse = response.body();
                    if (loginResponse.isSuccess()) {
                        // Only the first role is checked; a user whose first role is "client", in
                        // any case, is refused and nothing is saved.
                        String role = loginResponse.getUser().getRoles().get(0);
                        if (role.equalsIgnoreCase("client")) {
                            Utils.showNotifier(requireActivity(), getString(R.string.not_a_driver), "ERROR");
                        } else {
                            // The email is added to the autocomplete store before the user and
                            // both tokens are persisted.
                            saveSignToRealmDB(loginResponse.getUser().getEmail());
                            UserData.persistUser(requireContext(), loginResponse.getUser());
                            UserData.persistToken(requireContext(), loginResponse.getToken());
                            UserData.persistOneTimePaymentToken(requireContext(),
                                    loginResponse.getUser().getAuthorizationToken());

                            // This copy is read below only for the company address and coordinates
                            // used by the location override.
                            User user = new User();
                            user.setId(loginResponse.getUser().getId());
                            user.setDriverCompany(loginResponse.getUser().getDriverCompany());
                            user.setDisplayName(loginResponse.getUser().getDisplayName());
                            user.setAuthorizationToken(loginResponse.getUser().getAuthorizationToken());
                            user.setDriverCar(loginResponse.getUser().getDriverCar());
                            user.setDriverLicenseNumber(loginResponse.getUser().getDriverLicenseNumber());
                            user.setDriverCarNumber(loginResponse.getUser().getDriverCarNumber());
                            user.setContactNumber(loginResponse.getUser().getContactNumber());
                            user.setStatus(loginResponse.getUser().getStatus());
                            user.setEmail(loginResponse.getUser().getEmail());
                            user.setDriverCarColor(loginResponse.getUser().getDriverCarColor());
                            user.setDriverCarModel(loginResponse.getUser().getDriverCarModel());
                            user.setBank(loginResponse.getUser().isBank());
                            user.setCard(loginResponse.getUser().isCard());
                            user.setProfileImageURL(loginResponse.getUser().getProfileImageURL());
                            user.setDriverSignatureImage(loginResponse.getUser().getDriverSignatureImage());
                            user.setOtherImages(loginResponse.getUser().getOtherImages());
                            user.setDocumentNames(loginResponse.getUser().getDocumentNames());
                            user.setProfileRole(loginResponse.getUser().getProfileRole());

                            user.setAuthToken(loginResponse.getUser().getAuthToken());

                            UserData.persistProfileInfo(getContext(), loginResponse.getUser());

                            // Cheking is this first time login Or 2nd time login
                            String oldUser = SharedPrefers.getString(getContext(), "login_email_id", "");
                            String savedPassword = SharedPrefers.getString(getContext(), "login_password", "");

                            // Credentials are stored only when the switch is on, nothing is stored
                            // yet, and on API 23 or later the device has fingerprint hardware with
                            // at least one enrolled finger. The stored email and password come
                            // from the input fields, not from the response.
                            if (alternateSwitch.isChecked()) {
                                if (oldUser.isEmpty() || savedPassword.isEmpty()) {
                                    // For Checking Biometric check is available or not
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        FingerprintManager fingerManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
                                        if (fingerManager.isHardwareDetected() && fingerManager.hasEnrolledFingerprints()) {
                                            //Biometric Fingerprint is there
                                            SharedPrefers.saveBoolean(getContext(), "is_alternate_login", true);

                                            // Storing the FingerPrint Password
                                            SharedPrefers.saveString(getContext(), "login_email_id", mail.getText().toString());
                                            SharedPrefers.saveString(getContext(), "login_password", password.getText().toString());
                                        }
                                    }
                                }
                            }

                            // The session flag or an earlier saved override both trigger it; the
                            // stored flag is then set to true, so later sign-ins keep refreshing
                            // the company location.
                            if (isFakeLoc || SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false)) {
                                SharedPrefers.saveBoolean(getActivity(), "fake_location", true);
                                SharedPrefers.saveString(getActivity(), "fake_location_address", user.getDriverCompany().getAddress());
                                SharedPrefers.saveString(getActivity(), "fake_location_lat", String.valueOf(user.getDriverCompany().getLatitude()));
                                SharedPrefers.saveString(getActivity(), "fake_location_lng", String.valueOf(user.getDriverCompany().getLongitude()));
                            }
                            // With a complete profile this opens the main screen and finishes the
                            // activity; otherwise it shows the task panel.
                            checkProfile();
                        }
                    } else {
                        Utils.showError(getView(), loginResponse.getMessage());
                    }
                } else {
                    Utils.showError(getView(), response.message());
                }
                // Reached on every branch after the isAdded check, so the dialog closes whether or
                // not sign-in succeeded.
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                // The error is shown only while the fragment still has a context and a view; the
                // dialog is dismissed either way.
                if (getContext() != null && getView() != null) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
                if (dialog != null) dialog.dismiss();
            }
        });
    }


    /**
     * Repeats requestLogin's reply handling for the stored credentials, without input validation
     * and without saving credentials again; a client role is reported through showError rather
     * than a notifier.
     */
    private void loginAfterFingerprint(String mail, String password) {
        Utils.hideKeyboard(getView());
        dialog.show();
        Call<SigninResponse> call = getRetrofit().create(RequestSignIn.class).login(mail, password, "driver");
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                // A reply after the screen was left only closes the progress dialog.
                if (!isAdded()) {
                    if (dialog != null) dialog.dismiss();
                    return;
                }
                if (response.isSuccessful()) {
                    SigninResponse loginResponse = response.body();
                    if (loginResponse.isSuccess()) {
                        String role = loginResponse.getUser().getRoles().get(0);
                        if (role.equalsIgnoreCase("client")) {
                            Utils.showError(getView(), getString(R.string.not_a_driver));
                        } else {
                            saveSignToRealmDB(loginResponse.getUser().getEmail());
                            UserData.persistUser(getContext(), loginResponse.getUser());
                            UserData.persistToken(getContext(), loginResponse.getToken());
                            System.out.println("=======brain tree1===========");
                            UserData.persistOneTimePaymentToken(getContext(), loginResponse.getUser().getAuthorizationToken());

                            User user = new User();
                            user.setId(loginResponse.getUser().getId());
                            user.setDriverCompany(loginResponse.getUser().getDriverCompany());
                            user.setDisplayName(loginResponse.getUser().getDisplayName());
                            user.setAuthorizationToken(loginResponse.getUser().getAuthorizationToken());
                            user.setDriverCar(loginResponse.getUser().getDriverCar());
                            user.setDriverLicenseNumber(loginResponse.getUser().getDriverLicenseNumber());
                            user.setDriverCarNumber(loginResponse.getUser().getDriverCarNumber());
                            user.setContactNumber(loginResponse.getUser().getContactNumber());
                            user.setStatus(loginResponse.getUser().getStatus());
                            user.setEmail(loginResponse.getUser().getEmail());
                            user.setDriverCarColor(loginResponse.getUser().getDriverCarColor());
                            user.setDriverCarModel(loginResponse.getUser().getDriverCarModel());
                            user.setBank(loginResponse.getUser().isBank());
                            user.setCard(loginResponse.getUser().isCard());
                            user.setProfileImageURL(loginResponse.getUser().getProfileImageURL());
                            user.setDriverSignatureImage(loginResponse.getUser().getDriverSignatureImage());
                            user.setOtherImages(loginResponse.getUser().getOtherImages());
                            user.setDocumentNames(loginResponse.getUser().getDocumentNames());
                            user.setProfileRole(loginResponse.getUser().getProfileRole());

                            user.setAuthToken(loginResponse.getUser().getAuthToken());
                            UserData.persistProfileInfo(getContext(), loginResponse.getUser());
                            //fake location settings  -  starts
                            if (isFakeLoc || SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false)) {
                                SharedPrefers.saveBoolean(getActivity(), "fake_location", true);
                                SharedPrefers.saveString(getActivity(), "fake_location_address", user.getDriverCompany().getAddress());
                                SharedPrefers.saveString(getActivity(), "fake_location_lat", String.valueOf(user.getDriverCompany().getLatitude()));
                                SharedPrefers.saveString(getActivity(), "fake_location_lng", String.valueOf(user.getDriverCompany().getLongitude()));
                            }
                            //fake location settings  -  Ends
                            checkProfile();
                        }
                    } else {
                        Utils.showError(getView(), loginResponse.getMessage());
                    }
                } else {
                    Utils.showError(getView(), response.message());
                }
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                if (getContext() != null && getView() != null) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
                if (dialog != null) dialog.dismiss();
            }
        });
    }


    private void checkProfile() {
        // The proceed button starts disabled and half transparent, and is re-enabled only when all
        // three checks below pass.
        proceedBtn.setAlpha(0.5f);
        proceedBtn.setEnabled(false);
        proceedBtn.setClickable(false);
        proceedBtn.setSelected(false);
        User user = UserData.getProfileInfo(getContext());
        // Without a stored profile email nothing below runs, so the button stays disabled and the
        // panels keep their current visibility.
        if (user != null && user.getEmail() != null && user.getEmail().length() > 0) {
            System.out.println("=====" + user.getAddress());
            boolean isComplete = true;
            // Each of the three checks treats null, empty and the text "null" as missing; the
            // picture check also rejects a fixed placeholder URL, and the address check also
            // rejects "Not Available". A failed check sets the drop_trip icon and clears
            // isComplete, and a passing one sets the complete_info icon.
            if (user.getDriverSignatureImage() != null && !TextUtils.isEmpty(user.getDriverSignatureImage())
                    && !user.getDriverSignatureImage().equals("null")) {
                if (user.getDriverSignatureImage() != null && !TextUtils.isEmpty(user.getDriverSignatureImage())
                        && !user.getDriverSignatureImage().equals("null")) {
                    signCheck.setImageResource(R.drawable.complete_info);
                }
            } else {
                signCheck.setImageResource(R.drawable.drop_trip);
                isComplete = false;
            }
            if (user.getProfileImageURL() != null && !TextUtils.isEmpty(user.getProfileImageURL())
                    && !user.getProfileImageURL().equals("null")
                    && !user.getProfileImageURL().equals("https://storage.example/dummy-driver/profile.png")) {
                if (user.getProfileImageURL() != null && !TextUtils.isEmpty(user.getProfileImageURL())
                        && !user.getProfileImageURL().equals("null") && !user.getProfileImageURL().equals("https://storage.example/dummy-driver/profile.png")) {
                    proImgCheck.setImageResource(R.drawable.complete_info);
                }
            } else {
                proImgCheck.setImageResource(R.drawable.drop_trip);
                isComplete = false;
            }
            if (user.getAddress() != null && !TextUtils.isEmpty(user.getAddress())
                    && !user.getAddress().equals("null") && !user.getAddress().equals("Not Available")) {
                if (user.getAddress() != null && !TextUtils.isEmpty(user.getAddress())
                        && !user.getAddress().equals("null") && !user.getAddress().equals("Not Available")) {
                    addCheck.setImageResource(R.drawable.complete_info);
                }
            } else {
                addCheck.setImageResource(R.drawable.drop_trip);
                isComplete = false;
            }
            System.out.println("===is comp===" + isComplete);
            // For example, a signature and picture with address "Not Available" leaves isComplete
            // false and shows the panel; when all three pass, the panel is hidden and the screen
            // moves straight on to the main screen.
            if (isComplete) {
                proceedBtn.setAlpha(1f);
                proceedBtn.setEnabled(true);
                proceedBtn.setClickable(true);
                proceedBtn.setSelected(true);
                incompleteProfileView.setVisibility(View.GONE);
                // Clears the shared socket before starting the main screen, as the proceed button
                // does.
                WebIO.getInstance().setSocket(null);
                ActivityUtils.startMainScreen(getContext(), false);
                getActivity().finish();
            } else incompleteProfileView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12545 matches the target request code set on ForgotFragment; the email comes from that
        // fragment's result intent.
        if (requestCode == 12545 && resultCode == Activity.RESULT_OK) {
            sendForgot(data.getStringExtra("email"));
        }
    }

    /**
     * Service to send forgot password
     *
     * @param email registered email
     */
    private void sendForgot(String email) {
        dialog.show();
        // Sends the forgot-password request for the "driver" role with the given email.
        getRetrofit().create(RequestForgotPassword.class).request("driver", email).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has been removed.
                if (dialog != null) dialog.dismiss();
                if (!isAdded()) return;
                String message;
                if (response.isSuccessful()) {
                    // The server's message, or the HTTP status message on failure, is shown
                    // through showError in either case.
                    message = response.body().getMessage();
                } else {
                    message = response.message();
                }
                Utils.showError(getView(), message);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (dialog != null) dialog.dismiss();
                t.printStackTrace();
                if (!isAdded()) return;
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be used after this.
        unbinder.unbind();
    }

    /**
     * Hands the test button to the host's testFragment, which again requires a MainActivity host.
     */
    @OnClick(R.id.test)
    public void onViewClicked() {
        ((MainActivity) getActivity()).testFragment();
    }

    /**
     * Cannot be dismissed by back or outside taps: Yes turns the location override on for this
     * fragment's next sign-in and shows a notice, No turns it off, and the developer button opens
     * the passcode dialog instead.
     */
    private void showFakeLocDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View customLayout = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customLayout);
        TextView message_t = customLayout.findViewById(R.id.message);
        TextView titleTxt = customLayout.findViewById(R.id.title);
        titleTxt.setText(getString(R.string.alert));
        message_t.setText(R.string.set_comp_add);
        Button okBtn = customLayout.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.yes));
        Button cancelBtn = customLayout.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.no));
        Button devModeBtn = customLayout.findViewById(R.id.devModeBtn);
        devModeBtn.setVisibility(View.VISIBLE);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        devModeBtn.setOnClickListener(view -> {
            dialog.dismiss();
            showDevModeDialog();
        });
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
            isFakeLoc = false;
        });
        okBtn.setOnClickListener(view -> {
            dialog.dismiss();
            isFakeLoc = true;
            Utils.showNotifier(getActivity(), getString(R.string.temp_loc_turned_on), "NORMAL");
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Stays open on an empty or wrong entry and shows an inline error; only the fixed passcode in
     * the check opens DevModeActivity, and Cancel resets devModeEnableCount to 0.
     */
    private void showDevModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        builder.setView(customLayout);
        EditText message = customLayout.findViewById(R.id.code);
        TextView titleTxt = customLayout.findViewById(R.id.title);
        titleTxt.setText(getString(R.string.dev_mode_3));
        Button okBtn = customLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = customLayout.findViewById(R.id.cancel_btn);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
            devModeEnableCount = 0;
        });
        okBtn.setOnClickListener(view -> {
            if (message.getText().toString().isEmpty()) {
                message.setError(getString(R.string.enter_passcode));
            } else if (message.getText().toString().equals("1122")) {
                devModeEnableCount = 0;
                dialog.dismiss();
                startActivity(new Intent(getContext(), DevModeActivity.class));
            } else {
                message.setError(getString(R.string.wrong_passcode));
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
    }
}
