// Stand-in for the old standalone GCM jar (com.google.android.gcm, on no Maven repository): hands
// each GCM broadcast on to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(service);
        if (isOrderedBroadcast())
            setResult(android.app.Activity.RESULT_OK, null, null);
    }

    /** The service named GCMIntentService in the receiver's own package. */
    protected String getGCMIntentServiceClassName(Context context) {
        return getClass().getPackage().getName() + ".GCMIntentService";
    }
}
