// Stand-in for the community SDK's share content (what the share sheet sends).
package com.umeng.comm.core.beans;

public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public ImageItem mImageItem;
}
