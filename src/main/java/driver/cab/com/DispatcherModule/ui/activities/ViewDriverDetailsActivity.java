/*
 * Shows a newly created driver's name, email and password taken from the launching intent. From
 * the same values it builds a welcome message that the user can copy to the clipboard or send to
 * another app. onCreate fills the views and the message, and onViewClicked reads that message
 * later; the matching binding class installs the click listeners. The Done button and the action
 * bar's home button both leave the screen.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.communication.models.AddDriver;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class ViewDriverDetailsActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put the AddDriver parcelable. onCreate reads it
     * without a null check, so a launch without it fails at the first getter.
     */
    public static final String KEY_DATA = "rrrswwr";

    @BindView(R.id.tv_message)
    FontTextView tvMessage;
    @BindView(R.id.tv_email)
    FontTextView tvEmail;
    @BindView(R.id.tv_name)
    FontTextView tvName;
    @BindView(R.id.tv_password)
    FontTextView tvPassword;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.copy)
    LinearLayout copy;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.done)
    FontButton done;
    /**
     * Both are set once in onCreate and read only by onViewClicked.
     */
    AddDriver driver;
    String details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_driver_details);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and throws if one is missing.
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, R.string.driver_details, Fonts.helviteca.getName()));

        driver = getIntent().getParcelableExtra(KEY_DATA);

        tvMessage.setText(Html.fromHtml("A new driver has been created in the system."));
        tvName.setText(driver.getLegalName());
        tvEmail.setText(driver.getEmail());
        tvPassword.setText(driver.getPassword());

        // Built once from the driver's name, email and password and used unchanged by both copy
        // and share, so copy and share always send the same text.
        details = "Welcome to NEMT Pro\n" +
                "\n\n" +
                "Thank you for joining NEMT Pro as a driver.\n" +
                "\n" +
                "We are excited to have you on board and hope to provide excellent service to our valued customers together.\n" +
                "\n\n" +
                "Your details are:\n" +
                "\n" +
                "Name:\n" +
                driver.getLegalName() + "\n\n" +
                "Email:\n" +
                driver.getEmail() + "\n\n" +
                "Password:\n" +
                driver.getPassword() + "\n\n\n" +
                "Google Play Store:\n" +
                "https://play.google.com/store/apps/details?id=com.example.driverapp" + "\n\n" +
                "Apple Store:\n" +
                "https://apps.apple.com/us/app/id0000000000?mt=8";

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow behaves like the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One handler serves three views and chooses its action by view id.
     */
    @OnClick({R.id.copy, R.id.share, R.id.done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy:
                Utils.copyToClipboard(this, details);
                break;
            case R.id.share:
                // An implicit ACTION_SEND with type text/plain lets the system offer any app that
                // accepts plain text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, details);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.done:
                finish();
                break;
        }
    }
}
