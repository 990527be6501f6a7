/*
 * Receives GCM broadcasts and leaves the choice of handling intent service to the base receiver.
 */
package driver.cab.com.onsitetrans;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCmBroadCast extends GCMBroadcastReceiver {


    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return super.getGCMIntentServiceClassName(context);
    }
}
