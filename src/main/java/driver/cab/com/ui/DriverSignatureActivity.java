/*
 * Lets a driver draw a signature and upload it as the profile's signature image. The pad's
 * callbacks show and hide a hint. Pressing update first writes the pad's transparent bitmap to a
 * PNG in app storage through persistImage, and requestUpdate sends it as a multipart part only if
 * imageFile is still set afterwards. A successful reply copies the new image value into the stored
 * profile, shows a notice and closes the screen two seconds later.
 */
package driver.cab.com.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.ImageUpdateResponce;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverSignatureActivity extends AutoConnectActivity implements SignaturePad.OnSignedListener {
    @BindView(R.id.signature)
    SignaturePad signature;
    @BindView(R.id.clear)
    LinearLayout clear;
    @BindView(R.id.sign_hint)
    FontTextView signHint;
    @BindView(R.id.update_btn)
    FontTextView updateBtn;
    @BindView(R.id.cancel_btn)
    FontTextView cancelBtn;
    @BindView(R.id.clear_text)
    FontTextView clear_text;
    @BindView(R.id.main)
    RelativeLayout main;

    /**
     * Assigned before the file is written and reset to null when writing fails.
     */
    File imageFile;
    /**
     * Extra keys that showEditProfileDialog uses when it starts ProfileActivity.
     */
    private static final String PROFILE_KEY = "profile";
    private static final String CAB_NAME_KEY ="cbname";
    private static final String C_KEY ="c";
    private static final String NAME_KEY = "displayname";
    private static final String COMPANY_NAME_KEY = "cname";
    private static final String MOBILE_KEY = "mobileno";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_signature_zeplin);
        ButterKnife.bind(this);
        // Sizes each label and button text to the shared body font size, in sp units.
        clear_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        signHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        updateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        // The pad's callbacks (onStartSigning, onClear) keep the hint in step after this initial
        // check.
        signature.setOnSignedListener(this);
        if (signature.isEmpty()) {
            signHint.setVisibility(View.VISIBLE);
        } else {
            signHint.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.update_btn, R.id.cancel_btn, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear:
                signature.clear();
                break;
            case R.id.update_btn:
                if (signature.isEmpty()) {
                    showAlertDialog(getString(R.string.please_insert_signatures_first));
                } else {
                    // persistImage reports failure only by leaving imageFile null, so the upload
                    // runs only when the PNG was written and closed without error.
                    persistImage(signature.getTransparentSignatureBitmap(), "driverSignature");
                    if (imageFile != null) {
                        requestUpdate(imageFile);
                    }
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * Overwrites "<name>.png" in the app's files directory on each call, here driverSignature.png.
     * setHasAlpha keeps the transparent background in the PNG.
     */
    private void persistImage(Bitmap bitmap, String name) {
        File filesDir = MyApplication.getApplication().getFilesDir();
        imageFile = new File(filesDir, name + ".png");
        bitmap.setHasAlpha(true);
        OutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            // compress returns false when it cannot encode the bitmap. The quality value of 80 has
            // no effect because PNG is lossless.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, os)) {
                imageFile = null;
            }
            os.flush();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            imageFile = null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(getClass().getSimpleName(), "Error closing bitmap file", e);
                    imageFile = null;
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then uploads the file with an "Authorization"-style value of "JWT
     * <token>" and the current user's id. Both callbacks dismiss the dialog.
     */
    public void requestUpdate(File imgImage) {
        Utils.showDialogs2(DriverSignatureActivity.this);
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .requestUpdateDriverSignature("JWT " + UserData.getToken(DriverSignatureActivity.this), UserData.getUser(DriverSignatureActivity.this).getId(), makeParams(imgImage))
                .enqueue(new Callback<ImageUpdateResponce>() {
                    @Override
                    public void onResponse(Call<ImageUpdateResponce> call, Response<ImageUpdateResponce> response) {
                        // Retrofit leaves the body null for non-2xx responses, which falls through
                        // to showing the HTTP status message.
                        if (response.body() != null) {
                            ImageUpdateResponce responce = response.body();
                            if (responce.isSuccess()) {
                                // Only the signature image field of the stored profile is
                                // replaced; all other stored fields are kept.
                                User user = UserData.getProfileInfo(MyApplication.getApplication());
                                user.setDriverSignatureImage(responce.getDriver().getDriverSignatureImage());
                                UserData.persistProfileUpdate( DriverSignatureActivity.this,user);
                                Utils.showNotifier(DriverSignatureActivity.this, getString(R.string.sign_upd_succ), "SUCCESS");
                                // The delay lets the success notice be seen before the screen
                                // closes.
                                new Handler().postDelayed(() -> {
                                    finish();
                                }, 2000);
                            } else {
                                Utils.showNotifier(DriverSignatureActivity.this, responce.getMessage(), "ERROR");
                            }
                        } else {
                            Utils.showNotifier(DriverSignatureActivity.this, response.message(), "ERROR");
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<ImageUpdateResponce> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showNotifier(DriverSignatureActivity.this, getString(R.string.error_internet), "ERROR");
                        Utils.dissmissdialog();
                    }
                });
    }

    private Map<String, RequestBody> makeParams(File file) {
        Map<String, RequestBody> map = new HashMap<>();
        // The key closes the part name's quote and appends a filename attribute. Placed inside a
        // Content-Disposition name="..." header, the part reads name="driverSignatureImage";
        // filename="driverSignature.png".
        map.put("driverSignatureImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
        return map;
    }

    /**
     * The hint is hidden as soon as drawing begins; onClear shows it again.
     */
    @Override
    public void onStartSigning() {
        signHint.setVisibility(View.GONE);
    }

    @Override
    public void onClear() {
        signHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSigned() {

    }

    /**
     * Information dialog that is not cancelable, so only OK closes it; it does not finish the
     * screen.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.info_req));
        TextView msgTv = (TextView) dialogView.findViewById(R.id.message);
        msgTv.setText(message);

        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        final AlertDialog alert = dialogBuilder.create();
        alert.setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert.show();
    }
    /**
     * Starts ProfileActivity with the display name, company, car number, contact and image values
     * of a newly constructed User under the keys above. The contact number is put under two keys.
     */
    public void showEditProfileDialog() {

        User userModel = new User();
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra(NAME_KEY, userModel.getDisplayName());
        intent.putExtra(COMPANY_NAME_KEY, userModel.getCompanyName());
        intent.putExtra(CAB_NAME_KEY, userModel.getDriverCarNumber());
        intent.putExtra(MOBILE_KEY, userModel.getContactNumber());
        intent.putExtra(PROFILE_KEY, userModel.getProfileImageURL());
        intent.putExtra(C_KEY, userModel.getContactNumber());
        startActivity(intent);
    }
}
