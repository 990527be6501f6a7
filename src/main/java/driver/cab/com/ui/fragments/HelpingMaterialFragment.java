/*
 * Shows a help screen of cards for manuals, pro tips and an app walkthrough, and sizes its body
 * text with Utils.getBodyFontSize. Views are bound in onCreateView and released in onDestroyView
 * through the stored Unbinder. Card visibility depends on three things: the saved profile's role,
 * two Application_Constants tour flags, and the app's package name, which is checked again on
 * every resume. Clicks on the four bound cards go through onViewClicked. The walkthrough card has
 * its own listener, which picks one of three walkthrough activities.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.protips.ProTipsActivity;
import driver.cab.com.ui.VideosActivity;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.walkthrough.DriverHomeActivityWalkthrough;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.com.walkthrough.WalkthroughSectionsActivity;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class HelpingMaterialFragment extends Fragment {
    public static final String TAG = "driver.cab.com.ui.fragments.HelpingMaterialFragment";
    public static final int REQUEST_CODE = 1566;

    @BindView(R.id.app_manual)
    CardView appManual;
    @BindView(R.id.dispatch_manual)
    CardView vdcManual;
    @BindView(R.id.videos_tutorial)
    CardView videosTutorial;

    @BindView(R.id.protips)
    CardView protips;
    @BindView(R.id.driver_app_mannual)
    FontTextView driver_app_mannual;
    @BindView(R.id.vdc_mannual_text)
    FontTextView vdc_mannual_text;
    @BindView(R.id.video_tutorials)
    FontTextView video_tutorials;
    @BindView(R.id.interactive_app)
    FontTextView interactive_app;
    @BindView(R.id.nemt_protips)
    FontTextView nemt_protips;

    /**
     * The profile is loaded in onViewCreated and read again later by the walkthrough click
     * listener. It may be null, and every use checks for that.
     */
    private User u;

    private AlertDialog messageDialog;

    Unbinder unbinder;
    /**
     * Not bound by ButterKnife. It is looked up with findViewById in onViewCreated, so unbind does
     * not clear it.
     */
    CardView walkThrough;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helping_material, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The sizes are in sp units, so the user's system font scale still applies on top of the
        // value from getBodyFontSize.
        driver_app_mannual.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vdc_mannual_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        video_tutorials.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        interactive_app.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        nemt_protips.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        u = UserData.getProfileInfo(getContext());
        // The role is compared without regard to case; a missing profile or a null role hides the
        // dispatch manual card.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            vdcManual.setVisibility(View.VISIBLE);
        } else {
            vdcManual.setVisibility(View.GONE);
        }
        // The video tutorial card is hidden unconditionally here, so at this point its case in
        // onViewClicked is reached only if something else makes the card visible.
        videosTutorial.setVisibility(View.GONE);
        walkThrough = view.findViewById(R.id.tuts_id);
        // The card shows if either tour flag is set.
        if (Application_Constants.SHOW_TOUR||Application_Constants.SHOW_DEMO_TRIP_TOUR){
            walkThrough.setVisibility(View.VISIBLE);
        }else {
            walkThrough.setVisibility(View.GONE);
        }
        walkThrough.setOnClickListener(view1 -> {
            // The flags are read at click time. With SHOW_TOUR false and SHOW_DEMO_TRIP_TOUR true,
            // a dispatcher gets TestTripWalkthrough and any other user gets
            // DriverHomeActivityWalkthrough. With SHOW_TOUR true, both cases open
            // WalkthroughSectionsActivity.
            if (!Application_Constants.SHOW_TOUR && Application_Constants.SHOW_DEMO_TRIP_TOUR) {
                if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    Intent intent = new Intent(getContext(), TestTripWalkthrough.class);
                    startActivity(intent);
                }else {
                    Intent demo = new Intent(getContext(), DriverHomeActivityWalkthrough.class);
                    startActivity(demo);
                }
            } else {
                Intent demo = new Intent(getContext(), WalkthroughSectionsActivity.class);
                startActivity(demo);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pro tips appear only when the package name contains one of the four substrings. Because
        // the check runs in onResume rather than once, it is repeated each time the fragment
        // returns to the foreground.
        if (getContext().getPackageName().contains("aero1") || getContext().getPackageName().contains("onsitetrans") || getContext().getPackageName().contains("optimumcaretrans") || getContext().getPackageName().contains("ridensafe")){
            protips.setVisibility(View.VISIBLE);
        }else {
            protips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the views bound in onCreateView; because the Unbinder throws on a second
        // call, it must pair one-to-one with a successful bind.
        unbinder.unbind();
    }

    @OnClick({R.id.app_manual, R.id.dispatch_manual, R.id.videos_tutorial, R.id.protips})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.app_manual:
                // An ACTION_VIEW intent with an https URI lets the system choose a browser.
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://docs.example/Driver-Training"));
                startActivity(intent);
                break;
            case R.id.dispatch_manual:
                Intent intentVirtualCenter = new Intent(Intent.ACTION_VIEW);
                intentVirtualCenter.setData(Uri.parse("https://docs.example/Virtual-Dispatch-Center"));
                startActivity(intentVirtualCenter);
                break;
            case R.id.videos_tutorial:
                Intent intent2 = new Intent(getContext(), VideosActivity.class);
                startActivity(intent2);
                // no break: continues into the pro tips screen
            case R.id.protips:
                Intent intent6 = new Intent(getContext(), ProTipsActivity.class);
                startActivity(intent6);
                break;
        }
    }

    /**
     * Builds two lists. permissionsList collects every storage permission not yet granted.
     * permissionsNeeded gets a readable label only when addPermission returns false. For example,
     * if both permissions are ungranted and no rationale is due, the dialog reads "You need to
     * grant access to Write Data, Read Data".
     */
    private void requestStoragePermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Data");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Data");

        // Both permissions already granted leaves permissionsList empty, so nothing is requested.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);

                // The dialog is kept in messageDialog so that the OK listener can dismiss it. The
                // return stops the direct request below, so the permissions are requested only
                // after the user taps OK.
                messageDialog = Utils.showCommonDialog(requireActivity(), getString(R.string.alert),
                        message, getString(R.string.ok), getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                messageDialog.dismiss();
                                // Because the request goes through the activity, its result
                                // arrives in the activity's onRequestPermissionsResult, tagged
                                // with PERMISSIONS_REQUEST_STORAGE.
                                ActivityCompat.requestPermissions(requireActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                                        PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(requireActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * Returns false only when the permission is ungranted and no rationale should be shown. It
     * returns true when the permission is granted, or ungranted with a rationale due. It adds the
     * permission to the list whenever it is not granted, whatever it returns.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission))
                return false;
        }
        return true;
    }

    /**
     * An instance field holding the request code 127, used to match the storage permission result.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 127;

    /**
     * Cancel has a null listener, so it only closes the dialog; OK runs the caller's listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
