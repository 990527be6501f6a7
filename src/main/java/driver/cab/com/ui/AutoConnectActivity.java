package driver.cab.com.ui;

import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.UserData;

/**
 * Base of the payment and signature screens, which talk to the server over the socket: coming
 * to the front reconnects it when a signed-in driver lost it.
 */
public class AutoConnectActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (UserData.getToken(this) != null && !WebIO.getInstance().connected()) {
            WebIO.getInstance().connect();
        }
    }
}
