// Stand-in for the community SDK's location manager; the locator hands on to the platform's last
// known location.
package com.umeng.comm.core.sdkmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.location.Locateable;

/**
 * Keeps one singleton locator that requests no new fix: it takes the newest last known location of
 * the enabled providers, counts a SecurityException as none, and posts the result, possibly null,
 * to the main thread.
 */
public class LocationSDKManager {

    private static LocationSDKManager sInstance;

    private final Locateable mLocateable = new LastKnownLocation();

    private LocationSDKManager() {
    }

    public static synchronized LocationSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationSDKManager();
        }
        return sInstance;
    }

    public Locateable getCurrentSDK() {
        return mLocateable;
    }

    /**
     * The newest last known location of the enabled providers; null when there is none or the app
     * may not read it.
     */
    static class LastKnownLocation implements Locateable {

        @Override
        public void requestLocation(Context context, final Listeners.SimpleFetchListener<Location> listener) {
            listener.onStart();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location;
                    try {
                        location = manager.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        location = null;
                    }
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
            final Location result = best;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(result);
                }
            });
        }
    }
}
