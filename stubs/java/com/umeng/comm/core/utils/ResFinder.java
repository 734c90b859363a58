// Stand-in for the community SDK's resource finder: resource names → the app's resources
// (Resources.getIdentifier with the app package).
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.umeng.comm.core.impl.CommunityFactory;

public final class ResFinder {

    private ResFinder() {
    }

    private static Context context() {
        return CommunityFactory.getAppContext();
    }

    /**
     * The id of the named resource of the given type ("id", "layout", "string" ...); 0 when the
     * app has none.
     */
    public static int getResourceId(String type, String name) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getResourceId("id", name);
    }

    public static int getLayout(String name) {
        return getResourceId("layout", name);
    }

    public static int getStyle(String name) {
        return getResourceId("style", name);
    }

    public static String getString(String name) {
        return context().getString(getResourceId("string", name));
    }

    public static Drawable getDrawable(String name) {
        return context().getResources().getDrawable(getResourceId("drawable", name));
    }

    /**
     * The colour value of the named colour.
     */
    public static int getColor(String name) {
        return context().getResources().getColor(getResourceId("color", name));
    }
}
