// Stand-in for the map search SDK's reverse-geocoding query: the point to name. The search radius and the
// coordinate system are accepted; at the gazetteer's city level they make no difference.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
