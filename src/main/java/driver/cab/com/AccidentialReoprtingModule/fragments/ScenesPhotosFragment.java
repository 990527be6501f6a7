/*
 * Shows the three photo groups of a stored accident report (accident scene, own vehicle, other
 * vehicle or property) as cards whose labels carry a count. Tapping a card opens a photo grid
 * screen for that group, and proceed uploads the photos as one multipart request. The report is
 * read from SharedPrefers on each resume into lastSavedReport, and isValid, makeParams and the
 * upload call all use that field afterward. On a successful upload the returned report is stored
 * and a success dialog shows. Its button clears the stored report and restarts the main screen.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScenesPhotosFragment extends Fragment {
    public static final String TAG = ScenesPhotosFragment.class.getName();


    @BindView(R.id.other_tv)
    TextView otherTV;
    @BindView(R.id.own_tv)
    TextView ownTV;
    @BindView(R.id.scene_tv)
    TextView sceneTV;

    /**
     * Base label texts; restoreLastSavedInfo resets them to these values before appending a count,
     * so repeated resumes never stack counts.
     */
    private String txt1 = "Accident Scene";
    private String txt2 = "Own Vehicle";
    private String txt3 = "The other vehicle(s) / Property";

    /**
     * Built once in onViewCreated and shown for the whole upload call.
     */
    private Progress dialog;
    /**
     * Report read from local storage on each resume; while it is null the labels keep their base
     * text and isValid rejects proceed.
     */
    private AccidentalReport lastSavedReport = null;
    Unbinder unbinder;
    private String jobId = "";
    private String tag = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler to this view, and keeps the returned
        // Unbinder so onDestroyView can release them.
        View view = inflater.inflate(R.layout.fragment_scene_photos, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Progress is made against the current context and given the wait text once; later
        // show and dismiss calls reuse the same instance.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));

        setInitialViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored report every time the fragment resumes, so the labels reflect
        // whatever was stored while another screen was in front.
        restoreLastSavedInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; a second unbind throws, so this must run
        // once per created view.
        unbinder.unbind();
    }

    private void setInitialViews() {
        sceneTV.setText(txt1);
        ownTV.setText(txt2);
        otherTV.setText(txt3);
    }

    private void restoreLastSavedInfo() {
        // Both extras fall back to an empty string when their key is absent.
        jobId = getActivity().getIntent().getExtras().getString("tag_job_id", "");
        tag = getActivity().getIntent().getExtras().getString("tag_report", "");
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());
        if (lastSavedReport != null) {
            // Reset to base texts first; without this each resume would append another count,
            // giving e.g. "Accident Scene (3) (3)".
            txt1 = "Accident Scene";
            txt2 = "Own Vehicle";
            txt3 = "The other vehicle(s) / Property";

            // Null lists become empty lists, so the size checks below, isValid and makeParams can
            // read sizes without meeting a null list.
            if (lastSavedReport.getAccidentScenes() == null) {
                lastSavedReport.setAccidentScenes(new ArrayList<>());
            }

            if (lastSavedReport.getOwnVehicle() == null) {
                lastSavedReport.setOwnVehicle(new ArrayList<>());
            }

            if (lastSavedReport.getOtherScenes() == null) {
                lastSavedReport.setOtherScenes(new ArrayList<>());
            }

            if (lastSavedReport.getAccidentScenesPhotoInfo() == null) {
                lastSavedReport.setAccidentScenesPhotoInfo(new ArrayList<>());
            }
            if (lastSavedReport.getOwnVehiclePhotoInfo() == null) {
                lastSavedReport.setOwnVehiclePhotoInfo(new ArrayList<>());
            }
            if (lastSavedReport.getOtherScenesPhotoInfo() == null) {
                lastSavedReport.setOtherScenesPhotoInfo(new ArrayList<>());
            }


            // Each label counts the plain list first and uses its PhotoInfo list only when the
            // plain one is empty; e.g. 0 accident scenes and 4 photo infos give "Accident Scene
            // (4)", and both empty leave the base text.
            if (lastSavedReport.getAccidentScenes() != null && lastSavedReport.getAccidentScenes().size() > 0) {
                txt1 = txt1 + (" (" + lastSavedReport.getAccidentScenes().size() + ")");
            } else if (lastSavedReport.getAccidentScenesPhotoInfo() != null && lastSavedReport.getAccidentScenesPhotoInfo().size() > 0) {
                txt1 = txt1 + (" (" + lastSavedReport.getAccidentScenesPhotoInfo().size() + ")");
            }
            if (lastSavedReport.getOwnVehicle() != null && lastSavedReport.getOwnVehicle().size() > 0) {
                txt2 = txt2 + (" (" + lastSavedReport.getOwnVehicle().size() + ")");
            }else if (lastSavedReport.getOwnVehiclePhotoInfo() != null && lastSavedReport.getOwnVehiclePhotoInfo().size() > 0) {
                txt2 = txt2 + (" (" + lastSavedReport.getOwnVehiclePhotoInfo().size() + ")");
            }
            if (lastSavedReport.getOtherScenes() != null && lastSavedReport.getOtherScenes().size() > 0) {
                txt3 = txt3 + (" (" + lastSavedReport.getOtherScenes().size() + ")");
            } else if (lastSavedReport.getOtherScenesPhotoInfo() != null && lastSavedReport.getOtherScenesPhotoInfo().size() > 0) {
                txt3 = txt3 + (" (" + lastSavedReport.getOtherScenesPhotoInfo().size() + ")");
            }
            sceneTV.setText(txt1);
            ownTV.setText(txt2);
            otherTV.setText(txt3);
        }

    }

    /**
     * Each card opens the photo grid with a key naming its group; proceed starts the upload only
     * when every group passes isValid.
     */
    @OnClick({R.id.other_card, R.id.own_card, R.id.proceed_btn, R.id.scene_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.other_card:
                ActivityUtils.startPhotosGridActivity(getActivity(), "key_other_photo");
                break;
            case R.id.own_card:
                ActivityUtils.startPhotosGridActivity(getActivity(), "key_own_photo");
                break;
            case R.id.proceed_btn:
                if (isValid()) {
                    submitAndGenerateReportViaAPI();
                }
                break;
            case R.id.scene_card:
                ActivityUtils.startPhotosGridActivity(getActivity(), "key_accident_photo");
                break;
        }
    }

    /**
     * Each group needs at least 3 entries in its PhotoInfo list, the same lists makeParams
     * uploads. The other lists shown in the labels don't count here. Checks stop at the first
     * short group, so only one message shows. When no report is stored, no photos are either, so
     * the first check fails.
     */
    private boolean isValid() {
        if (lastSavedReport == null || lastSavedReport.getAccidentScenesPhotoInfo() == null || lastSavedReport.getAccidentScenesPhotoInfo().size() < 3){
            Utils.showNotifier(requireActivity() , "Please take at least 3 photos of Accident Scene!" , "ERROR");
            return false;
        }
        if (lastSavedReport != null){
            if (lastSavedReport.getOwnVehiclePhotoInfo() == null || lastSavedReport.getOwnVehiclePhotoInfo().size() < 3){
                Utils.showNotifier(requireActivity() , "Please take at least 3 photos of Own Vehicle!" , "ERROR");
                return false;
            }
        }
        if (lastSavedReport != null){
            if (lastSavedReport.getOtherScenesPhotoInfo() == null || lastSavedReport.getOtherScenesPhotoInfo().size() < 3){
                Utils.showNotifier(requireActivity() , "Please take at least 3 photos of Other Vehicle / Property!" , "ERROR");
                return false;
            }
        }
        return true;
    }


    //======================VIA API==================================================================
    private void submitAndGenerateReportViaAPI() {
        // The progress dialog is dismissed in every branch of both callbacks while the screen is shown.
        dialog.show();
        // The service comes from the app-wide Retrofit instance, and the stored token is sent with
        // a "JWT " prefix.
        RequestAccidentReport requestService = MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);
        String token = "JWT " + UserData.getToken(requireContext());

        // The report's id selects the report on the server; makeParams runs here, before enqueue,
        // so the file parts come from lastSavedReport as it stands at this moment.
        requestService.submitImagesAndGenerateReport(token, lastSavedReport.get_id(), makeParams())
                .enqueue(new Callback<AccidentalReport>() {
                    @Override
                    public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                        // A late response after the fragment has left its activity is dropped,
                        // since requireActivity and requireContext below would throw.
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            AccidentalReport resObj = response.body();
                            if (resObj != null) {
                                // The server's version of the report replaces the stored one
                                // before the dialog shows.
                                SharedPrefers.saveAccidentalReport(requireContext(), resObj);
                                String jsObj = new Gson().toJson(resObj, AccidentalReport.class);
                                System.out.println("=====final obj======"+jsObj);

                                final AlertDialog.Builder alertdialog = new AlertDialog.Builder(requireActivity());
                                View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                                alertdialog.setView(mView);
                                final TextView message = mView.findViewById(R.id.message);
                                final TextView title = mView.findViewById(R.id.title);
                                title.setText("Success");
                                message.setText("Your report has been submitted successfully.");
                                final Button dialogButton = mView.findViewById(R.id.ok_btn);
                                final AlertDialog alert = alertdialog.create();
                                // Not cancelable, so the dialog closes only through its OK button.
                                alert.setCancelable(false);

                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        // An empty AccidentalReport is stored, so the next read
                                        // returns a blank report rather than the one just
                                        // submitted.
                                        SharedPrefers.saveAccidentalReport(requireContext(), new AccidentalReport());
                                        Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                                        // NEW_TASK together with CLEAR_TASK drops the whole task
                                        // stack, so back cannot return into the reporting screens;
                                        // "accidental" is passed to the main screen under
                                        // fragment_tag.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("fragment_tag","accidental");
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                                // The transparent window background lets the custom layout's own
                                // background show instead of the default dialog frame.
                                alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                alert.show();

                            } else {
                                // A successful status with no body is reported with the HTTP
                                // status message.
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                        } else {
                            // Error bodies are read as JSON with a message field; a missing body,
                            // non-JSON text or an absent key falls through to the status message.
                            try {
                                JSONObject ob = new JSONObject(response.errorBody().string());
                                Utils.showNotifier(requireActivity(), ob.getString("message"), "ERROR");
                            } catch (Exception e) {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<AccidentalReport> call, Throwable t) {
                        if (!isAdded()) return;
                        t.printStackTrace();
                        dialog.dismiss();
                        Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    }
                });
    }

    private Map<String, RequestBody> makeParams() {
        // Keys are part names; step goes as the text "8".
        Map<String, RequestBody> map = new HashMap<>();
        map.put("step", MediaTypeUtils.makeMultiFormRequest("8"));

        if (lastSavedReport.getAccidentScenesPhotoInfo() != null && lastSavedReport.getAccidentScenesPhotoInfo().size() > 0) {
            for (int i = 0; i < lastSavedReport.getAccidentScenesPhotoInfo().size(); i++) {
                File fileToUpload = lastSavedReport.getAccidentScenesPhotoInfo().get(i).getPhotoFile();
                // The key ends with a closing quote and a filename attribute, so a part header
                // written as name="key" also carries the file name; two photos with the same file
                // name in one group share a key, and only the later one is kept.
                map.put("accidentScenes" + "\"; filename=\"" + FilenameUtils.getName(fileToUpload.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(fileToUpload));
            }
        }


        if (lastSavedReport.getOwnVehiclePhotoInfo() != null && lastSavedReport.getOwnVehiclePhotoInfo().size() > 0) {
            for (int i = 0; i < lastSavedReport.getOwnVehiclePhotoInfo().size(); i++) {
                File fileToUpload = lastSavedReport.getOwnVehiclePhotoInfo().get(i).getPhotoFile();
                // Same key scheme for the own vehicle group; each group has its own prefix, so
                // parts of different groups never share a key.
                map.put("ownVehicle" + "\"; filename=\"" + FilenameUtils.getName(fileToUpload.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(fileToUpload));
            }
        }


        if (lastSavedReport.getOtherScenesPhotoInfo() != null && lastSavedReport.getOtherScenesPhotoInfo().size() > 0) {
            for (int i = 0; i < lastSavedReport.getOtherScenesPhotoInfo().size(); i++) {
                File fileToUpload = lastSavedReport.getOtherScenesPhotoInfo().get(i).getPhotoFile();
                map.put("otherScenes" + "\"; filename=\"" + FilenameUtils.getName(fileToUpload.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(fileToUpload));
            }
        }

        return map;
    }

}
