/*
 * Builds the screen in onCreate: it chooses the starting point, attaches a new map fragment and,
 * once the map is ready, centres it at zoom 16. Each camera move calls lookUp, which makes the
 * camera target the current point, clears the address and asks for a new one. OK returns point
 * together with the address shown at that moment.
 */
package driver.cab.com.MapClasses;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.LocationUtils;

/**
 * Picks a place: the point under the centre pin of the map, which starts at the given location
 * ("24ssw") or at the driver's position. Its address is looked up as the map moves; "Set" returns
 * it as a {@link TargetLocation} under "kAddress", with the caller's "ddes" flag.
 */
public class MapActivity extends CommonActivity {

    private GoogleMap map;
    private TextView addressTV;
    /**
     * Compared by reference in lookUp, so address replies that arrive late are dropped.
     */
    private LatLng point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("traddv"));
        addressTV = findViewById(R.id.address);
        TargetLocation start = getIntent().getParcelableExtra("24ssw");
        // A start at exactly 0,0 counts as none, and the last known position is used instead.
        if (start != null && (start.getLatitude() != 0 || start.getLongitude() != 0)) {
            point = new LatLng(start.getLatitude(), start.getLongitude());
        } else {
            Location here = LocationUtils.getLastKnownLocation(this);
            point = new LatLng(here.getLatitude(), here.getLongitude());
        }
        SupportMapFragment fragment = SupportMapFragment.newInstance();
        // commitNow adds the fragment at once, before the map is requested from it.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, fragment).commitNow();
        fragment.getMapAsync(googleMap -> {
            map = googleMap;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
            map.setOnCameraChangeListener(position -> lookUp(position.target));
            lookUp(point);
        });
        findViewById(R.id.ok_btn).setOnClickListener(v -> {
            // Nothing is returned while the address is blank, as it is from each camera move until
            // that move's lookup answers.
            if (addressTV.getText().length() == 0) return;
            Intent data = new Intent();
            data.putExtra("kAddress", new TargetLocation(point.latitude, point.longitude, addressTV.getText().toString()));
            data.putExtra("ddes", getIntent().getBooleanExtra("ddes", false));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void lookUp(LatLng target) {
        point = target;
        addressTV.setText("");
        LocationUtils.getAddressByLatLng(this, target, address -> {
            // If the camera has moved again since this lookup began, point is a newer object and
            // this late address is dropped.
            if (target == point) addressTV.setText(address);
        });
    }
}
