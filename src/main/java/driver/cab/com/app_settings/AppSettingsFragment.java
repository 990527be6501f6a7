/*
 * Shows the app settings screen: a list of setting rows, plus cards for a time-format switch, an
 * app overlay switch and a version label. Each onResume rebuilds the rows from stored preferences
 * in setData. A row tap is routed by its tag id to AppSettingsOptionsActivity, the password
 * screen, a web page or the protected apps screen. Turning the overlay switch on goes through
 * initAppBubble, which may open the system overlay permission screen and leave
 * overlayResultLauncher's callback to decide what is saved. While started, the fragment is
 * registered with EventBus so font-size events redraw the list, and the version label can also
 * open a passcode dialog leading to DevModeActivity.
 */
package driver.cab.com.app_settings;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.AppSettingsListAdapter;
import driver.cab.com.communication.models.AppInfoObject;
import driver.cab.com.event.RefreshFontSizes;
import driver.cab.com.ui.ChangePasswordActivity;
import driver.cab.com.ui.DevModeActivity;
import driver.cab.com.ui.WebViewActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppSettingsFragment extends Fragment {
    /**
     * Rows shown by the list. setData replaces this with a fresh list on every call and hands it
     * to the adapter, so the empty list made in onViewCreated lasts only until the first onResume.
     */
    private List<AppInfoObject> dataList;

    public static final String TAG = AppSettingsFragment.class.getName();

    /**
     * Returned by ButterKnife.bind in onCreateView; calling unbind on it clears the bound view
     * fields.
     */
    Unbinder unbinder;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.datetime_formate)
    CardView datetimeFormate;
    @BindView(R.id.switch_timeformate)
    SwitchCompat switchTimeformate;
    @BindView(R.id.datetime_formate_lable)
    FontTextView datetimeFormateLable;
    @BindView(R.id.app_overlay)
    CardView appOverlay;
    @BindView(R.id.switch_app_overlay)
    SwitchCompat appOverlaySwitch;
    @BindView(R.id.app_overlay_label)
    TextView appOverlayTV;
    @BindView(R.id.versionCode)
    TextView versionCodeTV;

    private AppSettingsListAdapter adapter;
    /**
     * Counts taps on the version label. It is reset to 0 only when the passcode dialog is
     * cancelled or accepts the code, so the dialog opens on exactly the sixth tap and not again
     * until a reset.
     */
    private int devModeEnableCount=0;

    public AppSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Text sizes come from the user's font preference through Utils. onResume applies them
        // again, so a size chosen on another screen takes effect on return.
        datetimeFormateLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        appOverlayTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        versionCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getCaptionFontSize());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with an empty list. Its rows are filled by setData from onResume,
        // which runs after this method, so the adapter exists before setData or refreshFontSize
        // use it.
        dataList = new ArrayList<>();
        adapter = new AppSettingsListAdapter(getContext(), dataList) {
            @Override
            public void onClickItem(AppInfoObject object, int position) {
                Intent intent = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                // Tag ids match those assigned in setData, and an id with no case does nothing.
                // Cases 0 to 5 share one AppSettingsOptionsActivity and differ only in the title
                // and the KEY_FRAGMENT_TAG string, which is passed exactly as written.
                switch (object.getTagId()) {
                    case 0:

                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.app_info_1));
                        intent.putExtra("KEY_FRAGMENT_TAG", "APPINFO");
                        requireActivity().startActivity(intent);
                        break;
                    case 1:
                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.fonts_settins));
                        intent.putExtra("KEY_FRAGMENT_TAG", "FONTS");
                        requireActivity().startActivity(intent);
                        break;
                    case 2:
                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.lang));
                        intent.putExtra("KEY_FRAGMENT_TAG", "LANGUAGE");
                        requireActivity().startActivity(intent);
                        break;
                    case 3:
                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.noti));
                        intent.putExtra("KEY_FRAGMENT_TAG", "NOTIFICATIONS");
                        requireActivity().startActivity(intent);
                        break;
                    case 4:
                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.nav));
                        intent.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                        requireActivity().startActivity(intent);
                        break;
                    case 5:
                        intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.speed_set));
                        intent.putExtra("KEY_FRAGMENT_TAG", "SPPED");
                        requireActivity().startActivity(intent);
                        break;
                    case 6:
                        // intent1 is declared in this case, but the whole switch is one scope, so
                        // cases 7 and 8 reassign it. Moving this declaration into a block would
                        // break them.
                        Intent intent1=new Intent(getContext(), ChangePasswordActivity.class);
                        requireActivity().startActivity(intent1);
                        break;
                    case 7:
                         intent1=new Intent(getContext(), WebViewActivity.class);
                        intent1.putExtra("link", APIUtils.PRIVACY_URL);
                        intent1.putExtra("title",getString(R.string.priv_plcy));
                        requireActivity().startActivity(intent1);
                        break;
                    case 8:
                         intent1 = new Intent(getContext(), WebViewActivity.class);
                        intent1.putExtra("link", APIUtils.TERMS_URL);
                        intent1.putExtra("title",getString(R.string.t_n_c));
                        requireActivity().startActivity(intent1);
                        break;
                    case 9:
                        // Uses getActivity rather than requireActivity, so a missing activity is
                        // passed on to Utils.openProtectedScreen as null instead of throwing here.
                        Utils.openProtectedScreen(getActivity());
                        break;

                }
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);

        // setChecked calls in onResume and in the permission callback also fire this listener when
        // the state changes. Turning the switch on saves nothing here: initAppBubble saves true
        // only once overlay permission is present.
        appOverlaySwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                initAppBubble();
            } else {
                SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", checked);
            }
        });

        // The switch mirrors the "dateFormateb" preference, which counts as true when it was never
        // saved.
        if (SharedPrefers.getBoolean(MyApplication.getApplication(), "dateFormateb", true)) {
            switchTimeformate.setChecked(true);
        } else {
            switchTimeformate.setChecked(false);

        }
        datetimeFormateLable.setText(getString(R.string.hr_formate));


        // Tapping the version label six times opens the developer mode passcode dialog
        versionCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devModeEnableCount++;
                if(devModeEnableCount==6){
                    showDevModeDialog();
                }
            }
        });

        setVersionName();


    }

    /**
     * Builds a non-cancelable dialog from dialog_passcode, so only its two buttons close it. An
     * empty or wrong entry sets an error on the field and leaves the dialog open.
     */
    private void showDevModeDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        dialogBuilder.setView(dialogView);
        EditText code = dialogView.findViewById(R.id.code);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.dev_mode));
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.setCancelable(false);
        cancelBtn.setOnClickListener((View.OnClickListener) v -> {
            alertDialog.dismiss();
            devModeEnableCount=0;
            return;
        });

        okBtn.setOnClickListener(v -> {
            if (code.getText().toString().isEmpty()){
                code.setError(getString(R.string.enter_passcode));
            }
            else {
                // A matching code resets the tap counter before opening DevModeActivity, so six
                // more taps are needed to show the dialog again.
                if (code.getText().toString().equals("1122")){
                    devModeEnableCount=0;
                    alertDialog.dismiss();
                    startActivity(new Intent(getContext(), DevModeActivity.class));
                }
                else {
                    code.setError(getString(R.string.wrong_passcode));
                }
            }

        });

        // The window background is made transparent so that only the inflated layout's own drawing
        // shows.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * EventBus calls this for each posted RefreshFontSizes while the fragment is registered,
     * between onStart and onStop. It only re-binds the existing rows and does not rebuild
     * dataList.
     */
    @Subscribe
    public void refreshFontSize(RefreshFontSizes refreshFontSize) {
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends a space and the version from Utils.getVersionCodeName to the label's current text.
     * If the package lookup fails, the label keeps its original text. It is called once per view
     * from onViewCreated, so the version is never appended twice to the same label.
     */
    private void setVersionName(){
        try {
            String versionInfo = versionCodeTV.getText()+" "+Utils.getVersionCodeName(getContext());
            versionCodeTV.setText(versionInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every row from stored preferences each time the fragment resumes, so values changed
     * on the option screens show on return. A missing preference falls back to the default given
     * in its read.
     */
    private void setData() {

        String navigationApp = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");

        int minSpeed = SharedPrefers.getInteger(requireContext(), "PREF_SPEED_BELOW", 5);
        int maxSpeed = SharedPrefers.getInteger(requireContext(), "PREF_SPEED_ABOVE", 5);
        int defaultSpeed = SharedPrefers.getInteger(requireContext(), "PREF_DEFAULT_SPEED", 80);

        // The default speed is joined to the unit string with no space: a stored 80 gives "80"
        // followed by the R.string.mph text.
        String speedLimit = defaultSpeed+ getString(R.string.mph);

       boolean notificationStatus = SharedPrefers.getBoolean(MyApplication.getApplication(), "app_notifications",
                true);

        String languageCode =SharedPrefers.getString(MyApplication.getApplication(),"app_language","en");

        Locale curLangLocale=new Locale(languageCode);

        curLangLocale.getDisplayName();
        String languageName="";

        // Only a language code of "en", in any letter case, shows the English label; every other
        // stored code shows R.string.spanish.
        if(curLangLocale.getLanguage().equalsIgnoreCase("en")){
            languageName=getString(R.string.eng);
        }else {
            languageName=getString(R.string.spanish);
        }
        String fontsType = SharedPrefers.getString(requireContext(), "PREF_DEFAULT_FONT", "FONT_DEFAULT");
        String fontsSize;
        // Any unrecognised font key shows the same label as FONT_DEFAULT.
        switch (fontsType) {
            case "FONT_SMALL":
                fontsSize = getString(R.string.small_simple);
                break;
            case "FONT_LARGE":
                fontsSize = getString(R.string.small_large);
                break;
            case "FONT_LARGER":
                fontsSize = getString(R.string.small_larger);
                break;
            case "FONT_DEFAULT":
                fontsSize = getString(R.string.small_default);
                break;
            default:
                fontsSize = getString(R.string.small_default);
        }

        try {
            String versionName = Utils.getVersionCodeName(requireContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        dataList = new ArrayList<>();
        // The first argument is the tag id that onClickItem switches on, so changing it here
        // changes which screen a row opens.
        dataList.add(new AppInfoObject(1, R.drawable.ic_font_size, getString(R.string.fonts_settins), fontsSize));
        dataList.add(new AppInfoObject(2, R.drawable.translate, getString(R.string.lan), languageName));
        dataList.add(new AppInfoObject(3, R.drawable.ic_notifications_active, getString(R.string.noti_sounds), notificationStatus ? getString(R.string.on) : getString(R.string.off)));
        dataList.add(new AppInfoObject(4, R.drawable.navigation_two, getString(R.string.def_nav_app),navigationApp));
        dataList.add(new AppInfoObject(5, R.drawable.trips_in_progress, getString(R.string.speed_limit), speedLimit));
        dataList.add(new AppInfoObject(6, R.drawable.change_password1, getString(R.string.chnage_pass), ""));
        dataList.add(new AppInfoObject(7, R.drawable.disputes, getString(R.string.pri_polcy), ""));
        dataList.add(new AppInfoObject(8, R.drawable.disputes, getString(R.string.terms_cond), ""));

        // The protected apps row, tag 9, is added only when Utils.isRequireProtected returns true
        // for the activity.
        if (Utils.isRequireProtected(getActivity())) {
            dataList.add(new AppInfoObject(9, R.drawable.protected_icon, getResources().getString(R.string.protected_apps), ""));
        }

        // The new list goes to the adapter first, then notifyDataSetChanged redraws all rows.
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice. Registering here and unregistering in
        // onStop keeps the calls balanced across start and stop cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
        // When the overlay preference was never saved, the switch starts from whether the app can
        // draw overlays right now.
        boolean isShowingOverlay = SharedPrefers.getBoolean(MyApplication.getApplication(), "show_app_overlay",
                Settings.canDrawOverlays(requireContext()));
        appOverlaySwitch.setChecked(isShowingOverlay);
        datetimeFormateLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        appOverlayTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        versionCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getCaptionFontSize());
    }

    /**
     * Wired by the ButterKnife view binding to clicks on the two cards.
     */
    @OnClick({R.id.datetime_formate, R.id.app_overlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.datetime_formate:
                // Flips the stored preference and the switch together, then
                // DateUtils.setTimeFormate applies the new setting.
                if (SharedPrefers.getBoolean(MyApplication.getApplication(), "dateFormateb", true)) {
                    SharedPrefers.saveBoolean(getActivity(), "dateFormateb", false);
                    switchTimeformate.setChecked(false);
                } else {
                    SharedPrefers.saveBoolean(getActivity(), "dateFormateb", true);
                    switchTimeformate.setChecked(true);
                }
                DateUtils.setTimeFormate();
                break;
            case R.id.app_overlay:
                // Toggling the switch goes through its change listener, so tapping the card
                // follows the same permission flow as tapping the switch.
                appOverlaySwitch.toggle();
                break;
        }
    }

    /**
     * On API 23 and later without overlay permission, this opens the system permission screen for
     * this package and returns without saving; the result callback then sets the switch and the
     * preference. Otherwise it saves true at once.
     */
    private void initAppBubble() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(requireContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                overlayResultLauncher.launch(intent);
                return;
            }
        }
        SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", true);
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is constructed
     * and before it is created, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> overlayResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The settings screen does not report RESULT_OK when permission is granted,
                    // so the permission itself decides the state.
                    {
                        Intent data = result.getData();
                        boolean granted = Settings.canDrawOverlays(requireContext());
                        // Setting false re-enters the switch listener, which saves false. When
                        // granted, true is saved here since the switch may already be on.
                        appOverlaySwitch.setChecked(granted);
                        if (granted) {
                            SharedPrefers.saveBoolean(getActivity(), "show_app_overlay", true);
                        }
                    }
                }
            });

}
