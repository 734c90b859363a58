// Stand-in for the image loader's "where the image came from", a type of its callback (the callers do not read it).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
}
