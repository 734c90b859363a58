/*
 * Builds a PNG name from "img" plus the current epoch milliseconds.
 */
package com.cynemex.base.utils;

import java.util.Date;

public class SelectImageUtils {
    public static String getImageName() {
        Date date = new Date();
        String image = "img" + date.getTime() + ".png";
        return image;
    }
}
