/*
 * Lists pro tip titles fetched from the server in a simple ListView and opens the tapped tip in
 * the image viewer. The list starts empty and fills when the Retrofit call returns on success. The
 * tips field and the adapter's titles are filled in the same order, so a list position also
 * indexes tips. Failures show a notifier instead of the list.
 */
package driver.cab.com.protips;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import driver.cab.com.R;
import driver.cab.com.communication.models.ProTip;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pro tips the server publishes; a tap opens the tip's picture.
 */
public class ProTipsActivity extends BaseActivity {

    /**
     * Holds the fetched tips behind the titles; a row's position indexes this list on tap.
     */
    private final List<ProTip> tips = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_tips);
        setActionBarTitle(getString(R.string.help_protips));
        ListView list = findViewById(R.id.list);
        // Starts with no rows, so tapping is only possible once the reply has added titles.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // Looks up tips at tap time, so it sees tips added after the listener was set.
        list.setOnItemClickListener((parent, view, position, id) -> ActivityUtils.startImageViewerActivity(this, tips.get(position)));
        // Sends the stored token with a "JWT " prefix as the authorization argument.
        getRetrofit().create(RequestAPIs.class).getProTipsAPI("JWT " + UserData.getToken(this)).enqueue(new Callback<List<ProTip>>() {
            @Override
            public void onResponse(@NonNull Call<List<ProTip>> call, @NonNull Response<List<ProTip>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response, so the HTTP
                // message is shown and nothing is added.
                if (response.body() == null) {
                    Utils.showNotifier(ProTipsActivity.this, response.message(), "ERROR");
                    return;
                }
                // Tips go in first and titles are added in the same order, keeping row positions
                // aligned with tips.
                tips.addAll(response.body());
                for (ProTip tip : tips) adapter.add(tip.getTitle());
            }

            @Override
            public void onFailure(@NonNull Call<List<ProTip>> call, @NonNull Throwable t) {
                // Called for network or conversion failures; it shows the generic internet error
                // instead of the throwable's text.
                Utils.showNotifier(ProTipsActivity.this, getString(R.string.error_internet), "ERROR");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
