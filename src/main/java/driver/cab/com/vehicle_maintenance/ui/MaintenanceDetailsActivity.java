/*
 * Builds one text block from a maintenance entry's non-empty fields and loads its receipt image
 * when the entry has one.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.models.Maintenances;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.DateUtils;

/**
 * Shows one maintenance entry, handed in as the "mnbjf" extra (ActivityUtils), with its receipt.
 */
public class MaintenanceDetailsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_details);
        Maintenances m = (Maintenances) getIntent().getSerializableExtra("mnbjf");
        // Without the extra, the screen stays on its empty layout.
        if (m == null) return;
        StringBuilder text = new StringBuilder();
        line(text, R.string.maintenance_type, m.getType());
        // The null check keeps standardFormat from getting null; a missing date simply drops this
        // row in line().
        line(text, R.string.maintenance_date, m.getCreatedAt() == null ? null : DateUtils.standardFormat(m.getCreatedAt()));
        line(text, R.string.maintenance_odometer, m.getOdometer());
        line(text, R.string.maintenance_next_odometer, m.getNextOdometer());
        line(text, R.string.maintenance_quantity, m.getGasQuantity());
        line(text, R.string.maintenance_per_gallon, m.getPerGallon());
        line(text, R.string.maintenance_cost, m.getCost());
        line(text, R.string.maintenance_notes, m.getNotes());
        ((TextView) findViewById(R.id.details)).setText(text.toString().trim());
        // The receipt is loaded only for a non-empty string; otherwise the ImageView keeps its
        // layout content.
        if (m.getReceipt() != null && !m.getReceipt().isEmpty()) Picasso.get().load(m.getReceipt()).into((ImageView) findViewById(R.id.receipt));
    }

    /**
     * Appends "label: value" and a newline, or nothing for a null or empty value. For example, a
     * cost of "40" adds the cost label, ": 40" and '\n'. The trim in onCreate then drops the final
     * newline.
     */
    private void line(StringBuilder text, int label, String value) {
        if (value != null && !value.isEmpty()) text.append(getString(label)).append(": ").append(value).append('\n');
    }
}
