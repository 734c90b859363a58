// Stands in for the app's REST server: its plain HTML pages (home page, news page, user card).
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Pages {

    private Pages() {
    }

    private static final String BRIDGE = "<script>"
            + "function go(t,p){var b=window.webView2NativeJS4Thxx;if(!b)return;"
            + "if(p===undefined)b.gotoNativeActivity(t);else b.gotoNativeActivity(t,JSON.stringify(p));}"
            + "window.onload=function(){if(window.webView2NativeJS4Thxx)webView2NativeJS4Thxx.setActivityTitle(document.title);};"
            + "</script>";

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333}a{color:#3F8FD2;text-decoration:none}"
                + ".menu a{display:inline-block;margin:4px 8px 4px 0;padding:6px 10px;border:1px solid #3F8FD2;border-radius:4px}"
                + ".item{display:block;padding:8px 0;border-bottom:1px solid #eee}.item img{width:48px;height:48px;float:left;margin-right:8px}"
                + ".item p{margin:2px 0;color:#888;font-size:13px}</style>" + BRIDGE + "</head><body>";
    }

    /** The home page: entries into the app's screens through the JS bridge, and the news. */
    static String home(List<JSONObject> news) {
        StringBuilder sb = new StringBuilder(head("首页"));
        sb.append("<div class=\"menu\">")
                .append("<a href=\"javascript:go('square')\">广场</a>")
                .append("<a href=\"javascript:go('find')\">发现</a>")
                .append("<a href=\"javascript:go('search')\">搜索</a>")
                .append("<a href=\"javascript:go('releasefeed')\">发布</a>")
                .append("<a href=\"javascript:go('messsage')\">消息</a>")
                .append("<a href=\"javascript:go('mycollect')\">收藏</a>")
                .append("<a href=\"javascript:go('goauth')\">认证</a>")
                .append("<a href=\"javascript:go('setting')\">设置</a>")
                .append("<a href=\"javascript:go('usercenter',{})\">我的主页</a>")
                .append("</div><h4>资讯</h4>");
        for (JSONObject n : news) {
            sb.append("<a class=\"item\" href=\"").append(esc(n.getString("url"))).append("\">")
                    .append("<img src=\"").append(esc(n.getString("bannerImg"))).append("\">")
                    .append(esc(n.getString("name"))).append("<p>").append(esc(n.getString("description")))
                    .append("</p></a>");
        }
        return sb.append("</body></html>").toString();
    }

    static String news(JSONObject n) {
        if (n == null) {
            return head("资讯") + "<p>资讯不存在</p></body></html>";
        }
        return head(n.getString("name")) + "<h3>" + esc(n.getString("name")) + "</h3>"
                + "<img src=\"" + esc(n.getString("bannerImg")) + "\" style=\"width:100%\">"
                + "<p>" + esc(n.getString("content")) + "</p></body></html>";
    }

    /** A user's card; the verification line only for a verified record. */
    static String card(AppServer.User u, AppServer.Auth a, String phone) {
        if (u == null) {
            return head("名片") + "<p>用户不存在</p></body></html>";
        }
        StringBuilder sb = new StringBuilder(head("名片"));
        sb.append("<div style=\"text-align:center\">");
        if (u.iconUrl.startsWith("http")) {
            sb.append("<img src=\"").append(esc(u.iconUrl)).append("\" style=\"width:80px;height:80px;border-radius:40px\">");
        }
        sb.append("<h3>").append(esc(u.name)).append("</h3>");
        if (a != null) {
            String[] types = {"", "童画家", "老师", "机构"};
            sb.append("<p>").append(types[a.authType]).append("  |  ").append(esc(a.authName)).append("</p>");
        }
        sb.append("<p>城市：").append(esc(u.location.isEmpty() ? "暂无城市信息" : u.location)).append("</p>")
                .append("<p>兴趣：").append(esc(u.interest.isEmpty() ? "暂无兴趣" : u.interest)).append("</p>")
                .append("<p>理想：").append(esc(u.ideal.isEmpty() ? "暂无理想" : u.ideal)).append("</p>")
                .append("<p>电话：").append(esc(u.mobile.isEmpty() ? phone : u.mobile)).append("</p>")
                .append("</div></body></html>");
        return sb.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
