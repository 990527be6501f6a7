/*
 * Fetches one driver's camera history once, in onCreate, through the Retrofit service with the
 * stored token, and keeps two lists in step: items holds the server's objects and the adapter
 * holds one text row for each of them in the same order, so a tapped row's position indexes
 * straight into items. A reply without a body, or a failed call, shows the error on the empty-text
 * view and leaves the list as it was. An empty reply shows the no-history text instead.
 */
package driver.cab.com.surveillanceCamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.FullScreenPreview;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pictures and clips a driver's surveillance camera sent (the driver under "tag_driver"),
 * newest first; one opens as the app opens a snapshot it is told of: a clip in the video player, a
 * picture full screen.
 */
public class DriverCameraHistoryActivity extends BaseActivity {

    /**
     * Kept in the adapter's row order; open depends on entry N here being row N on screen.
     */
    private final List<SnapshotVideoObject> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_record_trips);
        CustomLocation driver = getIntent().getParcelableExtra("tag_driver");
        setActionBarTitle(getString(R.string.camera_history_of, driver.getDisplayName()));
        ListView list = findViewById(R.id.list);
        empty = findViewById(R.id.empty_text);
        // Hidden until a reply shows the list is really empty, so the no-history text doesn't
        // appear while the request is still running.
        empty.setText(R.string.no_camera_history);
        empty.setVisibility(View.GONE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The position goes straight into items, which holds because both lists are rebuilt
        // together in onResponse.
        list.setOnItemClickListener((parent, view, position, id) -> open(items.get(position)));

        // The stored token goes with a "JWT " prefix, and the driver's id decides whose pictures
        // and clips come back.
        getRetrofit().create(RequestAPIs.class).getDriverSurveillanceHistory("JWT " + UserData.getToken(this), driver.getId())
                .enqueue(new Callback<List<SnapshotVideoObject>>() {
                    @Override
                    public void onResponse(Call<List<SnapshotVideoObject>> call, Response<List<SnapshotVideoObject>> response) {
                        if (response.body() == null) {
                            Utils.showError(empty, getString(R.string.error_occured));
                            return;
                        }
                        // Both lists are cleared and refilled in the same pass so their indexes
                        // keep matching after a reload.
                        items.clear();
                        items.addAll(response.body());
                        adapter.clear();
                        for (SnapshotVideoObject item : items) {
                            String when;
                            // A created value the formatter rejects is shown as its raw text, so
                            // one bad date doesn't drop the row or the list. Each row reads the
                            // type label, a line break, then the time.
                            try {
                                when = DateUtils.standardFormat(item.getCreated());
                            } catch (Exception e) {
                                when = item.getCreated();
                            }
                            adapter.add(getString(isVideo(item) ? R.string.camera_video : R.string.camera_snapshot) + "\n" + when);
                        }
                        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<SnapshotVideoObject>> call, Throwable t) {
                        Utils.showError(empty, getString(R.string.error_occured));
                    }
                });
    }

    private static boolean isVideo(SnapshotVideoObject item) {
        // Only a type of "video", in any letter case, counts as a clip; any other type, null
        // included, opens as a picture.
        return "video".equalsIgnoreCase(item.getType());
    }

    private void open(SnapshotVideoObject item) {
        if (isVideo(item)) {
            // The clip's address goes under "44822" and the label "Video" under "489522".
            startActivity(new Intent(this, NativeVideoPlayerActivity.class).putExtra("44822", item.getMediaURL()).putExtra("489522", "Video"));
        } else {
            startActivity(new Intent(this, FullScreenPreview.class).putExtra(FullScreenPreview.KEY_DATA, item.getMediaURL()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
