// Stand-in for the community SDK's image display options (placeholder images of a load).
package com.umeng.comm.core.imageloader;

import com.umeng.comm.core.beans.CommUser.Gender;
import com.umeng.comm.core.utils.ResFinder;

public class ImgDisplayOption {

    /** Shown while loading; 0 for none. */
    public int mLoadingResId;
    /** Shown when the load fails; 0 for none. */
    public int mLoadFailedResId;
    /** True to load the image at its original size instead of fitting it to the view. */
    public boolean requestOrigin;

    /**
     * Plain picture placeholders.
     */
    public static ImgDisplayOption getCommonDisplayOption() {
        ImgDisplayOption option = new ImgDisplayOption();
        int placeholder = ResFinder.getResourceId("drawable", "commstub_image_placeholder");
        option.mLoadingResId = placeholder;
        option.mLoadFailedResId = placeholder;
        return option;
    }

    /**
     * Avatar placeholders by gender (male for an unknown gender).
     */
    public static ImgDisplayOption getOptionByGender(Gender gender) {
        ImgDisplayOption option = new ImgDisplayOption();
        int avatar = ResFinder.getResourceId("drawable",
                gender == Gender.FEMALE ? "commstub_avatar_female" : "commstub_avatar_male");
        option.mLoadingResId = avatar;
        option.mLoadFailedResId = avatar;
        return option;
    }
}
