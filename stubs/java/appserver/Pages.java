// Stands in for the app's REST server: its plain HTML pages (home page, news page, user card).
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Pages {

    private Pages() {
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><script>window.onload=function(){"
                + "if(window.webView2NativeJS4Thxx)webView2NativeJS4Thxx.setActivityTitle(document.title);};"
                + "</script></head><body>";
    }

    /** The home page: the news, each linked to its page. */
    static String home(List<JSONObject> news) {
        StringBuilder sb = new StringBuilder(head("首页"));
        for (JSONObject n : news) {
            sb.append("<p><a href=\"").append(esc(n.getString("url"))).append("\">").append(esc(n.getString("name")))
                    .append("</a><br>").append(esc(n.getString("description"))).append("</p>");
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
