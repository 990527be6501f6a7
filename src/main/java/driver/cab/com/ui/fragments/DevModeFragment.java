/*
 * Developer settings screen: it lets a driver pin the app to a chosen address and coordinates
 * stored under the "fake_location" keys, switch place search between worldwide and US-only, swap
 * the stored server IP through a forced logout, and show or hide the CameraViewService overlay.
 * SharedPrefers holds the shared state. The switches, dialog and result callback write it, and
 * onResume reads it back into the views. Each onResume registers the "getCompanyTimeZone" socket
 * listener and then emits the request, and the reply updates the cached profile's company data and
 * the Joda default zone. The result launcher is registered in onAttach so it already exists when
 * the address dialog starts MapActivity.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.MainActivity;
import driver.cab.com.MapClasses.MapActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONObject;

public class DevModeFragment extends Fragment {

    public static final String TAG = DevModeFragment.class.getName();
    @BindView(R.id.switch_camera_overlay)
    SwitchCompat cameraOverlaySwitch;
    @BindView(R.id.camera_overlay)
    CardView cameraOverlay;
    @BindView(R.id.dev_mood)
    CardView devMood;
    @BindView(R.id.fake_loc_tv)
    TextView fakLocTV;
    @BindView(R.id.loc_search_switch)
    SwitchCompat locSearchSwitch;
    @BindView(R.id.search_loc_tv)
    TextView searchLocTV;
    @BindView(R.id.virginia_location)
    CardView virginiaLocation;
    @BindView(R.id.camera_overlay_label)
    TextView cameraOverlayTV;
    @BindView(R.id.dev_tv)
    TextView dev_tv;
    @BindView(R.id.loc_switch)
    SwitchCompat locSwitch;

    /**
     * Kept from onCreateView so onDestroyView can release the bound view references.
     */
    Unbinder unbinder;


    /**
     * Holds a copy of "pref_places_enabler". The click handler reads the preference again before
     * toggling, so the stored value, not this field, decides the next state.
     */
    boolean isPlacesEnable;

    /**
     * Holds the last address returned by MapActivity. Only the activity-result callback writes it.
     */
    private TargetLocation source;


    /**
     * Registered in onAttach, early in the lifecycle as the AndroidX result API requires.
     * Launching it before registration would throw.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Profile copy loaded lazily by the first time zone reply and then kept, so later replies
     * update this same object. logout declares its own local variable with the same name.
     */
    private User u;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Replies
     * are posted through it so profile updates run there rather than on the thread WebIO calls
     * back on.
     */
    private Handler uiHandler= new Handler();

    private FixBugListener onGetCompanyTimeZone=new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getCompanyTimeZone: "+data);

            // Parsing runs on the callback thread and only the result is posted. Gson returns null
            // for null or empty input, and the null check below then skips the update.
            CommonResponse response = new Gson().fromJson(data, CommonResponse.class);
            uiHandler.post(() -> {
                if(response!=null) {
                    if(u == null) {
                        u = UserData.getProfileInfo(requireContext());
                    }

                    // Company fields change only when the profile has a company. The timezone
                    // offset is set on the user either way.
                    if(u.getDriverCompany()!=null){
                        u.getDriverCompany().setTimeZone(response.getTimeZone());
                        u.getDriverCompany().setAddress(response.getAddress());
                        u.getDriverCompany().setLatitude(response.getLatitude());
                        u.getDriverCompany().setLongitude(response.getLongitude());
                    }
                    u.setCompanyTimezoneOffset(response.getCompanyTimezoneOffset());


                    try {
                        // Sets the process-wide Joda default, so every later Joda conversion in
                        // the app uses the company zone. Java's TimeZone.getTimeZone falls back to
                        // GMT for an unknown ID. The persist call shares this try, so a failure in
                        // either is only logged, and the profile is not saved if the zone step
                        // throws.
                        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getTimeZone(response.getTimeZone())));
                        UserData.persistProfileInfo(requireContext(), u);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    Utils.print("getCompanyTimeZone:::: "+data);
                }
            });
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate runs once per instance. The
        // listener is added in onResume. Fields such as u and source also carry over.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, replies are no longer delivered to this fragment until onResume adds the
        // listener again.
        WebIO.getInstance().remove("getCompanyTimeZone",onGetCompanyTimeZone);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dev_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are unbound, which is why no view work happens in the socket
        // reply.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Writes "fake_location" on every change. setChecked from onResume or the address
        // callbacks also fires this listener and rewrites the same value. With no saved address
        // the label shows "Virginia".
        locSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefers.saveBoolean(getActivity(), "fake_location", isChecked);
            if (isChecked) {

                fakLocTV.setText(SharedPrefers.getString(getContext(), "fake_location_address","Virginia"));
                fakLocTV.setVisibility(View.VISIBLE);

            } else {
                fakLocTV.setText("");
                fakLocTV.setVisibility(View.GONE);
            }

        });

        // The preference is always saved. The service is started only when the switch disagrees
        // with the running state, that is hide when running and unchecked, show when stopped and
        // checked. Both cases also need overlay, camera and audio permissions plus a profile with
        // an id and a camera-enabled company. Otherwise only the preference changes.
        cameraOverlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {


            SharedPrefers.saveBoolean(getActivity(), "show_camera_overlay", isChecked);

            if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && !isChecked
                    && Settings.canDrawOverlays(requireContext()) && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    UserData.getProfileInfo(requireContext()) != null &&
                    UserData.getProfileInfo(requireContext()).getId() != null &&
                    UserData.getProfileInfo(requireContext()).getDriverCompany() != null &&
                    UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera()) {

                // action code that hides the camera overlay
                Intent serviceIntent = new Intent(requireContext(), CameraViewService.class);
                serviceIntent.putExtra("surveillance_actions", 5432);
                // From API 26, background start limits require startForegroundService. Older
                // versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().startForegroundService(serviceIntent);
                } else {
                    requireActivity().startService(serviceIntent);
                }


            } else if(!MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && isChecked
                    && Settings.canDrawOverlays(requireContext()) && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    UserData.getProfileInfo(requireContext()) != null &&
                    UserData.getProfileInfo(requireContext()).getId() != null &&
                    UserData.getProfileInfo(requireContext()).getDriverCompany() != null &&
                    UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera()) {

                // action code that shows the camera overlay
                Intent serviceIntent = new Intent(requireContext(), CameraViewService.class);
                serviceIntent.putExtra("surveillance_actions", 9876);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().startForegroundService(serviceIntent);
                } else {
                    requireActivity().startService(serviceIntent);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before the emit so a fast reply is not missed. onPause removes it.
        WebIO.getInstance().addEvent("getCompanyTimeZone",onGetCompanyTimeZone);
        getCompanyTimeZone();
        if (SharedPrefers.getBoolean(getContext(), "fake_location", false)) {

            // setChecked fires the locSwitch listener only when the checked state actually
            // changes. On a restore it rewrites the stored flag and label with the same values.
            locSwitch.setChecked(true);
            fakLocTV.setText(SharedPrefers.getString(getContext(), "fake_location_address","Virginia"));
            fakLocTV.setVisibility(View.VISIBLE);

        } else {
            locSwitch.setChecked(false);
            fakLocTV.setText("");
            fakLocTV.setVisibility(View.GONE);
        }

        // The switch stays hidden but still holds state. INVISIBLE keeps its layout space, unlike
        // GONE.
        locSwitch.setVisibility(View.INVISIBLE);

        isPlacesEnable = SharedPrefers.getBoolean(getContext(), "pref_places_enabler", false);
        if (isPlacesEnable) {
            locSearchSwitch.setChecked(true);
            // These labels come from string resources, while the click handler sets literal
            // English text for the same states.
            searchLocTV.setText(R.string.unloack_to_ww);
        } else {
            locSearchSwitch.setChecked(false);
            searchLocTV.setText(R.string.locked_to_us);
        }
        searchLocTV.setVisibility(View.VISIBLE);

        // Same substring test as the dev_mood click, so the label matches the IP that a click
        // would store.
        if (APIUtils.SERVER_IP.contains("nemtpanel")) {
            dev_tv.setText(R.string.enable_dev_mode_two);
        } else {
            dev_tv.setText(R.string.disable_dev_mode);
        }

        // Serves only as the default for "show_camera_overlay" when it was never saved. Example:
        // no saved value and every check true gives a checked switch. If the switch was unchecked
        // before, the camera listener fires, and if the service is not running it is started with
        // the show action.
        boolean isAvailActionAlarm = Settings.canDrawOverlays(requireContext()) &&
                ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                UserData.getProfileInfo(requireContext()) != null &&
                UserData.getProfileInfo(requireContext()).getId() != null &&
                UserData.getProfileInfo(requireContext()).getDriverCompany() != null &&
                UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera();
        boolean isShowCameraOverlay = SharedPrefers.getBoolean(MyApplication.getApplication(), "show_camera_overlay", isAvailActionAlarm);
        cameraOverlaySwitch.setChecked(isShowCameraOverlay);

    }

    @OnClick({R.id.loc_search, R.id.virginia_location, R.id.dev_mood, R.id.camera_overlay})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            // Stores the flag and the IP for the other server (DEV_IP when SERVER_IP contains the
            // substring, else LIVE_IP), then logs out. The fragment does not apply the new IP
            // itself.
            case R.id.dev_mood:
                if (APIUtils.SERVER_IP.contains("nemtpanel")) {
                    SharedPrefers.saveBoolean(getActivity(), "is_dev", true);
                    SharedPrefers.saveString(getActivity(), "is_ip", APIUtils.DEV_IP);
                } else {
                    SharedPrefers.saveBoolean(getActivity(), "is_dev", false);
                    SharedPrefers.saveString(getActivity(), "is_ip", APIUtils.LIVE_IP);
                }

                logout();

                break;

            case R.id.loc_search:
                // The value is read again from preferences so repeated clicks alternate even if
                // onResume has not run since the last one.
                isPlacesEnable = SharedPrefers.getBoolean(getContext(), "pref_places_enabler", false);
                if (isPlacesEnable) {
                    SharedPrefers.saveBoolean(getContext(), "pref_places_enabler", false);
                    locSearchSwitch.setChecked(false);
                    searchLocTV.setText("Locked to US only");
                } else {

                    SharedPrefers.saveBoolean(getContext(), "pref_places_enabler", true);
                    locSearchSwitch.setChecked(true);
                    searchLocTV.setText("Unlocked to worldwide");
                }
                searchLocTV.setVisibility(View.VISIBLE);

                break;

            case R.id.virginia_location:
                showSelectionDialog();
                break;

            case R.id.camera_overlay:
               // toggle() fires the camera switch listener, so tapping the card behaves exactly
               // like tapping the switch.
               cameraOverlaySwitch.toggle();
                break;
        }
    }

    /**
     * Clears the stored user, tokens and profile, sync timestamps, cached trips and company URL,
     * job and assist flags, and the local database. It then signs out over the socket and restarts
     * into MainActivity with the "shutdown" tag.
     */
    private void logout() {
        // An empty User replaces both the stored user and the profile, so later getProfileInfo
        // callers see an object with no id or company.
        User u = new User();
        UserData.persistUser(getActivity(), u);
        UserData.persistToken(getActivity(), null);
        UserData.persistOneTimePaymentToken(getActivity(), null);
        UserData.persistProfileInfo(getActivity(), u);
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
        SharedPrefers.saveLong(getActivity(), "lastSyncDate", 0L);
        SharedPrefers.saveString(getActivity(), "assigned_trips", "");
        SharedPrefers.saveString(getActivity(), "pref_company_url", "");
        UserData.clearJob(getActivity());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());

        // signOut is emitted before WebIO.reset(), so it is sent on the current instance rather
        // than a reset one.
        WebIO.getInstance().emit("signOut", new JSONObject());
        GPSService.stop(getActivity());
        WebIO.getInstance().reset();
        resetAlertFlags();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("isInComplete", false);
        intent.putExtra("tag", "shutdown");
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot return to any
        // activity of the logged-out session. finish() also ends the host activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();

    }

    /**
     * Sets the four "msg_" flags to false so alert state from the logged-out session does not
     * carry over.
     */
    private void resetAlertFlags() {
        SharedPrefers.saveBoolean(getActivity(), "msg_dispatch", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_dispute", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_offered", false);
        SharedPrefers.saveBoolean(getActivity(), "msg_accepted", false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityResultLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Any result other than RESULT_OK, including Back, leaves the stored location
            // unchanged.
            if(result.getResultCode()==Activity.RESULT_OK){
                source = (TargetLocation) result.getData().getParcelableExtra("kAddress");
                SharedPrefers.saveBoolean(getActivity(), "fake_location", true);
                SharedPrefers.saveString(getActivity(), "fake_location_address", source.getAddress());
                // Coordinates are stored as decimal strings, so a latitude of 38.5 is saved as
                // "38.5".
                SharedPrefers.saveString(getActivity(), "fake_location_lat", String.valueOf(source.getLatitude()));
                SharedPrefers.saveString(getActivity(), "fake_location_lng", String.valueOf(source.getLongitude()));

                // If the switch was off, this fires its listener, which sets the label from the
                // address just saved. The next line then sets the same text.
                locSwitch.setChecked(true);
                fakLocTV.setText(source.getAddress());
                fakLocTV.setVisibility(View.VISIBLE);

            }
        });
    }

    private void showSelectionDialog() {

        // Builds a custom dialog offering the company address, a map pick, or close.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View v = getLayoutInflater().inflate(R.layout.dialog_selector, null);
        builder.setView(v);

        TextView title = v.findViewById(R.id.title);
        title.setText(R.string.select_optionss);

        TextView option1 = v.findViewById(R.id.option1);
        option1.setText(R.string.use_company_adrs);

        TextView option2 = v.findViewById(R.id.option2);
        option2.setText(R.string.choose_adrs);

        TextView cancelBtn = v.findViewById(R.id.cancel_btn);
        cancelBtn.setText(R.string.closee);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Not cancelable, so Back and outside taps do nothing and only the three buttons close it.
        dialog.setCancelable(false);

        option1.setOnClickListener(view -> {

            dialog.dismiss();

            User u = UserData.getProfileInfo(getContext());
            // The dialog is already dismissed, so a missing profile or company ends quietly with
            // nothing saved.
            if (u == null || u.getDriverCompany() == null) {
                return;
            }
            System.out.println("===getDriverCompany===" + u.getDriverCompany().getAddress());
            System.out.println("===getDriverCompany===" + u.getDriverCompany().getLatitude());
            System.out.println("===getDriverCompany===" + u.getDriverCompany().getLongitude());

            SharedPrefers.saveBoolean(getActivity(), "fake_location", true);
            SharedPrefers.saveString(getActivity(), "fake_location_address", u.getDriverCompany().getAddress());
            SharedPrefers.saveString(getActivity(), "fake_location_lat", String.valueOf(u.getDriverCompany().getLatitude()));
            SharedPrefers.saveString(getActivity(), "fake_location_lng", String.valueOf(u.getDriverCompany().getLongitude()));

            locSwitch.setChecked(true);
            fakLocTV.setText(u.getDriverCompany().getAddress());
            fakLocTV.setVisibility(View.VISIBLE);

        });
        option2.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("traddv", getString(R.string.set_location));
            // MapActivity opens at the last known device position with an empty address.
            // getLastKnownLocation is called once for latitude and once for longitude.
            intent.putExtra("24ssw", LocationUtils.getTargetLocation(LocationUtils.getLastKnownLocation(getContext()).getLatitude(), LocationUtils.getLastKnownLocation(getContext()).getLongitude(), ""));
            intent.putExtra("ddes", false);
            // The result returns through the callback registered in onAttach.
            activityResultLauncher.launch(intent);

        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }
    private void getCompanyTimeZone() {
        try {
            JSONObject obj = new JSONObject();
            // The request carries an empty JSON body. The reply is handled only while
            // onGetCompanyTimeZone is registered, between onResume and onPause.
            WebIO.getInstance().emit("getCompanyTimeZone", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
