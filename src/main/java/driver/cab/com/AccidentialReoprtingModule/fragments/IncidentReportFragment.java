/*
 * Lists the driver's accident reports and turns a chosen report into either an edit session or a
 * downloaded PDF. On view creation it builds a progress dialog and a one-column list, then fetches
 * the reports with a token-authenticated Retrofit call. getSpecificReportViaAPI reloads one report
 * and, depending on its step, either opens the edit activity or calls generateReportAPI, which
 * asks the server for a PDF name. viewPDF then shows the cached file or starts DownloadFile, which
 * calls viewPDF again once the file exists. One progress dialog is shared across this chain and is
 * dismissed by whichever step ends it.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.AccidentialReoprtingModule.adapters.ReportsAdapter;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FileDownloader;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncidentReportFragment extends Fragment {

    public static final String TAG = IncidentReportFragment.class.getName();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private GridLayoutManager gridLayoutManager;
    private ReportsAdapter adapter;
    /**
     * Replaced by the response body after a successful fetch, so the list handed to the adapter
     * during setup is not the one kept afterwards.
     */
    private List<AccidentalReport> dataList;
    Unbinder unbinder;
    /**
     * Created in onViewCreated; every API method below shows or dismisses it, so none of them may
     * run before the view exists.
     */
    private driver.cab.com.dialog.Progress dialog;
    /**
     * pageUrl and fileName are set by generateReportAPI and read later by download and viewPDF, so
     * those two depend on a prior successful generation.
     */
    private String pageUrl;

    private String pageTitle = "";
    private String fileName = "";

    public IncidentReportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_incident_report, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog must exist before setInitialViews, because that call immediately starts the
        // fetch, which shows it.
        dialog = new driver.cab.com.dialog.Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        setInitialViews();
    }

    private void setInitialViews() {
        // A span count of 1 makes the grid behave as a single vertical list.
        gridLayoutManager = new GridLayoutManager(requireActivity(), 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        dataList = new ArrayList<>();
        adapter = new ReportsAdapter(requireActivity(), this, dataList);
        adapter.setEmpty(emptyView);
        recyclerView.setAdapter(adapter);

        // Reports are fetched once per view creation; onResume does not refresh them.
        getReportsViaAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, clearing recyclerView and emptyView.
        unbinder.unbind();
    }

    /**
     * Both buttons share this handler through their ids; any other id falls through the switch and
     * does nothing.
     */
    @OnClick({R.id.add_report_btn, R.id.call_911_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_report_btn:
                ActivityUtils.startSelectTripActivity(getContext());
                break;
            case R.id.call_911_btn:
                Utils.call(getContext(), "911");
                break;
        }
    }

    private void getReportsViaAPI() {
        // The request runs asynchronously through enqueue, so the dialog shown here is dismissed
        // from the callbacks, on every path.
        Utils.hideKeyboard(getView());
        dialog.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAccidentReport.class)
                .getAccidentalReports("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<List<AccidentalReport>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<AccidentalReport>> call, @NonNull Response<List<AccidentalReport>> response) {
                        // If the fragment was detached while the request was in flight, only the
                        // dialog is dismissed and the result is dropped, because requireActivity
                        // would throw.
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }
                        if (response.isSuccessful()) {
                            // The new list replaces dataList and is pushed into the adapter, then
                            // a full refresh redraws every row.
                            dataList = response.body();
                            adapter.setData(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                // The error body is parsed as JSON with a "message" key; if the
                                // body is missing, unreadable or lacks that key, the catch falls
                                // back to the HTTP status message.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Utils.showNotifier(requireActivity(), jsonObject.getString("message"), "ERROR");
                            } catch (Exception e) {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<AccidentalReport>> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        dialog.dismiss();
                        // The dialog is dismissed even when detached, but the notifier needs an
                        // attached activity.
                        if (isAdded()) Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    }
                });
    }

    /**
     * reportType is used only when the report is finished and a PDF is generated for it.
     */
    public void getSpecificReportViaAPI(String reportId, String reportType) {
        Utils.hideKeyboard(getView());
        dialog.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAccidentReport.class)
                .getAccidentalReport("JWT " + UserData.getToken(getContext()), reportId)
                .enqueue(new Callback<AccidentalReport>() {
                    @Override
                    public void onResponse(@NonNull Call<AccidentalReport> call, @NonNull Response<AccidentalReport> response) {
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }
                        if (response.isSuccessful()) {
                            AccidentalReport accidentalReport = response.body();
                            System.out.println("=====step===" + accidentalReport.getStep());
                            // Unfinished reports (before step 8) are reopened for editing
                            if (accidentalReport.getStep() != null && Integer.parseInt(accidentalReport.getStep()) < 8) {
                                // Saved first so the report is already stored when the edit
                                // activity starts.
                                SharedPrefers.saveAccidentalReport(getContext(), accidentalReport);
                                ActivityUtils.startBasicInfoActivity(
                                        getContext(),
                                        "tag_report_edit",
                                        accidentalReport.get_id(),
                                        accidentalReport.getTrackId(),
                                        true);
                                dialog.dismiss();
                            } else {
                                // The dialog stays visible here; generateReportAPI or the download
                                // chain dismisses it later.
                                generateReportAPI(reportId, reportType);
                            }

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Utils.showNotifier(requireActivity(), jsonObject.getString("message"), "ERROR");
                            } catch (Exception e) {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AccidentalReport> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        dialog.dismiss();
                        if (isAdded()) Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    }
                });
    }

    /**
     * Does not show the dialog itself; it relies on the one shown by getSpecificReportViaAPI and
     * dismisses it on every path except success, where viewPDF or the download takes over.
     */
    public void generateReportAPI(String reportId, String reportType) {
        Utils.hideKeyboard(getView());
        MyApplication.getApplication().getRetrofit()
                .create(RequestAccidentReport.class)
                .generateAccidentalReport("JWT " + UserData.getToken(getContext()), reportId,reportType)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }
                        if (response.isSuccessful()) {
                            CommonResponse commonResponse = response.body();
                            if (commonResponse.isSuccess()) {
                                // Example: a pdfName of "r1.pdf" gives pageUrl SERVER_IP +
                                // "/pdf/r1.pdf", and stripping the prefix leaves fileName
                                // "r1.pdf".
                                pageUrl = APIUtils.SERVER_IP + "/pdf/" + commonResponse.getPdfName();
                                fileName = pageUrl.replace(APIUtils.SERVER_IP + "/pdf/", "");
                                // The type prefix keeps cached PDFs of different report types
                                // apart: type "nemt" turns "r1.pdf" into "nemt_r1.pdf", and any
                                // other type leaves the name unchanged.
                                if(reportType.equals("logisticare")){
                                    fileName = "logisticare_"+fileName;
                                }
                                else if(reportType.equals("nemt")){
                                    fileName = "nemt_"+fileName;
                                }

                                // viewPDF checks the cache first, so a report already downloaded
                                // under this name is shown without being fetched again.
                                viewPDF();
                            } else {
                                Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                                dialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Utils.showNotifier(requireActivity(), jsonObject.getString("message"), "ERROR");
                            } catch (Exception e) {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        dialog.dismiss();
                        if (isAdded()) Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    }
                });
    }


    /**
     * This is the helper function to call the Download task:  DownloadFile().execute() is called
     */
    public void download() {
        // Passes pageUrl and fileName as the task's first and second strings, the order in which
        // doInBackground reads them.
        new DownloadFile().execute(pageUrl, fileName);
    }

    /**
     * This is the helper function to show the downloaded PDF, downloading it first if needed
     */
    public void viewPDF() {
        // This path must match the one DownloadFile writes: the app's external cache directory,
        // then the nemtpro folder, then fileName.
        File pdfFile = new File(getContext().getExternalCacheDir().toString() + "/nemtpro/" + fileName);

        /* Check if the file already exists. -> Show the success dialog */
        if (pdfFile.exists()) {
            dialog.dismiss();
            showSuccessDialog(pdfFile);

        }

        /* Else download the file from the URL & save it in Cache */
        else {
            // The dialog stays up during the download; DownloadFile's onPostExecute dismisses it.
            download();
        }

    }

    /**
     * Reuses the end-trip dialog layout, relabelling its title, its message and both buttons.
     */
    private void showSuccessDialog(File pdfFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);


        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText("Success");
        message.setText("Report has been downloaded at " + pdfFile.getAbsolutePath());

        Button ok_btn = view.findViewById(R.id.ok_btn);
        ok_btn.setText("View PDF");
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        cancel_btn.setText("Close");
        final AlertDialog customDialog = builder.create();
        // Not cancelable, so the user must close it with one of the two buttons.
        customDialog.setCancelable(false);
        cancel_btn.setOnClickListener(v -> customDialog.dismiss());

        ok_btn.setOnClickListener(v -> {
            customDialog.dismiss();

            // The file is shared through a FileProvider whose authority is the package name plus
            // ".provider"; the authority must match the provider declared for the app, or
            // getUriForFile fails.
            Uri photoURI = FileProvider.getUriForFile(requireActivity(), requireActivity().getApplicationContext().getPackageName() + ".provider", pdfFile);
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(photoURI, "application/pdf");
            objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Grants the viewer app temporary read access to the content URI, without which it
            // could not open the file.
            objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                requireActivity().startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        });

        // The transparent window background leaves the inflated layout to supply the visible
        // background.
        customDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        customDialog.show();
    }


    /**
     * This Async Task downloads the file and saves it to Cache
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Arguments arrive in the order download passes them: URL first, then file name.
            String fileUrl = strings[0];   // file url to download
            String fileName = strings[1];  // file name
            String extStorageDirectory = getContext().getExternalCacheDir().toString();
            File folder = new File(extStorageDirectory, "nemtpro");
            // The result of mkdir is ignored; it returns false when the folder already exists,
            // which is the usual case after the first download.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try {
                // An IOException here is only logged, and the download still proceeds.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on the background thread, so the blocking download does not stall the UI.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the dialog and viewPDF are touched there.
            // A failed download leaves no file; viewPDF would only start it again.
            dialog.dismiss();
            // Returns once the fragment is detached, before getContext is used.
            if (!isAdded()) return;
            // On success this re-enters viewPDF, which now finds the file and shows the success
            // dialog.
            if (new File(getContext().getExternalCacheDir() + "/nemtpro/" + fileName).exists())
                viewPDF();
            else
                Toast.makeText(getContext(), R.string.error_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
