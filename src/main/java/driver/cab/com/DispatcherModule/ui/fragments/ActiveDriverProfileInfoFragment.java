/*
 * Shows a read-only profile of one driver, fetched from the server by an id that the host
 * activity's intent carries under the key "adadee". onCreate reads that id and prepares the
 * progress dialog. onCreateView inflates the layout and looks up the views. onViewCreated starts
 * the request, sets the toolbar title and attaches the click handlers. The Retrofit callback
 * stores the returned User in u, fills the views through setDriverData and rebuilds list. The
 * document button hands list to ActiveDriverDocumentActivity, so until a load succeeds it passes
 * the empty list created in onCreateView.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriverDocumentActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.CabSelectionAdapter;
import driver.cab.com.communication.models.CarSelectionItem;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.models.UserDocumentInfo;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveDriverProfileInfoFragment extends Fragment {

    public static final String TAG = ActiveDriverProfileInfoFragment.class.getName();

    private CircleImageView ivDisplayPic;
    private TextView contactNoEt, email;
    private ImageView takeSignature;
    private EditText compName, regisNo;
    private RatingBar ratingbar;
    private TextView ratingText,ratingNumber;
    private CabSelectionAdapter selectionAdapter;
    private List<CarSelectionItem> cars;
    private Spinner cabName;
    /**
     * Starts empty and is replaced in onCreate by the id read from the activity's intent, which
     * loadDriverProfile then sends to the server.
     */
    String driverId = "";

    @BindView(R.id.doc_btn)
    RelativeLayout docBtn;

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.et_paddress)
    FontTextView etPaddress;

    @BindView(R.id.et_pcity)
    FontEditText etPcity;

    @BindView(R.id.et_pstate)
    FontEditText etPstate;

    @BindView(R.id.et_pzip)
    FontEditText etPzip;
    private Progress mProgress;
    private TextView toolbarTitle;

    /**
     * Takes no arguments, because the fragment reads both of its inputs from the host activity's
     * intent rather than from a fragment arguments bundle.
     */
    public static ActiveDriverProfileInfoFragment newInstance() {
        return new ActiveDriverProfileInfoFragment();
    }
    /**
     * Document entries for the document screen; rebuilt with six entries each time a profile loads
     * successfully.
     */
    ArrayList<UserDocumentInfo> list;

    /**
     * Most recent profile returned by the server; null until the first successful response, and
     * read by setDriverData and addDataIntoList.
     */
    User u;
 
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the key is absent, the default "" is used and that empty id is still sent to the
        // server.
        driverId =getActivity().getIntent().getExtras().getString("adadee","");
        // One dialog is created per fragment instance and reused for every load, which shows it
        // and then dismisses it.
        mProgress = new Progress();
        mProgress.make(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_driver_profile_info, container, false);
        // Binding must run here, before onViewCreated attaches listeners to docBtn, toolBar,
        // backBtn and etPaddress.
        ButterKnife.bind(this, view);
        cabName = view.findViewById(R.id.vehicle_type);
        ivDisplayPic = view.findViewById(R.id.iv_photo);
        contactNoEt = view.findViewById(R.id.contact_no);
        email = view.findViewById(R.id.et_pemail);
        compName = view.findViewById(R.id.compName);

        regisNo = view.findViewById(R.id.regisNo);
        ratingbar = view.findViewById(R.id.rating_bar);
        ratingText = view.findViewById(R.id.rating_text);
        ratingNumber = view.findViewById(R.id.rating_number);
        // The rating bar only displays the server value and ignores touches.
        ratingbar.setIsIndicator(true);
        takeSignature = view.findViewById(R.id.signature_img);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        // Starting with an empty list keeps the document button's null check passing before any
        // profile has loaded.
        list = new ArrayList<>();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        System.out.println(">>>>>>>>>> On view Created");
        // The request starts each time a view is created, so recreating the view fetches the
        // profile again.
        loadDriverProfile(driverId);
        // The "ieuv" extra, or "" when it is absent, becomes the toolbar title.
        String from =getActivity().getIntent().getExtras().getString("ieuv","");

        toolbarTitle.setText(from);
        // The role is read once here; the toolbar click handler below captures this same object
        // and does not read the role again.
        User userData = UserData.getProfileInfo(getContext());
        if (userData != null && userData.getProfileRole() != null && userData.getProfileRole()
                .equalsIgnoreCase("dispatcher")) {
            // Only dispatchers get the icon to the right of the title, tinted to the primary
            // colour, as a hint that the toolbar can be tapped.
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tap_icon, 0);
            Utils.setTextViewDrawableColor(toolbarTitle, R.color.colorPrimary);
        }

        if (toolBar != null) {
            // For any other role, or when no profile is stored, a tap on the toolbar does nothing.
            toolBar.setOnClickListener(__ -> {
                if (userData != null && userData.getProfileRole() != null && userData.getProfileRole()
                        .equalsIgnoreCase("dispatcher")) {
                    ActivityUtils.startDispatcherDashboardActivity(getContext());
                }
            });
        }

        // A tap copies the shown email to the clipboard; the contact number and address below work
        // the same way.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipboard(requireContext(), email.getText().toString());
            }
        });

        contactNoEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipboard(requireContext(),contactNoEt.getText().toString());
            }
        });

        etPaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipboard(requireContext(),etPaddress.getText().toString());
            }
        });

        docBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null) {

                    Intent intent = new Intent(getContext(), ActiveDriverDocumentActivity.class);
                    // ArrayList has no putExtra overload of its own, so it goes in as a
                    // Serializable extra under "document_list", and each UserDocumentInfo is
                    // serialized with it.
                    intent.putExtra("document_list", list);
                    startActivity(intent);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is left to the activity's own back handling.
                requireActivity().onBackPressed();
            }
        });
    }

    /**
     * Shows the progress dialog, then sends the stored token prefixed with "JWT " together with
     * the driver id. Retrofit delivers the callback on the main thread, so its handler can update
     * the views directly.
     */
    private void loadDriverProfile(String id) {

        System.out.println(">>>>>>>>>> Request for Load Driver");

        mProgress.show();

        // A service proxy is created from the application's shared Retrofit instance on every
        // call.
        RequestAPIs api = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        api.getActiveProfileInfo("JWT " + UserData.getToken(getContext()), id).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // The progress dialog is dismissed on every path: success, an unsuccessful status,
                // and a transport failure. A screen already left shows nothing.
                if (!isAdded()) {
                    mProgress.dismiss();
                    return;
                }
                if (response.isSuccessful() && response != null) {

                    System.out.println(">>>>>>>>>>" + response.body().getDisplayName());

                    // Only a successful response replaces u; an error status leaves the views and
                    // list showing whatever they held before.
                    u = response.body();
                    setDriverData();
                    addDataIntoList();

                    mProgress.dismiss();

                } else {
                    mProgress.dismiss();
                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // On a transport failure the error is logged and the dialog closed; nothing on
                // screen changes.
                System.out.println(">>>>>>>>>> Exception" +t);
                mProgress.dismiss();
            }
        });

    }

    /**
     * Replaces list rather than appending to it, so repeated loads never duplicate entries. The
     * first numbers are 0, 0, 1, 2, 3, 4 in that order, and the image URLs are stored as the User
     * returns them, null included.
     */
    private void addDataIntoList() {
        list = new ArrayList<>();
        list.add(new UserDocumentInfo(0, getString(R.string.profile_image), u.getProfileImageURL()));
        list.add(new UserDocumentInfo(0, getString(R.string.text_driving_license), u.getDriverLicenseImage()));
        list.add(new UserDocumentInfo(1, getString(R.string.text_vehicle_registration), u.getDriverCarRegistrationImage()));
        list.add(new UserDocumentInfo(2, getString(R.string.text_company_card), u.getDriverCompanyCardImage()));
        list.add(new UserDocumentInfo(3, getString(R.string.text_personal_ins), u.getDriverInsuranceCardImage()));
        list.add(new UserDocumentInfo(4, getString(R.string.text_state_inspection), u.getDriverStateInspectionImage()));
    }

    /**
     * Each field falls back to "" or to a placeholder image when the value is null, so a reload
     * never leaves text from an earlier response in place. Images load asynchronously through
     * Picasso and show the placeholder until they arrive.
     */
    private void setDriverData() {

        if (u != null){

            // An empty URL is treated like null, because Picasso would fail on it; the placeholder
            // is set directly instead.
            if(u.getProfileImageURL() != null && !u.getProfileImageURL().isEmpty()){
                    Picasso.get()
                            .load(u.getProfileImageURL())
                            .placeholder(R.drawable.profile_pic)
                            .into(ivDisplayPic);
            }else {
                ivDisplayPic.setImageResource(R.drawable.profile_pic);
            }

            if(u.getDriverSignatureImage()!= null && !u.getDriverSignatureImage().isEmpty()){
                Picasso.get()
                        .load(u.getDriverSignatureImage())
                        .placeholder(R.drawable.signature_placeholder)
                        .into(takeSignature);
            }else {
                takeSignature.setImageResource(R.drawable.signature_placeholder);
            }

            if (u.getContactNumber() != null){
                contactNoEt.setText(u.getContactNumber());
            }else {
                contactNoEt.setText("");
            }

            if (u.getEmail() != null){
                email.setText(u.getEmail());
            }else {
                email.setText("");
            }
            if (u.getDriverCompany() != null && u.getDriverCompany().getCompanyName() != null ){
                compName.setText(u.getDriverCompany().getCompanyName());
            }else {
                compName.setText("");
            }

            if (u.getDriverCarNumber() != null){
                regisNo.setText(u.getDriverCarNumber());
            }else {
                regisNo.setText("");
            }

            // The rating is cast to float for the bar, while the number view shows the value's own
            // string form.
            ratingbar.setRating((float) u.getRating());
            ratingNumber.setText(String.valueOf(u.getRating()));


            if (u.getAddress() != null){
                etPaddress.setText(u.getAddress());
            }else {
                etPaddress.setText("");
            }

            if (u.getCity() != null){
                etPcity.setText(u.getCity());
            }else {
                etPcity.setText("");
            }

            if (u.getState() != null){
                etPstate.setText(u.getState());
            }else {
                etPstate.setText("");
            }

            // The full name needs both parts: a first name with a null last name shows "".
            if (u.getFirstName() != null && u.getLastName() != null){
                ratingText.setText(u.getFirstName() + " " + u.getLastName());
            }else {
                ratingText.setText("");
            }
            if (u.getZipCode() != null){
                etPzip.setText(u.getZipCode());
            }else {
                etPzip.setText("");
            }

            setCarSelection(u);
        }
    }

    /**
     * Builds the adapter and its five items only on the first call and reuses them on later loads.
     * Positions 0 to 4 hold the labels standard, suv, premium, stretcher and plus, in that order.
     * The if-chain below maps the driver's car type onto those same positions, so both orders must
     * change together.
     */
    private void setCarSelection(User userData) {

        if (selectionAdapter == null) {
            cars = new ArrayList<>();
            CarSelectionItem sedan = new CarSelectionItem(getString(R.string.standard),
                    getString(R.string.seats_4), R.drawable.standarcab);
            cars.add(sedan);
            CarSelectionItem plus = new CarSelectionItem(getString(R.string.suv),
                    getString(R.string.seats_7), R.drawable.plus_veh);
            cars.add(plus);
            CarSelectionItem suv = new CarSelectionItem(getString(R.string.premium),
                    getString(R.string.seats_4), R.drawable.premiumcab);
            cars.add(suv);
            CarSelectionItem wav = new CarSelectionItem(getString(R.string.stretcher),
                    getString(R.string.seats_1), R.drawable.ic_strecher);
            cars.add(wav);
            CarSelectionItem stretcher = new CarSelectionItem(getString(R.string.plus),
                    getString(R.string.seats_4), R.drawable.wav_new_active);
            cars.add(stretcher);
            selectionAdapter = new CabSelectionAdapter(requireActivity(), cars);
        }
        // The comparison ignores case. A missing car type, or one matching none of the labels,
        // falls back to position 0.
        int selection = 0;
        if (userData.getDriverCar() == null || userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.standard))) {
            selection = 0;
        } else if (userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.suv))) {
            selection = 1;
        } else if (userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.premium))) {
            selection = 2;
        } else if (userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.stretcher))
                || userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.stretcher_simple))) {
            // Either of the two stretcher strings selects position 3.
            selection = 3;
        } else if (userData.getDriverCar()
                .equalsIgnoreCase(getString(R.string.plus))) {
            selection = 4;
        }
        // The spinner only displays the car type and cannot be opened.
        cabName.setEnabled(false);
        cabName.setClickable(false);
        // The adapter is set before the selection, because setSelection picks from the adapter's
        // items. For example, a car value equal to the suv string in any case gives 1, the second
        // entry.
        cabName.setAdapter(selectionAdapter);
        cabName.setSelection(selection);
    }

}
