/*
 * Shows a user's verification record: the signed-in user's own record, or another user's record
 * looked up by login platform and open id. Each onResume clears the banner list and posts a
 * request, and requestSuccess stores the reply in info before setData fills the views. setData
 * sorts the pictures into a banner list and a single certificate image, sets the text fields and,
 * when the record has coordinates, starts an asynchronous reverse geocode. Its callback moves the
 * map camera and the marker. The MapView gets its lifecycle calls from this activity's own
 * lifecycle methods.
 */
package com.umeng.community.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.widget.banner.AutoScrollViewPager;
import com.cynemex.base.widget.banner.CirclePageIndicator;
import com.cynemex.base.widget.banner.OnPagerItemClickListenner;
import com.cynemex.draw.R;
import com.umeng.community.example.Utils.AMapUtil;
import com.umeng.community.example.Utils.BigImgUtils;
import com.umeng.community.example.adapter.ImagePagerAdapter;
import com.umeng.community.example.bean.DetailBean;
import com.umeng.community.example.bean.DetailInfo;
import com.umeng.community.example.bean.ImgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RenZhengAty extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private View bannerView;
    private TextView phoneTv;
    private TextView addTv;
    private ImageView img;
    private List<ImgInfo> imgInfos = new ArrayList<>();
    private MapView mapView;
    private DetailInfo info;
    private ImgInfo imgInfo;
    private TextView mTvName;
    private TextView mTvProve;
    private LinearLayout renzhengLay;
    private TextView mTvTitle;
    private TextView infoTv;
    private LinearLayout imgLay;
    /**
     * True shows another user's record, loaded from source and sourceuid; false shows the
     * signed-in user's own record.
     */
    private boolean isOther;
    private AMap aMap;
    private Marker regeoMarker;
    private GeocodeSearch geocoderSearch;
    /**
     * Held in a field so that onRegeocodeSearched can place the camera and marker at the point of
     * the last query.
     */
    private LatLonPoint latLonPoint;
    private String source;
    private String sourceuid;
    /**
     * Only the value 1, on the user's own record, brings up the edit action.
     */
    private int auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renzheng);
        // Missing extras give false and 0, so a plain launch shows the user's own record without
        // the edit action.
        isOther = getIntent().getBooleanExtra("isOther",false);
        source = getIntent().getStringExtra("source");
        sourceuid = getIntent().getStringExtra("sourceuid");
        auth = getIntent().getIntExtra("auth",0);
        initView();
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // init creates geocoderSearch here, before onResume can load data, so getAddress always
        // has a search object.
        init();

    }

    private void initView() {
        showTitle("认证信息");

        // The edit action appears only on the user's own record and only when auth is 1.
        if (!isOther&&auth==1){
            showTopRight("编辑");
        }

        bannerView = findViewById(R.id.renzheng_header);
        infoTv = (TextView) findViewById(R.id.renzheng_info);
        phoneTv = (TextView) findViewById(R.id.renzheng_phone);
        addTv = (TextView) findViewById(R.id.renzheng_add);
        mTvName = (TextView) findViewById(R.id.renzheng_name);
        mTvProve = (TextView) findViewById(R.id.renzheng_prove);
        renzhengLay = (LinearLayout) findViewById(R.id.renzheng_lay);
        imgLay = (LinearLayout) findViewById(R.id.img_lay);
        mTvTitle = (TextView) findViewById(R.id.renzheng_title);

        img = (ImageView) findViewById(R.id.renzheng_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgInfo is the last picture whose type is not 1, 3 or 5, and it is assigned in
                // setData(). A record without such a picture has nothing to show.
                if (imgInfo != null) {
                    BigImgUtils.showDialog(RenZhengAty.this, imgInfo.getUrl());
                }
            }
        });
    }

    @Override
    public void topRightClick(View view) {
        // true is passed to the edit screen and this screen closes, so leaving the editor does not
        // return to stale data here.
        RenZhengEditActivity.actionStart(this,true);
        finish();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check keeps a second init call from adding a second marker.
        if (aMap == null) {
            aMap = mapView.getMap();
            // 绘制一个大头针
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The own record is requested with an empty parameter map, and the "INFO" tag routes the
        // reply in requestSuccess.
        requestData("INFO", Urls.RENZHENGMY, RM.POST, DetailBean.class, map);
    }

    private void loadOther() {
        HashMap<String, String> map = new HashMap<>();
        // source must be non-null when isOther is true. "qq" maps to "qq", "wxsession" to "wx" and
        // "sina" to "wb", and any other value sends only openId.
        if (source.equals("qq")){
            map.put("type","qq");
        }else if (source.equals("wxsession")){
            map.put("type","wx");
        }else if (source.equals("sina")){
            map.put("type","wb");
        }
        map.put("openId", sourceuid);
        requestData("REQUEST", Urls.RENZHENGOTHER, RM.POST, DetailBean.class, map);
    }


    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Both tags are handled the same way and differ only in which request produced them.
        if (baseBean.getRequestTag().equals("INFO")) {
            DetailBean Bean = (DetailBean) baseBean;
            info = Bean.getData();
            setData();
        }else if (baseBean.getRequestTag().equals("REQUEST")){
            DetailBean Bean = (DetailBean) baseBean;
            info = Bean.getData();
            setData();
        }
    }

    private void setData() {
        // A reply without data leaves every view as it was.
        if (info == null) {
            return;
        }
        // 0 is the value of a record stored without a place
        if (info.getLat() != 0 && info.getLng() != 0) {
            LogUtil.e("lat = " + info.getLat());
            LogUtil.e("lng = " + info.getLng());
            // The point is stored before the asynchronous query so that the callback reads the
            // same coordinates.
            latLonPoint = new LatLonPoint(info.getLat(), info.getLng());
            getAddress(latLonPoint);
        }

        // Pictures of type 1, 3 and 5 go to the banner, and any other type overwrites imgInfo, so
        // the last one wins. For example, types [1, 2, 3, 4] give a banner of the type 1 and type
        // 3 pictures, and imgInfo is the type 4 picture.
        for (int i = 0; i < info.getUserAuthPictures().size(); i++) {
            if (info.getUserAuthPictures().get(i).getPictureType() == 1 || info.getUserAuthPictures().get(i).getPictureType() == 3 || info.getUserAuthPictures().get(i).getPictureType() == 5) {
                imgInfos.add(info.getUserAuthPictures().get(i));
            } else {
                imgInfo = info.getUserAuthPictures().get(i);
            }
        }

        // imgInfos was cleared in onResume, so each reload rebuilds the banner without duplicates.
        initHeaderView(bannerView, imgInfos);
        // Type 1 has no certificate image to load, nor has a record without a certificate picture.
        if (info.getAuthType() != 1 && imgInfo != null) {
            MyBitmapUtil.getInstance(this).setBitmap(img, imgInfo.getUrl());
        }
        // The four leading spaces indent the first line of the description.
        infoTv.setText("    " + info.getAuthInfo());

        mTvName.setText("认证名称：" + info.getAuthName());
        // Type 1 hides the certificate block on another user's record, and on the user's own
        // record it hides only the image row. Types 2 and 3 set the certificate title. Other
        // values leave the type label and the block as the layout defines them.
        if (info.getAuthType() == 1) {
            mTvProve.setText("认证类型：童画家");
            if (isOther){
                renzhengLay.setVisibility(View.GONE);
            }else{
                renzhengLay.setVisibility(View.VISIBLE);
                imgLay.setVisibility(View.GONE);
            }
        } else if (info.getAuthType() == 2) {
            mTvProve.setText("认证类型：老师");
            mTvTitle.setText("教育证书");
            renzhengLay.setVisibility(View.VISIBLE);
        } else if (info.getAuthType() == 3) {
            mTvProve.setText("认证类型：机构");
            mTvTitle.setText("营业执照");
            renzhengLay.setVisibility(View.VISIBLE);
        }

        phoneTv.setText("联系方式：" + info.getMobile());
        // The address is stored as two parts joined by "|". "|" alone shows only the label, and
        // "A|B" shows "地址：AB" with the separator dropped.
        if (info.getAddress().equals("|")){
            addTv.setText("地址：");
        }else if (info.getAddress().contains("|")){
            // 保留空的部分，避免地址以"|"结尾时数组越界
            String[] str = info.getAddress().split("\\|", -1);
            addTv.setText("地址：" + str[0]+str[1]);
        }else{
            addTv.setText("地址：" + info.getAddress());
        }

    }

    /**
     * Rounds dp times the screen density to the nearest pixel, so 30 dp at density 3.0 gives 90.5
     * and then 90.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 初始化view
     */
    private void initHeaderView(View headerView, final List<ImgInfo> bannersBeanList) {
        final AutoScrollViewPager mViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.home_banner_viewpager);
        // Setting the limit to one less than the page count keeps every banner page in memory.
        mViewPager.setOffscreenPageLimit(bannersBeanList.size() - 1);
        CirclePageIndicator mIndicator = (CirclePageIndicator) headerView.findViewById(R.id.home_banner_indicator);
        mViewPager.setOnPagerItemClickListenner(new OnPagerItemClickListenner() {
            @Override
            public void onPageItemClick(int pagerItem) {
                // pagerItem indexes the same list given to the adapter, and the tapped picture
                // opens enlarged.
                BigImgUtils.showDialog(RenZhengAty.this, bannersBeanList.get(pagerItem).getUrl());
            }
        });
        // Each page is the screen width less 30 dp, so a 1080 px screen at density 3.0 gives 990
        // px.
        ImagePagerAdapter mViewPagerAdapter = new ImagePagerAdapter(this, getWindowManager().getDefaultDisplay().getWidth() - Dp2Px(this, 30));
        mViewPager.setAdapter(mViewPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // The data is set after the adapter and indicator are bound, so the indicator follows the
        // loaded pages.
        mViewPagerAdapter.setData(bannersBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 设置页面重新显示时要执行mapView.onResume
         */
        mapView.onResume();
        // Each resume reloads the record, and clearing the list first stops the banner from
        // growing with every return to the screen.
        imgInfos.clear();
        if (isOther){
            loadOther();
        }else{
            loadData();
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // The result is delivered to onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Only reverse geocoding is requested, so forward results need no handling.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code. Any other code is shown to the user as a number.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The camera zooms to level 15 on the stored query point, not on a point taken
                // from the result.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint),15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));

            } else {
                ToastUtil.getInstance().toast("对不起，没有搜索到相关数据！");
            }
        } else {
            ToastUtil.getInstance().toast(rCode);
        }

    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void actionStart(Context context,boolean isOther, String sourceuid, String source, int auth) {
        Intent intent = new Intent(context, RenZhengAty.class);
        intent.putExtra("isOther",isOther);
        intent.putExtra("sourceuid",sourceuid);
        intent.putExtra("source",source);
        intent.putExtra("auth",auth);
        context.startActivity(intent);
    }
}
