// Stand-in for the image loader's display settings, a type of its callback (the callers do not read it).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
