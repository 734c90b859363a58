/*
 * Turns integer statuses into Chinese display text for two separate flows. setStatusValue covers a
 * match: signed up, cancelled by either side, waiting for result confirmation, auto-cancelled,
 * won, lost and under appeal. setKaiHeiStatusValue covers a second flow with seven statuses of its
 * own. Both return an empty string for any status without a case, such as 0.
 */
package com.cynemex.base.request;

public class StatusServer {
    public static String setStatusValue(int status) {
        String runStatus = "";

        switch (status) {
            case 1:
                runStatus = "已报名，等待开战";
                break;
            case 2:
                runStatus = "我方取消对战";
                break;
            case 3:
                runStatus = "对方取消对战";
                break;
            case 4:
                runStatus = "请确认对战结果";
                break;
            case 5:
                runStatus = "长时间无人确认，比赛自动取消";
                break;
            case 6:
                runStatus = "恭喜你，获胜了";
                break;
            case 7:
                runStatus = "很遗憾，你输了";
                break;
            case 8:
                runStatus = "对方提出申诉";
                break;
        }

        return runStatus;
    }

    /**
     * The same number means different things in the two methods. Here 2 means the captain agreed,
     * while setStatusValue uses 2 for cancelled by our side. Auto-cancel is 7 here but 5 there,
     * with the same text.
     */
    public static String setKaiHeiStatusValue(int status) {
        String runStatus = "";

        switch (status) {
            case 1:
                runStatus = "发起人审核中";
                break;
            case 2:
                runStatus = "队长同意开黑";
                break;
            case 3:
                runStatus = "开黑成功进行";
                break;
            case 4:
                runStatus = "队长拒绝开黑";
                break;
            case 5:
                runStatus = "队长忽略开黑";
                break;
            case 6:
                runStatus = "开黑发布成功";
                break;
            case 7:
                runStatus = "长时间无人确认，比赛自动取消";
                break;
        }

        return runStatus;
    }
}
