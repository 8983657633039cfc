package com.velnonex.pepe.pepe.utils;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

public class PepeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TagUtils.FIREBASE_TAG, "Initialize FB Persistence");
        // Persistence must be enabled before any other use of the database, so it happens first at
        // application start.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        FirebaseDatabase.getInstance().getReference("natural_person").keepSynced(true);

        Log.i(TagUtils.AUTH_TAG, "Starting OnDestroyCatchService service");
        // Keeps a service alive so onTaskRemoved can clear the guest credential.
        // Android 8 and later refuse to start a service while the app is in the background.
        try {
            startService(new Intent(this, OnDestroyCatchService.class));
        } catch (IllegalStateException e) {
            Log.w(TagUtils.AUTH_TAG, "OnDestroyCatchService not started in the background", e);
        }

    }
}
