// Stand-in for the community SDK's location provider interface.
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners;

public interface Locateable {
    /**
     * Delivers the device's location, or null when none is known.
     */
    void requestLocation(Context context, Listeners.SimpleFetchListener<Location> listener);
}
