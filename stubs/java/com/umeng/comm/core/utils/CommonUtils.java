// Stand-in for the community SDK's common helpers: the logged-in user kept in SharedPreferences,
// counts and sizes.
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {

    private static final String LOGIN_PREFS = "commstub_login_user";
    private static final String KEY_USER = "user";

    /** The largest count shown as it is. */
    private static final int MAX_COUNT = 999999;

    private CommonUtils() {
    }

    /**
     * True when a user is logged in: CommConfig's loginedUser has an id, or a logged-in user is
     * saved on this device (then it becomes CommConfig's loginedUser).
     */
    public static boolean isLogin(Context context) {
        CommUser loginedUser = CommConfig.getConfig().loginedUser;
        if (loginedUser != null && loginedUser.id != null && loginedUser.id.length() > 0) {
            return true;
        }
        CommUser saved = getLoginUser(context);
        if (saved != null) {
            CommConfig.getConfig().loginedUser = saved;
            return true;
        }
        return false;
    }

    /**
     * Saves the user as the logged-in user on this device; the store keeps the same profile.
     */
    public static void saveLoginUserInfo(Context context, CommUser user) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", user.id);
            obj.put("name", user.name);
            obj.put("iconUrl", user.iconUrl);
            obj.put("source", user.source == null ? Source.OTHER.name() : user.source.name());
            obj.put("sourceUid", user.sourceUid);
            obj.put("gender", user.gender == null ? "" : user.gender.name());
            obj.put("score", user.score);
            obj.put("age", user.age);
            obj.put("token", user.token);
            obj.put("customField", user.customField);
            obj.put("permisson", user.permisson == null ? CommUser.Permisson.NORMAL.name() : user.permisson.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(KEY_USER, obj.toString()).commit();
        CommunityStore.getInstance().saveUser(user);
    }

    /**
     * The saved logged-in user, or null when none is saved.
     */
    public static CommUser getLoginUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            CommUser user = new CommUser(obj.getString("id"));
            if (user.id.length() == 0) {
                return null;
            }
            user.name = obj.optString("name");
            user.iconUrl = obj.optString("iconUrl");
            user.source = Source.valueOf(obj.optString("source", Source.OTHER.name()));
            user.sourceUid = obj.optString("sourceUid");
            String gender = obj.optString("gender");
            user.gender = gender.length() == 0 ? null : CommUser.Gender.valueOf(gender);
            user.score = obj.optInt("score");
            user.age = obj.optInt("age");
            user.token = obj.optString("token");
            user.customField = obj.optString("customField");
            user.permisson = CommUser.Permisson.valueOf(obj.optString("permisson", CommUser.Permisson.NORMAL.name()));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Forgets the saved logged-in user.
     */
    public static void clearLoginUserInfo(Context context) {
        prefs(context).edit().remove(KEY_USER).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True when the user is the logged-in user.
     */
    public static boolean isMyself(CommUser user) {
        CommUser loginedUser = CommConfig.getConfig().loginedUser;
        return user != null && user.id != null && loginedUser != null
                && user.id.length() > 0 && user.id.equals(loginedUser.id);
    }

    /**
     * The count as text, capped at 999999.
     */
    public static String getLimitedCount(int count) {
        return String.valueOf(count > MAX_COUNT ? MAX_COUNT : count);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
