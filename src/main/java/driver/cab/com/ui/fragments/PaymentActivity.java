/*
 * Hosts a bank account flow in R.id.container. It opens either the saved-account detail page or
 * the first entry page, and the replace methods push later pages onto the back stack. Three maps
 * hold what each page collected, keyed by short codes; they are preloaded from a
 * MerchantAccountBean extra, read by the pages through the getters and overwritten by the save
 * methods. Pages set the visible title through setTopTitle.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.communication.models.MerchantAccountBean;

import java.util.HashMap;

/**
 * Hosts the bank account pages: the account as saved (AccountDetailFragment), then personal
 * details, address and bank details (PaymentOne, PaymentTwo, paymentThree), each page keeping what
 * was typed in its own map until the last one sends the account.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * True while an existing account is being edited, so the last page updates it instead of
     * creating one.
     */
    public static boolean isAccountExist = false;

    /**
     * The keys "fn", "ln", "lSSSn" and "db" hold the four values savePaymentOne receives, and
     * preloading uses the same keys.
     */
    private final HashMap<String, String> paymentOneData = new HashMap<>();
    /**
     * The address map uses the keys "sta", "lc", "re" and "pos".
     */
    private final HashMap<String, String> paymentTwoData = new HashMap<>();
    /**
     * The routing and account numbers are kept under "rno" and "ano".
     */
    private final HashMap<String, String> paymentThreeData = new HashMap<>();
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        title = findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        MerchantAccountBean account = (MerchantAccountBean) getIntent().getSerializableExtra("f878n");
        // The maps live in the activity instance and are not put in the state bundle, so they are
        // refilled from the extra on every create, including a recreation.
        fill(account);
        if (savedInstanceState == null) {
            // The detail page needs both the boolean extra and an account; otherwise the flow
            // starts at the first entry page.
            if (getIntent().getBooleanExtra("1566fn", false) && account != null) {
                show(new AccountDetailFragment(), false);
            } else {
                show(new PaymentOneFragment(), false);
            }
        }
    }

    private void fill(MerchantAccountBean account) {
        // With no account extra, all three maps stay empty.
        if (account == null) {
            return;
        }
        MerchantAccountBean.Individual person = account.getIndividual();
        // A missing individual or address leaves those keys absent, so a page that reads them gets
        // null from the map.
        if (person != null) {
            paymentOneData.put("fn", person.getFirstName());
            paymentOneData.put("ln", person.getLastName());
            paymentOneData.put("lSSSn", person.getSsn());
            paymentOneData.put("db", person.getDateOfBirth());
            if (person.getAddress() != null) {
                paymentTwoData.put("sta", person.getAddress().getStreetAddress());
                paymentTwoData.put("lc", person.getAddress().getLocality());
                paymentTwoData.put("re", person.getAddress().getRegion());
                paymentTwoData.put("pos", person.getAddress().getPostalCode());
            }
        }
        if (account.getFunding() != null) {
            paymentThreeData.put("rno", account.getFunding().getRoutingNumber());
            paymentThreeData.put("ano", account.getFunding().getAccountNumber());
        }
    }

    /**
     * The first page is committed without a back stack entry, so back from it closes the activity
     * instead of leaving an empty container.
     */
    private void show(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void setTopTitle(String text) {
        title.setText(text);
    }

    public HashMap<String, String> getPaymentOneData() {
        return paymentOneData;
    }

    public HashMap<String, String> getPaymentTwoData() {
        return paymentTwoData;
    }

    public HashMap<String, String> getPaymentThreeData() {
        return paymentThreeData;
    }

    public void savePaymentOne(String firstName, String lastName, String ssn, String dateOfBirth) {
        paymentOneData.put("fn", firstName);
        paymentOneData.put("ln", lastName);
        paymentOneData.put("lSSSn", ssn);
        paymentOneData.put("db", dateOfBirth);
    }

    public void savePaymentTwo(String streetAddress, String locality, String region, String postalCode) {
        paymentTwoData.put("sta", streetAddress);
        paymentTwoData.put("lc", locality);
        paymentTwoData.put("re", region);
        paymentTwoData.put("pos", postalCode);
    }

    public void savePaymentThree(String routingNumber, String accountNumber) {
        paymentThreeData.put("rno", routingNumber);
        paymentThreeData.put("ano", accountNumber);
    }

    public void replacePaymentOneFragment() {
        show(new PaymentOneFragment(), true);
    }

    public void replacePaymentTwoFragment() {
        show(new PaymentTwoFragment(), true);
    }

    public void replacePaymentThreeFragment() {
        show(new paymentThreeFragment(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so it steps to the previous page before leaving the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
