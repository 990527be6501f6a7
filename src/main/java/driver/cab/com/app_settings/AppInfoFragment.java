/*
 * Shows the installed version name and code, then asks the server's build-version endpoint for the
 * latest Android release, sending the stored token as a JWT Authorization header through Ion. The
 * reply is parsed with Gson into DashboardResponse.AndroidBean. A missing reply shows the internet
 * error, and a failed reply shows the server's message. On success the latest version is displayed
 * and compared with the installed version code, which selects either the update-available text or
 * the up-to-date text.
 */
package driver.cab.com.app_settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import driver.cab.com.R;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

/**
 * The installed version and the latest one the server publishes for Android.
 */
public class AppInfoFragment extends Fragment {
    public static final String TAG = AppInfoFragment.class.getName();

    /**
     * Kept as fields because the network callback fills them after onViewCreated has returned.
     */
    private TextView latestTv, messageTv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        latestTv = view.findViewById(R.id.latest_version_tv);
        messageTv = view.findViewById(R.id.update_msg_tv);
        // If the package lookup throws, the installed-version line keeps its layout text.
        try {
            ((TextView) view.findViewById(R.id.installed_version_tv)).setText(getString(R.string.config_installed_version,
                    Utils.getVersionCodeName(requireContext()), Utils.getVersionCode(requireContext())));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Ion.with(this).load(APIUtils.SERVER_BUILD_VERSION)
                .addHeader("Authorization", "JWT " + UserData.getToken(requireContext()))
                .asString().setCallback((e, result) -> {
                    // The reply can arrive after the fragment is detached, when getString and
                    // requireContext would throw, so the callback stops there.
                    if (!isAdded()) return;
                    // A null result, such as after a network error, gives a null bean and leads to
                    // the internet error text.
                    DashboardResponse.AndroidBean android = result == null ? null
                            : new Gson().fromJson(result, DashboardResponse.AndroidBean.class);
                    if (android == null || !android.isSuccessX()) {
                        messageTv.setText(android == null ? getString(R.string.error_internet) : android.getMessageX());
                        return;
                    }
                    latestTv.setText(getString(R.string.config_latest_version, android.getVersion()));
                    boolean outdated;
                    try {
                        // Compares integer version codes, so the server's version must be a plain
                        // integer. For example, installed 41 and server "42" count as outdated.
                        outdated = Utils.getVersionCode(requireContext()) < Integer.parseInt(android.getVersion());
                    } catch (PackageManager.NameNotFoundException notInstalled) {
                        // If the installed version cannot be read, the app is reported as up to
                        // date.
                        outdated = false;
                    }
                    messageTv.setText(outdated ? getString(R.string.config_update_available) : getString(R.string.config_up_to_date));
                });
    }
}
