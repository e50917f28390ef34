/*
 * Backend stand-in (test support, not part of the app): the plain HTML pages (html/page/<name>.html)
 * of the stand-in server for agreements, help, contact, joining, customer service, goods detail,
 * goods comments, the goods share page, adverts and the order detail, built from the store.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Ad;
import backend.Store.Comment;
import backend.Store.Good;
import backend.Store.GroupBuy;
import backend.Store.Order;
import backend.Store.OrderItem;
import backend.Store.Shop;
import backend.Store.User;

/** Registers and builds the HTML pages. */
final class Pages {

    private Pages() {
    }

    static void register(BackendServer s) {
        s.page("gg_user_protocol_1_0", r -> text(r, "protocol_"));
        s.page("gg_system_help_1_0", r -> text(r, "help_"));
        s.page("gg_system_help", r -> text(r, "help_"));
        s.page("gg_contact_1_0", r -> text(r, "contact_"));
        s.page("gg_addin_1_0", r -> text(r, "addin_"));
        s.page("yh_user_service_1_0", Pages::service);
        s.page("yh_user_goods_infoweb_1_0", Pages::goodsInfo);
        s.page("yh_user_goods_commentlist_1_0", Pages::comments);
        s.page("goodsinfo_fsnew_1_0", Pages::share);
        s.page("yh_advinfo_1_0", Pages::advert);
        s.page("yh_user_shop_orderinfonew_1_0", Pages::order);
    }

    /** A complete UTF-8 page with the title as {@code <title>} and {@code <h1>}. */
    static String html(String title, String body) {
        String t = esc(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + t + "</title></head><body><h1>" + t + "</h1>" + body + "</body></html>";
    }

    static String esc(Object s) {
        return Xml.escape(String.valueOf(s), true);
    }

    /** A stored text page, key = prefix + id (e.g. protocol_1). */
    static String text(Req r, String prefix) {
        String[] t = r.store().texts.get(prefix + (r.a("id").isEmpty() ? "1" : r.a("id")));
        if (t == null) throw new ApiError(-1, "内容不存在");
        return html(t[0], "<p>" + esc(t[1]) + "</p>");
    }

    /** id 1: platform customer service; id 2: the shop of shop_id. */
    static String service(Req r) {
        if ("2".equals(r.a("id"))) {
            Shop shop = r.store().shops.get(r.a("shop_id"));
            if (shop == null) throw new ApiError(-1, "店铺不存在");
            return html(shop.name + "客服", "<p>店铺：" + esc(shop.name) + "</p><p>客服电话：<a href=\"tel:" + esc(shop.tel) + "\">"
                    + esc(shop.tel) + "</a></p>");
        }
        return text(r, "service_");
    }

    static String goodsInfo(Req r) {
        Good g = good(r);
        StringBuilder b = new StringBuilder();
        b.append("<p class=\"price\">￥").append(Store.money(g.price())).append("</p>");
        b.append("<p>编号：").append(esc(g.code)).append("　品牌：").append(esc(g.brand)).append("</p>");
        if (!g.xsm.isEmpty()) b.append("<p>").append(esc(g.xsm)).append("</p>");
        if (!g.params.isEmpty()) {
            b.append("<table>");
            for (String[] p : g.params) b.append("<tr><th>").append(esc(p[0])).append("</th><td>").append(esc(p.length > 1 ? p[1] : "")).append("</td></tr>");
            b.append("</table>");
        }
        if (!g.para.isEmpty()) b.append("<p>").append(esc(g.para)).append("</p>");
        b.append("<p>库存：").append(g.stock).append("　销量：").append(g.sales).append("　评价：").append(g.comments.size()).append("条</p>");
        b.append("<img src=\"").append(esc(r.url(g.img()))).append("\" alt=\"").append(esc(g.name)).append("\">");
        return html(g.name, b.toString());
    }

    static String comments(Req r) {
        Good g = good(r);
        StringBuilder b = new StringBuilder("<p>共").append(g.comments.size()).append("条评价</p>");
        if (g.comments.isEmpty()) b.append("<p>暂无评价</p>");
        b.append("<ul>");
        for (Comment c : g.comments) {
            b.append("<li><b>").append(esc(c.userName)).append("</b> ").append(c.score).append("星 ")
                    .append(esc(c.date)).append("<p>").append(esc(c.text)).append("</p>");
            for (String img : c.imgs) b.append("<img src=\"").append(esc(img)).append("\">");
            b.append("</li>");
        }
        return html(g.name + " 的评价", b.append("</ul>").toString());
    }

    /** The page a shared goods link opens; groupid shows the group-buy price. */
    static String share(Req r) {
        Good g = good(r);
        GroupBuy t = r.store().groupBuy(r.a("groupid"));
        String price = Store.money(t != null && t.goodsId.equals(g.id) ? t.price : g.price());
        return html(g.name, "<img src=\"" + esc(r.url(g.img())) + "\"><p class=\"price\">￥" + price + "</p><p>"
                + esc(g.xsm) + "</p><p>下载万业商城APP，查看更多适配配件。</p>");
    }

    static String advert(Req r) {
        for (Ad a : r.store().ads) {
            if (!a.id.equals(r.a("adv_id"))) continue;
            StringBuilder b = new StringBuilder("<img src=\"").append(esc(r.url("img/adv/" + a.id + ".png"))).append("\">");
            if (!a.content.isEmpty()) b.append("<p>").append(esc(a.content)).append("</p>");
            Good g = r.store().goods.get(a.goodsId);
            if (g != null) b.append("<p>").append(esc(g.name)).append(" ￥").append(Store.money(g.price())).append("</p>");
            return html(a.title, b.toString());
        }
        throw new ApiError(-1, "广告不存在");
    }

    /** The order of order_id; only its owner (sid) may see it. */
    static String order(Req r) {
        User u = r.userOrNull();
        if (u == null) throw new ApiError(-2, "请先登录");
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        StringBuilder b = new StringBuilder();
        b.append("<p>订单号：").append(esc(o.no)).append("</p><p>状态：").append(statusText(o.status)).append("</p>");
        b.append("<p>下单时间：").append(esc(o.date)).append("</p><ul>");
        for (OrderItem i : o.items) {
            b.append("<li>").append(esc(i.name)).append(" ×").append(i.sum).append(" ￥").append(Store.money(i.price));
            if (!i.note.isEmpty()) b.append("（备注：").append(esc(i.note)).append("）");
            b.append("</li>");
        }
        b.append("</ul><p>商品金额：￥").append(Store.money(o.money)).append("　红包：").append(Store.money(o.hb))
                .append("　积分：").append(Store.points(o.jf)).append("</p>");
        b.append("<p>收货人：").append(esc(o.addr.name)).append(" ").append(esc(o.addr.tel)).append("</p><p>收货地址：")
                .append(esc(o.addr.province + o.addr.city + o.addr.county + o.addr.text)).append("</p>");
        return html("订单详情", b.toString());
    }

    /** The order states as the order list shows them. */
    static String statusText(int status) {
        switch (status) {
            case 4: return "等待付款";
            case 2: return "等待配货";
            case 3: return "待收货";
            case 5: return "待评价";
            case 6: return "已关闭";
            default: return "未知";
        }
    }

    private static Good good(Req r) {
        Good g = r.store().goods.get(r.a("goods_id"));
        if (g == null) throw new ApiError(-1, "商品不存在");
        return g;
    }
}
