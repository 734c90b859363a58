// Stand-in for the map search SDK's forward-geocoding result; forward geocoding is never asked for here, the
// type only appears in the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    GeocodeResult() {
    }
}
