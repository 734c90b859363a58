/*
 * Loads the region tree from assets once and answers name lists at three levels from it.
 * getProvinceArray reads and parses the file on first use and keeps the parsed array in a static
 * field that all later calls share. getCities and getAreas walk down from that array with
 * findByName, matching province and city by their exact "name". A missing file or bad JSON is
 * thrown as IllegalStateException, and an unknown name as IllegalArgumentException.
 */
package com.umeng.community.example.Utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region list in assets/region.json: provinces, each with "city" entries, each with
 * "area" names. Used by AddActivity (province, city, area) and CitiesActivity (province, city).
 */
public class RegionUtil {

    private static final String FILE_NAME = "region.json";
    /**
     * Parsed file, cached for the life of the process. It stays null until a read succeeds,
     * because a failed read throws before the assignment, so the next call tries again.
     */
    private static JSONArray provinces;

    private static JSONArray getProvinceArray(Context context) {
        if (provinces == null) {
            InputStream is = null;
            try {
                is = context.getAssets().open(FILE_NAME);
                // All bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two 4096-byte reads is not broken.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                provinces = new JSONArray(out.toString("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("地区数据读取失败", e);
            } catch (JSONException e) {
                throw new IllegalStateException("地区数据格式错误", e);
            } finally {
                // Runs on every path, including when reading or parsing throws. A failure to close
                // is only printed and does not hide the result.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return provinces;
    }

    public static List<String> getProvinces(Context context) {
        List<String> names = new ArrayList<>();
        JSONArray array = getProvinceArray(context);
        for (int i = 0; i < array.length(); i++) {
            // optString gives an empty string for an entry without "name", so such an entry still
            // shows, as a blank.
            names.add(array.optJSONObject(i).optString("name"));
        }
        return names;
    }

    public static List<String> getCities(Context context, String province) {
        List<String> names = new ArrayList<>();
        // An unknown province throws here from findByName before any city is read.
        JSONArray cities = findByName(getProvinceArray(context), province).optJSONArray("city");
        for (int i = 0; i < cities.length(); i++) {
            names.add(cities.optJSONObject(i).optString("name"));
        }
        return names;
    }

    public static List<String> getAreas(Context context, String province, String city) {
        List<String> names = new ArrayList<>();
        JSONArray cities = findByName(getProvinceArray(context), province).optJSONArray("city");
        JSONArray areas = findByName(cities, city).optJSONArray("area");
        for (int i = 0; i < areas.length(); i++) {
            // Areas are plain strings, not objects with a name, so they are read by index with
            // optString.
            names.add(areas.optString(i));
        }
        return names;
    }

    private static JSONObject findByName(JSONArray array, String name) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // The match is exact and case-sensitive. If names repeat, the first entry wins.
            if (object.optString("name").equals(name)) {
                return object;
            }
        }
        throw new IllegalArgumentException("没有该地区：" + name);
    }
}
