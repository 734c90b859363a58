/*
 * Links an AMap 2D map to an asynchronous reverse geocoder. Each map tap records the point, clears
 * the old address and sends a query, and onRegeocodeSearched fills in the address when the answer
 * comes. topRightClick accepts only a point that has a found address, so confirming before the
 * answer arrives is refused. The MapView must be told of each Activity lifecycle step, and the
 * lifecycle overrides pass these on.
 */
package com.umeng.community.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.Utils.AMapUtil;

/**
 * Picks the verification place: a tap on the map moves the marker there and reverse-geocodes the
 * point. Confirming stores the point with SPUtil.setLat/setLng and returns the address under
 * RenZhengEditActivity.ADD. The map opens on the stored point when there is one.
 */
public class MapAty extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Created on the first tap and moved after that, so the map shows at most one marker.
     */
    private Marker marker;
    private GeocodeSearch geocoderSearch;
    private TextView addressTv;
    /** The point last tapped and the address found for it (empty until the search answers). */
    private LatLonPoint latLonPoint;
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_map_pick);
        showTitle("选择位置");
        showTopRight("确定");
        addressTv = (TextView) findViewById(R.id.map_address);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView is given the saved state here, before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        String lat = SPUtil.getInstance().getLat();
        String lng = SPUtil.getInstance().getLng();
        // Stored as strings; a missing or unparsable value leaves the camera where the map starts.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            try {
                LatLng stored = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                // Centres the map on the stored point at zoom level 15.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stored, 15));
            } catch (NumberFormatException e) {
                // nothing stored that can be shown
            }
        }

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                // Cleared so the previous address cannot be confirmed for the new point while its
                // search is still running.
                address = "";
                addressTv.setText("正在获取地址…");
                if (marker == null) {
                    // Anchor (0.5, 0.5) centres the icon on the point instead of resting its
                    // bottom edge there.
                    marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                }
                marker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                // 逆地理编码：200米范围，高德坐标系
                geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
            }
        });

    }

    /** 确定: the title bar's right text. */
    @Override
    public void topRightClick(View v) {
        // A null point means no tap yet; an empty address means no answer yet, a failed search or
        // no address found.
        if (latLonPoint == null || TextUtils.isEmpty(address)) {
            ToastUtil.getInstance().toast("请在地图上点选位置");
            return;
        }
        // Stored as strings by concatenation, the form that the parse in onCreate reads back.
        SPUtil.getInstance().setLat(latLonPoint.getLatitude() + "");
        SPUtil.getInstance().setLng(latLonPoint.getLongitude() + "");
        Intent data = new Intent();
        data.putExtra(RenZhengEditActivity.ADD, address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code; any other code is shown as it is.
        if (rCode == 1000) {
            // Each level is checked, so a success code with no address data is shown as no result.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                addressTv.setText(address);
            } else {
                addressTv.setText("");
                ToastUtil.getInstance().toast("对不起，没有搜索到相关数据！");
            }
        } else {
            addressTv.setText("");
            // The numeric code goes to the toast as it is; address stays empty from the tap, so
            // confirming is still refused.
            ToastUtil.getInstance().toast(rCode);
        }
    }

    /**
     * Forward geocoding is not used here; this method is present only because the listener
     * interface requires it.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Each lifecycle call is passed on to the MapView, which needs it to run and release its own
     * drawing and resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Started for a result, so the caller gets RESULT_OK with the address only when a place is
     * confirmed; backing out returns no data.
     */
    public static void actionStartForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MapAty.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
