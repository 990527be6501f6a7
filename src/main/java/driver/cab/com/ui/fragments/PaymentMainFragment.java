/*
 * Shows two payment cards, bank account and credit card, whose labels and enabled state follow
 * server replies received over the WebIO socket. Each resume emits findMerchantDriver and
 * checkPaymentMethod. The listeners for those events are registered in onCreate and removed in
 * onDestroy, and they parse the JSON with Gson. The cards stay disabled from onViewCreated until
 * the replies arrive. A bank tap opens the payment screen in add or edit mode, and a card tap runs
 * DriverPaymentHandler's payment check, whose result can mark the stored user as having a card.
 */
package driver.cab.com.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.MerchantAccountBean;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.misc.CheckPayment;
import driver.cab.com.ui.misc.DriverPaymentHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import org.json.JSONObject;

public class PaymentMainFragment extends Fragment {
    public static final String TAG = PaymentMainFragment.class.getName();

    @BindView(R.id.bank_text)
    TextView bankText;
    @BindView(R.id.creditcard_text)
    TextView creditcardText;

    /**
     * Receives the fragment's lifecycle calls: onCreate from onViewCreated, onActivityResult and
     * onDestroy.
     */
    private DriverPaymentHandler mDriverPaymentHandler = new DriverPaymentHandler(this);
    private Progress dialog;
    private Unbinder unbinder;

    /**
     * Stays null until a successful findMerchantDriver reply, and is passed to the payment screen
     * either way.
     */
    MerchantAccountBean merchantAccountBean;
    private User u;
    /**
     * Becomes true on a successful bank reply and selects edit mode when the bank card is tapped.
     */
    boolean isBankExist = false;
    @BindView(R.id.bank_account)
    CardView bankAccount;
    @BindView(R.id.credit_card)
    CardView creditCard;

    /**
     * Bound to the looper of the thread that constructs the fragment; used to move socket replies
     * onto that thread.
     */
    private Handler uiHandler = new Handler();


    /**
     * The reply may arrive after unbind has nulled the views, so each view is checked before use.
     */
    private FixBugListener getPaymenInfotListner = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("findMerchantDriver: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    PaymentBankInfo paymentBankInfo = new Gson().fromJson(result, PaymentBankInfo.class);
                    // On success the account is stored and labeled as existing; on failure the
                    // card is still enabled but labeled for adding one, and in both cases the
                    // progress dialog is dismissed.
                    if (paymentBankInfo.isSuccess()) {
                        merchantAccountBean = paymentBankInfo.getMerchantAccount();
                        if (bankAccount != null) {
                            bankAccount.setEnabled(true);
                        }
                        isBankExist = true;
                        if (bankText != null) {
                            bankText.setText(getString(R.string.bank_account));
                        }
                    } else {
                        Log.i("check payment method", paymentBankInfo.getMessage());
                        //---------------case when bank payment method is not added,
                        // make button enable to add a bank account
                        if (bankAccount != null) {
                            bankAccount.setEnabled(true);
                        }
                        if (bankText != null) {
                            bankText.setText(R.string.add_bank_account);
                        }

                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });


        }
    };

    public PaymentMainFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than with the view, so replies are handled across view
        // recreation until onDestroy removes them.
        WebIO.getInstance().addEvent("findMerchantDriver", getPaymenInfotListner);
        WebIO.getInstance().addEvent("checkPaymentMethod", checkMethod);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched again on every resume, for example when returning from the payment
        // screen.
        getPaymentInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        u = UserData.getProfileInfo(getContext());
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Both cards stay disabled until their replies enable them, so they cannot be tapped with
        // stale data.
        bankAccount.setEnabled(false);
        creditCard.setEnabled(false);
        // The handler is initialised before its result listener is set.
        mDriverPaymentHandler.onCreate();
        mDriverPaymentHandler.setPaymentListener(paymentListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.bank_account, R.id.credit_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bank_account:
                // Opens the payment screen with false (add) when no bank account is known,
                // otherwise true (edit), passing the stored account.
                if (!isBankExist) {
                    ActivityUtils.startPaymentActivityScreen(getContext(), merchantAccountBean, false);
                } else {
                    ActivityUtils.startPaymentActivityScreen(getContext(), merchantAccountBean, true);
                }

                break;
            case R.id.credit_card:
                // A false return from checkPayment shows a generic error on the fragment's view.
                if (!mDriverPaymentHandler.checkPayment()) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener objects registered in onCreate.
        WebIO.getInstance().remove("checkPaymentMethod", checkMethod);
        WebIO.getInstance().remove("findMerchantDriver", getPaymenInfotListner);
        mDriverPaymentHandler.onDestroy();
    }

    public void getPaymentInfo() {
        // Without internet only a message dialog appears; nothing is emitted and the progress
        // dialog is not shown.
        if (!Utils.hasInternet(MyApplication.getApplication())) {
            showDialog(MyApplication.getApplication().getString(R.string.internet_massage));
        } else {
            showDialog();
            JSONObject object = new JSONObject();
            // Both requests carry an empty JSON object; the replies arrive at the two listeners.
            WebIO.getInstance().emit("findMerchantDriver", object);
            WebIO.getInstance().emit("checkPaymentMethod", new JSONObject());
        }
    }

    /**
     * Builds a non-cancelable alert from a custom layout, so only its OK button closes it; the
     * transparent window background lets the layout's own shape show.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView messageTV = dialogView.findViewById(R.id.message);
        messageTV.setText(message);
        Button okButton = dialogView.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();


            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    private DriverPaymentHandler.OnCheckPayment paymentListener = new DriverPaymentHandler.OnCheckPayment() {
        @Override
        public void onCheckPayment(final boolean success, final String msg, final String cardInfo) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // On success the profile is re-read, and the card flag is set and
                        // persisted only if it was not already set; on failure msg is shown as an
                        // error.
                        u = UserData.getProfileInfo(MyApplication.getApplication());
                        if (!u.isCard()) {
                            u.setCard(true);
                            UserData.persistProfileUpdate(getContext(), u);
                        }

                    } else {
                        Utils.showError(getView(), msg);
                    }

                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDriverPaymentHandler.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the progress dialog created in onViewCreated.
     */
    private void showDialog() {
        dialog.show();
    }

    private FixBugListener checkMethod = new FixBugListener() {
        @Override
        public void call(final String args) {
            Utils.print("checkPaymentMethod:" + args);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CheckPayment checkPayment = new Gson().fromJson(args, CheckPayment.class);
                        // Success with an existing payment method marks the user as having a card
                        // and shows the credit-card label; anything else shows the add-card label.
                        if (checkPayment.isSuccess() && checkPayment.isPaymentMethod()) {
                            if (paymentListener != null) {
                                // This runs already on the UI thread, so the listener's own
                                // runOnUiThread executes its body at once.
                                paymentListener.onCheckPayment(checkPayment.isSuccess(), "Account is exist", checkPayment.getCreditCard());
                            }
                            //To change the card text to credit card
                            creditcardText.setText(R.string.credit_card);
                        } else {
                            //To change the card text to Add credit card
                            creditcardText.setText(R.string.add_credit_card);
                        }
                        if (creditCard != null) {
                            creditCard.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
