// Stand-in for the map search SDK's geocoder: the map search server cannot be reached, so reverse geocoding
// answers the nearest district of a small gazetteer of Chinese cities (result code 1000), on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    /** The map's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS_M = 6371000;

    /** province, city, district, latitude, longitude */
    private static final Object[][] GAZETTEER = {
            {"北京市", "北京市", "东城区", 39.9288, 116.4164},
            {"上海市", "上海市", "黄浦区", 31.2317, 121.4846},
            {"天津市", "天津市", "和平区", 39.1172, 117.1950},
            {"重庆市", "重庆市", "渝中区", 29.5569, 106.5688},
            {"广东省", "广州市", "越秀区", 23.1292, 113.2668},
            {"广东省", "深圳市", "福田区", 22.5410, 114.0550},
            {"浙江省", "杭州市", "上城区", 30.2423, 120.1693},
            {"江苏省", "南京市", "玄武区", 32.0487, 118.7975},
            {"四川省", "成都市", "锦江区", 30.6572, 104.0807},
            {"湖北省", "武汉市", "江岸区", 30.5999, 114.3048},
            {"陕西省", "西安市", "新城区", 34.2667, 108.9607},
            {"山东省", "济南市", "历下区", 36.6664, 117.0766},
            {"河南省", "郑州市", "金水区", 34.7999, 113.6603},
            {"湖南省", "长沙市", "芙蓉区", 28.1932, 112.9848},
            {"福建省", "厦门市", "思明区", 24.4455, 118.0825},
            {"辽宁省", "沈阳市", "和平区", 41.7888, 123.4019},
            {"黑龙江省", "哈尔滨市", "道里区", 45.7560, 126.6170},
            {"云南省", "昆明市", "五华区", 25.0433, 102.7047},
    };

    private OnGeocodeSearchListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers the query later on the main thread through the listener. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(nearest(query.getPoint()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress nearest(LatLonPoint point) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : GAZETTEER) {
            double d = distance(point.getLatitude(), point.getLongitude(), (Double) place[3], (Double) place[4]);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return new RegeocodeAddress((String) best[0], (String) best[1], (String) best[2]);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
