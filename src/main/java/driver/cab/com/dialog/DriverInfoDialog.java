/*
 * Shows a card for one tracked driver from a CustomLocation parcel in the fragment arguments,
 * filling in name, vehicle and last-update time and loading the profile photo. ButterKnife binds
 * the views in onCreateView so that onViewCreated can use them, and it routes every button tap to
 * onViewClicked. Each tap closes the dialog and then opens another screen for the driver, starts a
 * call, or sends a snapshot or video request over the shared socket through requestSnapshotVideo.
 * The surveillance layout is shown only when the signed-in user's company has cameras enabled.
 */
package driver.cab.com.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.models.CounterObject;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfoDialog extends DialogFragment
{

    @BindView(R.id.driver_image)    CircleImageView    driverImage;
    @BindView(R.id.name)            FontTextView       name;
    @BindView(R.id.vehicle_type)    FontTextView       vehicleType;
    @BindView(R.id.vehicle_number)  FontTextView       vehicleNumber;
    @BindView(R.id.time)            FontTextView       time;
    @BindView(R.id.surveillance_layout)    RelativeLayout     surveillanceLayout;

    @BindView(R.id.snapshot_btn)           LinearLayout       snapshotBtn;
    @BindView(R.id.video_btn)              LinearLayout       videoBtn;
    @BindView(R.id.message_btn)            FontTextView       messageLable;

    private Handler uiHandler = new Handler();
    private List<CounterObject>  counterObjectList;
    /**
     * Arguments key under which the caller must put the CustomLocation parcel before showing the
     * dialog.
     */
    public static final String KEY_DATA = "driverdata";
    CustomLocation customLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.customDialog);
        // The arguments must be set before this runs. The parcel is read once here, and every
        // later handler uses this field.
        customLocation = (CustomLocation) getArguments().getParcelable(KEY_DATA);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.dialog_driver_info_new2, container, false);
        // Binding must happen before the view is returned, because onViewCreated and onViewClicked
        // use the bound fields.
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        name.setText(customLocation.getDisplayName());
        vehicleType.setText(customLocation.getType());
        vehicleNumber.setText(customLocation.getDriverCarNumber());

        // The surveillance layout is shown only when the company is non-null and its camera flag
        // is set; a missing company hides it.
        if (UserData.getProfileInfo(getActivity()).getDriverCompany() != null &&UserData.getProfileInfo(getActivity()).getDriverCompany().isCamera()){
            surveillanceLayout.setVisibility(View.VISIBLE);
        }else {
            surveillanceLayout.setVisibility(View.GONE);
        }

        // Any exception while formatting the update time falls back to N/A instead of leaving the
        // field unset.
        try
        {
            time.setText("Last Location: " +  DateUtils.standardFormat(customLocation.getLastUpdateTime()));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            time.setText("Last Location: N/A");
        }
        final String imageUrl = customLocation.getProfileImageURL();
        // A blank URL becomes null because Picasso throws on an empty path, while given null it
        // just shows the placeholder.
        Picasso.get().load(imageUrl == null || imageUrl.trim().isEmpty() ? null : imageUrl).placeholder(R.drawable.profile_pic).into(driverImage);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @OnClick({R.id.snapshot_btn, R.id.video_btn, R.id.message_btn, R.id.call_btn, R.id.info, R.id.close, R.id.history_btn})
    public void onViewClicked(View view)
    {
        // Every branch dismisses first, so the dialog is closed before the next screen, call or
        // request starts; close only dismisses.
        switch (view.getId())
        {
            case R.id.snapshot_btn:
                getDialog().dismiss();
                requestSnapshotVideo("snapshot");
                break;
            case R.id.video_btn:
                getDialog().dismiss();
                requestSnapshotVideo("video");
                break;
            case R.id.message_btn:
                getDialog().dismiss();
                ActivityUtils.startChatActivity(getActivity(),customLocation.getId());
                break;
            case R.id.call_btn:
                getDialog().dismiss();
                Utils.call(getActivity(),customLocation.getContactNumber());
                break;
            case R.id.info:
                getDialog().dismiss();
                ActivityUtils.startActiveDriverTripsActivity(getActivity(), customLocation.getId(),customLocation.getDisplayName());
                break;
            case R.id.close:
                getDialog().dismiss();
                break;
            case R.id.history_btn:
                getDialog().dismiss();
                ActivityUtils.startDriverCameraHistoryActivity(getActivity(),customLocation);
                break;
        }
    }

    /**
     * Sends a requestDriverSnapshot event holding the request type and the driver id, for example
     * type video with the driver's id, through the WebIO singleton. The success notice is shown
     * right after emit, without waiting for any reply.
     */
    private void requestSnapshotVideo(final String type)
    {
        final JSONObject data = new JSONObject();
        try
        {
            data.put("type", type);
            data.put("driver",customLocation.getId());
        }
        catch (final JSONException e1)
        {
            e1.printStackTrace();
        }
        System.out.println("====requestDriverSnapshot---"+data.toString());
        WebIO.getInstance().emit("requestDriverSnapshot", data);

        // The comparison ignores case, and any type other than video gets the snapshot message.
        if (type.equalsIgnoreCase("video"))
            Utils.showNotifier(getActivity(),"Video request has been sent to driver.","SUCCESS");
        else
            Utils.showNotifier(getActivity(),"Snapshot  request has been sent to driver.","SUCCESS");

    }

}
