/*
 * Keeps the app's small persistent values, such as the token, user id, flags, location strings and
 * JSON-encoded objects, in one private SharedPreferences file, each under its own fixed key.
 * getInstance hands out one shared object. Every accessor first calls findSP, which opens the file
 * from the static context on first use and caches it in sp. Setters write through an Editor with
 * commit, so the value is on disk when they return, and getters return a fixed default when the
 * key is absent. setBean and getBean store arbitrary JSON under a "data-" key prefix and parse it
 * back with fastjson.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * Singleton wrapper over the single private preferences file "cynemex". initContext must run before
 * any other method, or findSP fails with a NullPointerException on mContext.
 */
public class SPUtil {
    private static final String DBName="cynemex";
    /**
     * Static and shared by every caller, but only read while sp is still null, so a later
     * initContext call does not reopen the file.
     */
    private static Context mContext;
    /**
     * Opened once by findSP and reused for the life of the singleton.
     */
    private SharedPreferences sp;
    //单例---双重检查锁（detctor lock）
    private static SPUtil instance=null;

    public static void initContext(Context context){
        mContext=context;
    }

    private SPUtil(){
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static SPUtil getInstance() {
        if(instance==null){
            synchronized (SPUtil.class){
                if(instance==null){
                    instance=new SPUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every public accessor calls this first, so the file is opened lazily on the first read or
     * write.
     */
    private void findSP(){
        if(sp==null){
            sp=mContext.getSharedPreferences(DBName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Gives direct access for keys that have no accessor here.
     */
    public SharedPreferences getSP() {
        findSP();
        return sp;
    }

    public String getToken() {
        findSP();
        return sp.getString("token","");
    }

    public void setToken(String token) {
        findSP();
        // commit writes synchronously, and its success result is ignored here.
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("token",token);
        editor.commit();
    }

    public String getUserId() {
        findSP();
        return sp.getString("UserId","");
    }

    public void setUserId(String UserId) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("UserId",UserId);
        editor.commit();
    }

    /**
     * Stores an empty string rather than removing the key, and getToken returns "" in both cases.
     */
    public void clearToken(){
        setToken("");
    }

    /**
     * Defaults to true, so it reads true until setFirst(false) has been stored.
     */
    public boolean isFirst(){
        findSP();
        return sp.getBoolean("isFirst",true);
    }

    public void setFirst(boolean isFirst){
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isFirst",isFirst);
        editor.commit();
    }

    public String getType() {
        findSP();
        return sp.getString("type","");
    }

    public void setType(String type) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("type",type);
        editor.commit();
    }

    public String getOpenId() {
        findSP();
        return sp.getString("openId","");
    }

    public void setOpenId(String openId) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("openId",openId);
        editor.commit();
    }

    public String getAge() {
        findSP();
        return sp.getString("age","");
    }

    public void setAge(String Age) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("age",Age);
        editor.commit();
    }

    public String getLongAge() {
        findSP();
        return sp.getString("longage","");
    }

    public void setLongAge(String Age) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("longage",Age);
        editor.commit();
    }

    public String getShareLink() {
        findSP();
        return sp.getString("sharelink","");
    }

    public void setShareLink(String sharelink) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("sharelink",sharelink);
        editor.commit();
    }

    /**
     * Defaults to true when never set.
     */
    public boolean topicShareSwitch() {
        findSP();
        return sp.getBoolean("topicshareswitch",true);
    }

    public void settopicShareSwitch(boolean topicShareSwitch) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("topicshareswitch",topicShareSwitch);
        editor.commit();
    }

    public String gettopicShareLink() {
        findSP();
        return sp.getString("topicsharelink","");
    }

    public void settopicShareLink(String topicsharelink) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("topicsharelink",topicsharelink);
        editor.commit();
    }

    public void setadvertisingId(int advertisingId) {
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("advertisingId",advertisingId);
        editor.commit();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public int getadvertisingId() {
        findSP();
        return sp.getInt("advertisingId",0);
    }

    /**
     * The "data-" prefix keeps these keys apart from the fixed keys above, and getBean must be
     * given the same key. Passing null json removes the entry, after which getBean returns null.
     */
    public void setBean(String key,String json){
        findSP();
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("data-"+key,json);
        editor.commit();
    }

    /**
     * Returns a List of clz when the stored text starts with "[", and a single clz
     * otherwise. Returns null when nothing is stored or parsing throws. Callers must cast the
     * result.
     */
    public Object getBean(String key,Class clz){
        findSP();
        String json=sp.getString("data-"+key,"");
        // Covers both a missing key, which yields the "" default, and an empty stored string.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            // Trimming lets leading whitespace through: for example, "  [{...}]" becomes a List of
            // clz, while "{...}" becomes one clz object.
            if(json.trim().startsWith("[")){
                return JSONArray.parseArray(json,clz);
            }else{
                return JSON.parseObject(json,clz);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setPhone(String phone) {
        findSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getPhone() {
        findSP();
        return sp.getString("phone", "");
    }

    public void setLat(String lat) {
        findSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lat", lat);
        editor.commit();
    }

    public String getLat() {
        findSP();

        return sp.getString("lat", "");
    }


    public void setLng(String lng) {
        findSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lng",lng);
        editor.commit();
    }

    public String getLng() {
        findSP();
        return sp.getString("lng", "");

    }

    public void setPage(String page) {
        findSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("page", page);
        editor.commit();
    }

    public String getPage() {
        findSP();
        return sp.getString("page", "");

    }

    /**
     * Reads the flag under key "statu", false when never written; putBoolean writes the same key.
     */
    public Boolean getBoolean(){
        findSP();
        return sp.getBoolean("statu", false);
    }

    public void  putBoolean(Boolean key){
        findSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("statu",key );
        editor.commit();
    }
}
