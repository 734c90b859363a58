// Stand-in for the map search SDK's reverse-geocoded address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String province;
    private String city;
    private String district;

    RegeocodeAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** The whole address, e.g. "广东省广州市越秀区" (a municipality is named once: "北京市东城区"). */
    public String getFormatAddress() {
        return (province.equals(city) ? province : province + city) + district;
    }
}
