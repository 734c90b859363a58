// Stand-in for the community SDK's response helpers: tell whether a call failed and say why.
package com.umeng.comm.core.nets.uitls;

import android.widget.Toast;

import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.nets.Response;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True (and a toast of the reason) when the call failed for any reason.
     */
    public static boolean handleResponseAll(Response response) {
        if (response == null || response.errCode != Response.NO_ERROR) {
            showError(response);
            return true;
        }
        return false;
    }

    /**
     * True (and a toast of the reason) only for the failures every call shares (no response,
     * nobody logged in); the caller handles the codes of its own call.
     */
    public static boolean handleResponseComm(Response response) {
        if (response == null || response.errCode == Response.ERR_CODE_NOT_LOGIN) {
            showError(response);
            return true;
        }
        return false;
    }

    private static void showError(Response response) {
        Toast.makeText(CommunityFactory.getAppContext(), errorText(response), Toast.LENGTH_SHORT).show();
    }

    static String errorText(Response response) {
        if (response == null) {
            return "请求失败，请稍后重试";
        }
        switch (response.errCode) {
            case Response.ERR_CODE_NOT_LOGIN:
                return "请先登录";
            case Response.ERR_CODE_USER_NOT_EXIST:
                return "该用户不存在";
            case Response.ERR_CODE_USER_FOCUSED:
                return "已经关注过该用户";
            case Response.ERR_CODE_FOLLOW_SELF:
                return "不能关注自己";
            case Response.ERR_CODE_FEED_UNAVAILABLE:
                return "该内容已被删除";
            case Response.ERR_CODE_FEED_LIKED:
                return "已经赞过了";
            case Response.ERR_CODE_FEED_FAVOURITED:
                return "已经收藏过了";
            case Response.ERR_CODE_FEED_NOT_FAVOURITED:
                return "还没有收藏";
            case Response.ERR_CODE_NOT_OWNER:
                return "只能删除自己发布的内容";
            case Response.ERR_CODE_EMPTY_CONTENT:
                return "内容不能为空";
            case Response.ERR_CODE_TOPIC_UNAVAILABLE:
                return "该话题不存在";
            case Response.ERR_CODE_TOPIC_FOCUSED:
                return "已经关注过该话题";
            case Response.ERR_CODE_NOT_FOLLOWED:
                return "还没有关注";
            default:
                return "请求失败，请稍后重试";
        }
    }
}
