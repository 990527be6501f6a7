/*
 * Collects the bank routing and account numbers as the third payment step, then sends the data
 * from all three steps to the server as a socket event. The hosting PaymentActivity supplies each
 * step's stored data and the shared isAccountExist flag, which picks the event:
 * updateMerchantDriver when the flag is true, createMerchantDriver otherwise. Listeners for both
 * events are registered in onCreate and removed in onDestroy, so they outlive each view; their
 * replies are posted to the UI handler and dropped once the activity or view is gone. Building the
 * payload shows a progress dialog, which the reply handler or a JSON failure dismisses.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class paymentThreeFragment extends Fragment {

    public static final String TAG = paymentThreeFragment.class.getName();
    @BindView(R.id.routing_number)
    FontEditText routingNumber;
    @BindView(R.id.account_number)
    FontEditText accountNumber;
    @BindView(R.id.cm_account_number)
    FontEditText cmAccountNumber;
    @BindView(R.id.btn_next)
    FontButton btnNext;
    /**
     * Third-step values kept by the activity and read once in onCreate; the keys "rno" and "ano"
     * hold the routing and account numbers.
     */
    private HashMap<String, String> data;
    /**
     * Created at field initialization, so it posts to the looper of the thread that constructs the
     * fragment; both reply listeners post through it.
     */
    private Handler uiHandler = new Handler();
    private Unbinder unbinder;

    /**
     * Built in onViewCreated, shown by buildPaymentJson and dismissed by the reply listeners, so
     * it exists before the first click can reach it.
     */
    private Progress dialog;
    private User u;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is PaymentActivity; any other host throws ClassCastException
        // here.
        data = ((PaymentActivity) getActivity()).getPaymentThreeData();
        // The listener fields are set by instance initializers, which run before onCreate, so they
        // are non-null when registered.
        WebIO.getInstance().addEvent("createMerchantDriver", listener);
        WebIO.getInstance().addEvent("updateMerchantDriver", listenerUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_three, container, false);
        // Kept so onDestroyView can drop the view references; the bound fields are null from then
        // until the next onCreateView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        u = UserData.getProfileInfo(getContext());
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Needs both the bound views and the data map from onCreate, so it runs only after
        // binding.
        fillPreviousData();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Checks run in order and only the first failing field gets an error. The confirmation
        // field is not checked for emptiness, because an empty one fails the match below: account
        // "12345" against "" sets account_number_not_same.
        if (routingNumber.getText().length() == 0)
            routingNumber.setError(getString(R.string.error_must_field));
        else if (accountNumber.getText().length() == 0)
            accountNumber.setError(getString(R.string.error_must_field));
        else {
            Utils.hideKeyboard(getView());
            // The comparison ignores case, so values that differ only in letter case count as
            // equal.
            if (accountNumber.getText().toString().equalsIgnoreCase(cmAccountNumber.getText().toString())) {
                ((PaymentActivity) getActivity()).savePaymentThree(routingNumber.getText().toString(), accountNumber.getText().toString());
                if (PaymentActivity.isAccountExist){
                    WebIO.getInstance().emit("updateMerchantDriver", buildPaymentJson());
                }else {
                    WebIO.getInstance().emit("createMerchantDriver", buildPaymentJson());
                }
            } else {
                cmAccountNumber.setError(getString(R.string.account_number_not_same));
            }
        }
    }

    // Builds the merchant payload from the data collected in the three payment steps.
    private JSONObject buildPaymentJson() {
        // Showing the dialog here ties it to every emit; the matching reply listener closes it.
        showDialog();
        HashMap<String, String> dataOne = ((PaymentActivity) getActivity()).getPaymentOneData();
        HashMap<String, String> dataTwo = ((PaymentActivity) getActivity()).getPaymentTwoData();
        HashMap<String, String> dataThree = ((PaymentActivity) getActivity()).getPaymentThreeData();
        // A local that shadows the field u; it is read through the application context rather than
        // the fragment's context.
        User u = driver.cab.com.utils.UserData.getProfileInfo(MyApplication.getApplication());
        // Payload shape: "funding" holds the bank numbers; "individual" holds names, email, ssn
        // and date of birth, plus a nested "address" with locality, postal code, street and
        // region.
        JSONObject json = new JSONObject();
        JSONObject nJson = new JSONObject();
        JSONObject mJson = new JSONObject();
        JSONObject mjson2 = new JSONObject();
        try {
            nJson.put("routingNumber", dataThree.get("rno"));
            nJson.put("accountNumber", dataThree.get("ano"));
            mjson2.put("lastName", dataOne.get("ln"));
            mjson2.put("firstName", dataOne.get("fn"));
            mjson2.put("email", u.getEmail());
            mjson2.put("ssn", dataOne.get("lSSSn"));
            mjson2.put("dateOfBirth", dataOne.get("db"));
            mJson.put("locality", dataTwo.get("lc"));
            mJson.put("postalCode", dataTwo.get("pos"));
            mJson.put("streetAddress", dataTwo.get("sta"));
            mJson.put("region", dataTwo.get("re"));
            json.put("funding", nJson);
            mjson2.put("address", mJson);
            json.put("individual", mjson2);
        } catch (JSONException e) {
            // On failure the dialog closes, but the object filled so far is still returned and
            // emitted.
            e.printStackTrace();
            dialog.dismiss();
        }
        return json;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instances added in onCreate; without this, replies would keep
        // reaching a destroyed fragment.
        WebIO.getInstance().remove("createMerchantDriver", listener);
        WebIO.getInstance().remove("updateMerchantDriver", listenerUpdate);
    }

    private FixBugListener listener = new FixBugListener() {
        @Override
        public void call(final String result) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply can arrive after the user leaves the screen, and returning here
                    // avoids touching a missing activity or view.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    Utils.print("createMerchantDriver: " + result);
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (response.isSuccess()){
                        // The profile is reloaded instead of reusing the field, so the bank flag
                        // is set on the latest stored copy before it is persisted.
                        u = UserData.getProfileInfo(getContext());
                        u.setBank(true);
                        UserData.persistProfileUpdate(getContext(), u);
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }else {
                        Utils.showError(getView(), response.getMessage());
                    }
                    // Runs for success and failure alike, so the dialog closes once a reply is
                    // handled.
                    if (dialog != null){
                        dialog.dismiss();
                    }
                }
            });
        }
    };
    private FixBugListener listenerUpdate = new FixBugListener() {
        @Override
        public void call(final String result) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    Utils.print("updateMerchantDriver: " + result);
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (response.isSuccess()){
                        // Clearing the shared flag makes a later submission emit
                        // createMerchantDriver. Unlike the create reply, this one leaves the
                        // profile's bank flag unchanged.
                        PaymentActivity.isAccountExist = false;
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }else {
                        Utils.showError(getView(), response.getMessage());
                    }
                    if (dialog != null){
                        dialog.dismiss();
                    }
                }
            });
        }
    };

    /**
     * Restores earlier entries. The confirmation field stays empty, so the user has to retype the
     * account number before the match passes.
     */
    public void fillPreviousData() {
        routingNumber.setText(data.get("rno"));
        accountNumber.setText(data.get("ano"));
    }

    private void showDialog() {
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PaymentActivity) getActivity()).setTopTitle("Bank Details");
    }
}
