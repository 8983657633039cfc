/*
 * Service whose only job is to delete the guest credential when the user removes the app's task,
 * then stop itself; binding is not supported.
 */
package com.velnonex.pepe.pepe.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class OnDestroyCatchService extends Service {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Log.i(TagUtils.AUTH_TAG, "onTaskRemoved called, removing guest credential");

        PepeUtils.deleteGuestCredential(this);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
