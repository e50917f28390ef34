/*
 * Backend stand-in (test support, not part of the app): catalogue handlers of the stand-in server -
 * adverts, home page sections, categories, specials, group buys, activities, gift packages, goods
 * search and detail, goods groups (buy parameters), knowledge articles, and the user's
 * collections, browsing history and shares.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Activity;
import backend.Store.Ad;
import backend.Store.Brand;
import backend.Store.Category;
import backend.Store.City;
import backend.Store.Comment;
import backend.Store.Gift;
import backend.Store.Good;
import backend.Store.GroupBuy;
import backend.Store.Knowledge;
import backend.Store.Mark;
import backend.Store.Model;
import backend.Store.Named;
import backend.Store.Order;
import backend.Store.OrderItem;
import backend.Store.Province;
import backend.Store.Spec;
import backend.Store.User;
import backend.Store.Voucher;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Registers and implements the catalogue paths. */
final class CatalogApi {

    private CatalogApi() {
    }

    static void register(BackendServer s) {
        s.handle("yh_adv_mylist_1_0.do", CatalogApi::ads);
        s.handle("yh_user_index_1_1.do", CatalogApi::home);
        s.handle("yh_user_index_recommend_1_0.do", CatalogApi::recommended);
        s.handle("yh_user_getclasslist_1_0.do", CatalogApi::classes);
        s.handle("yh_user_index_tejia_1_0.do", CatalogApi::specials);
        s.handle("yh_user_tuangou_list_1_0.do", CatalogApi::groupBuys);
        s.handle("yh_user_huodong_1_0.do", CatalogApi::activity);
        s.handle("yh_user_libao_1_0.do", CatalogApi::gift);
        s.handle("yh_user_libao_list_1_0.do", CatalogApi::giftList);
        s.handle("yh_user_goods_search_1_0.do", CatalogApi::search);
        s.handle("yh_user_goods_info_1_0.do", CatalogApi::goodsInfo);
        s.handle("yh_knowledge_and_course_1_0.do", CatalogApi::knowledge);
        s.handle("yh_user_goodsgroup_1_0.do", CatalogApi::goodsGroup);
        s.handle("yh_user_goodsgroup_goods_info_1_0.do", CatalogApi::goodsGroupGood);
        s.handle("yh_user_goods_collect_1_0.do", CatalogApi::collect);
        s.handle("yh_user_goods_shareadd_1_0.do", CatalogApi::shareAdd);
        s.handle("yh_user_goods_mycollectlist_1_0.do", r -> marks(r, r.user().collects));
        s.handle("yh_user_goods_myzjlist_1_0.do", r -> marks(r, r.user().history));
        s.handle("yh_user_goods_zjdel_1_0.do", r -> deleteMarks(r, r.user().history));
        s.handle("yh_user_goods_mysharelist_1_0.do", r -> marks(r, r.user().shares));
        s.handle("yh_user_goods_sharedel_1_0.do", r -> deleteMarks(r, r.user().shares));
    }

    // ---------------- elements shared with other areas ----------------

    /** A goods in the list shape (GoodListParser, GoodParser, GoodListGroupParser, ...). */
    static Xml listGood(Req r, Good g, String tag) {
        boolean tj = g.tejia();
        Xml x = new Xml(tag).a("id", g.id).a("sp_id", g.id).a("shop_id", g.shopId).a("name", g.name)
                .a("code", g.code).a("brand", g.brand).a("money_price", Store.money(g.price()))
                .a("oldmoney_price", Store.money(tj ? g.money : g.oldMoney)).a("hb_price", Store.money(g.hb))
                .a("oldhb_price", Store.money(g.hb)).a("jf_price", Store.points(g.jf)).a("oldjf_price", Store.points(g.jf))
                .a("is_tj", tj ? 1 : 0).a("s_ldate", tj ? g.tjFrom : "").a("e_ldate", tj ? g.tjTo : "")
                .a("sales_sum", g.sales).a("xg_sum", g.xg).a("is_commend", g.recommend ? 1 : 0)
                .a("inventory_sum", g.stock).a("status", g.status);
        return x.add("img", r.url(g.img())).add("jkd", g.jkd).add("xsm", g.xsm);
    }

    /** A group buy in the tuangou shape (HomeDataParser, GroupBuyParser). */
    static Xml groupBuyElement(Req r, GroupBuy t) {
        Good g = r.store().goods.get(t.goodsId);
        Xml x = new Xml("tuangou").a("id", t.id).a("goods_id", g.id).a("sp_id", g.id).a("shop_id", g.shopId)
                .a("name", g.name).a("code", g.code).a("brand", g.brand).a("tg_price", Store.money(t.price))
                .a("old_price", Store.money(g.money)).a("hb_price", Store.money(g.hb)).a("oldhb_price", Store.money(g.hb))
                .a("jf_price", Store.points(g.jf)).a("oldjf_price", Store.points(g.jf)).a("is_tj", 0)
                .a("now_sum", t.nowSum).a("all_sum", t.allSum).a("tuangou_xsm", "已团" + t.nowSum + "件，" + t.allSum + "件成团")
                .a("status", t.status()).a("s_ldate", t.from).a("e_ldate", t.to).a("sales_sum", g.sales).a("xg_sum", t.xg);
        return x.add("img", r.url(g.img())).add("jkd", g.jkd);
    }

    /** Units of a goods the user has in orders that are not closed (for purchase limits). */
    static int bought(Store st, User u, String goodsId) {
        int n = 0;
        if (u == null) return 0;
        for (Order o : st.orders) {
            if (!o.userId.equals(u.id) || o.status == 6) continue;
            for (OrderItem i : o.items) if (i.goodsId.equals(goodsId)) n += i.sum;
        }
        return n;
    }

    static Good good(Req r, String id) {
        Good g = r.store().goods.get(id);
        if (g == null) throw new ApiError(-1, "商品不存在");
        return g;
    }

    // ---------------- handlers ----------------

    /** advlist/adv(id type tilte) with img, goods_id, gifts_id children. */
    static Xml ads(Req r) {
        Xml list = Xml.ok();
        Xml advlist = list.add("advlist");
        for (Ad a : r.store().ads) {
            advlist.add("adv").a("id", a.id).a("type", a.type).a("tilte", a.title)
                    .add("img", r.url("img/adv/" + a.id + ".png")).add("goods_id", a.goodsId).add("gifts_id", a.giftId);
        }
        return list;
    }

    /** Home sections for the model; status 2 when model_id names no model. */
    static Xml home(Req r) {
        Store st = r.store();
        String modelId = r.a("model_id");
        if (!modelId.isEmpty() && st.model(modelId) == null) return Xml.ok().a("status", 2);
        Xml x = Xml.ok().a("have_css", 0);
        Xml classes = x.add("good_classlist");
        for (Category c : st.categories) {
            classes.add("class1").a("id", c.id).a("name", c.name).a("pinyin", c.pinyin).add("img", r.url("img/class/" + c.id + ".png"));
        }
        Xml tejia = x.add("tejia_list");
        for (Good g : goods(st, modelId)) if (g.tejia()) tejia.add(listGood(r, g, "good"));
        Xml cards = x.add("kajuan_list");
        for (Voucher v : st.voucherTemplates) cards.add("kajuan").a("id", v.id).a("name", v.name).add("img", r.url("img/kajuan/" + v.id + ".png"));
        Xml gifts = x.add("libao_list");
        for (Gift g : st.gifts) gifts.add("libao").a("id", g.id).a("name", g.name).text(r.url("img/libao/" + g.id + ".png"));
        Xml acts = x.add("huodong_list");
        for (Activity a : st.activities) acts.add("huodong").a("id", a.id).a("name", a.name).text(r.url("img/huodong/" + a.id + ".png"));
        if (!st.gifts.isEmpty()) {
            Gift g = st.gifts.get(0);
            x.add("tslibao_list").add("libao").a("id", g.id).a("name", g.name)
                    .add("img", r.url("img/libao/" + g.id + ".png")).add("info", g.info);
        }
        Xml rec = x.add("good_recommend");
        int n = 0;
        for (Good g : goods(st, modelId)) if (g.recommend && n++ < 5) rec.add(listGood(r, g, "good"));
        x.add("msgdate_list").a("msg1_id", value(st.latestMessageId.get("1"))).a("msg2_id", value(st.latestMessageId.get("2")));
        Xml tg = x.add("tuangou_list");
        for (GroupBuy t : st.groupBuys) if (t.status() == 0 && st.goods.get(t.goodsId).fits(modelId)) tg.add(groupBuyElement(r, t));
        Xml know = x.add("know_list");
        for (Knowledge k : st.knowledge) know.add(knowElement(r, k));
        return x;
    }

    static Xml recommended(Req r) {
        List<Good> list = new ArrayList<>();
        for (Good g : goods(r.store(), r.a("model_id"))) if (g.recommend) list.add(g);
        return goodList(r, r.page(list));
    }

    /** fl_v and class1(id name pinyin) with img and class2 children. */
    static Xml classes(Req r) {
        Xml x = Xml.ok().a("fl_v", r.store().flVersion);
        for (Category c : r.store().categories) {
            Xml c1 = x.add("class1").a("id", c.id).a("name", c.name).a("pinyin", c.pinyin).add("img", r.url("img/class/" + c.id + ".png"));
            for (Named s : c.subs) c1.add("class2").a("id", s.id).a("name", s.name).a("pinyin", s.pinyin).add("img", r.url("img/class/" + s.id + ".png"));
        }
        return x;
    }

    static Xml specials(Req r) {
        List<Good> list = new ArrayList<>();
        for (Good g : goods(r.store(), r.a("model_id"))) if (g.tejia()) list.add(g);
        return goodList(r, r.page(list));
    }

    static Xml groupBuys(Req r) {
        List<GroupBuy> list = new ArrayList<>();
        for (GroupBuy t : r.store().groupBuys) if (r.store().goods.get(t.goodsId).fits(r.a("model_id"))) list.add(t);
        Xml x = Xml.ok();
        for (GroupBuy t : r.page(list)) x.add(groupBuyElement(r, t));
        return x;
    }

    /** The goods of activity huodong_id (fitting model_id when sent), paged when start_id/sum are sent. */
    static Xml activity(Req r) {
        Activity act = null;
        for (Activity a : r.store().activities) if (a.id.equals(r.a("huodong_id"))) act = a;
        if (act == null) throw new ApiError(-1, "活动不存在");
        List<Good> list = new ArrayList<>();
        for (String id : act.goodsIds) {
            Good g = r.store().goods.get(id);
            if (g != null && g.status == 1 && g.fits(r.a("model_id"))) list.add(g);
        }
        return goodList(r, r.page(list)).a("id", act.id).a("name", act.name);
    }

    /** Gift package: root name/price/y_price (goods at their regular price), a libao element and its goods (buy_sum = count). */
    static Xml gift(Req r) {
        Gift gift = findGift(r, r.a("libao_id"));
        BigDecimal yPrice = BigDecimal.ZERO;
        Xml list = new Xml("good_list");
        for (Map.Entry<String, Integer> e : gift.items.entrySet()) {
            Good g = good(r, e.getKey());
            yPrice = yPrice.add(g.money.multiply(BigDecimal.valueOf(e.getValue())));
            list.add(listGood(r, g, "good").a("buy_sum", e.getValue()));
        }
        Xml x = Xml.ok().a("id", gift.id).a("name", gift.name).a("price", Store.money(gift.price)).a("y_price", Store.money(yPrice));
        x.add("libao").a("id", gift.id).a("name", gift.name).a("price", Store.money(gift.price)).a("y_price", Store.money(yPrice))
                .add("img", r.url("img/libao/" + gift.id + ".png")).add("info", gift.info);
        return x.add(list);
    }

    static Xml giftList(Req r) {
        Xml x = Xml.ok();
        Xml list = x.add("libao_list");
        for (Gift g : r.page(r.store().gifts)) {
            list.add("libao").a("id", g.id).a("name", g.name).a("price", Store.money(g.price)).add("img", r.url("img/libao/" + g.id + ".png"));
        }
        return x;
    }

    static Gift findGift(Req r, String id) {
        for (Gift g : r.store().gifts) if (g.id.equals(id)) return g;
        throw new ApiError(-1, "礼包不存在");
    }

    /**
     * Filters on-shelf goods by search_key, class1_id/class2_id, pinpai_id (a brand or model id),
     * model_id, perfect_type (quality id, "0" = all) and region_type (city or province id), then sorts:
     * number_type=1 sales, news_type=1 newest, price_type 1 ascending / 2 descending; otherwise
     * sort_type (1 sales, 2 newest, 3 price up, 4 price down) or comprehensive (recommended, then sales).
     */
    static Xml search(Req r) {
        Store st = r.store();
        String key = r.a("search_key").toLowerCase(), c1 = r.a("class1_id"), c2 = r.a("class2_id");
        String pinpai = r.a("pinpai_id"), perfect = r.a("perfect_type"), region = r.a("region_type");
        List<Good> list = new ArrayList<>();
        for (Good g : goods(st, r.a("model_id"))) {
            if (!key.isEmpty() && !(g.name + " " + g.code + " " + g.brand).toLowerCase().contains(key)) continue;
            if (!c1.isEmpty() && !c1.equals(g.class1)) continue;
            if (!c2.isEmpty() && !c2.equals(g.class2)) continue;
            if (!pinpai.isEmpty() && !fitsBrandOrModel(st, g, pinpai)) continue;
            if (!perfect.isEmpty() && !"0".equals(perfect) && !perfect.equals(g.perfect)) continue;
            if (!region.isEmpty() && !inRegion(st, g.city, region)) continue;
            list.add(g);
        }
        Comparator<Good> sales = (a, b) -> b.sales - a.sales;
        Comparator<Good> newest = (a, b) -> b.added - a.added;
        Comparator<Good> priceUp = (a, b) -> a.price().compareTo(b.price());
        int sortType = r.i("sort_type", 0);
        if ("1".equals(r.a("number_type"))) sortType = 1;
        else if ("1".equals(r.a("news_type"))) sortType = 2;
        else if ("1".equals(r.a("price_type"))) sortType = 3;
        else if ("2".equals(r.a("price_type"))) sortType = 4;
        Comparator<Good> order;
        switch (sortType) {
            case 1: order = sales; break;
            case 2: order = newest; break;
            case 3: order = priceUp; break;
            case 4: order = priceUp.reversed(); break;
            default: order = Comparator.comparing((Good g) -> g.recommend ? 0 : 1).thenComparing(sales);
        }
        list.sort(order);
        Xml x = Xml.ok();
        Xml gl = x.add("good_list");
        for (Good g : r.page(list)) gl.add(listGood(r, g, "good"));
        return x;
    }

    /** Detail by goods_id, else goods_code (a code or an id, as the QR scan sends); groupBuy_id prices it as the group buy. */
    static Xml goodsInfo(Req r) {
        Store st = r.store();
        Good g = st.goods.get(r.a("goods_id"));
        if (g == null && !r.a("goods_code").isEmpty()) {
            for (Good c : st.goods.values()) if (c.code.equalsIgnoreCase(r.a("goods_code")) || c.id.equals(r.a("goods_code"))) g = c;
        }
        if (g == null) throw new ApiError(-1, "商品不存在");
        GroupBuy t = st.groupBuy(r.a("groupBuy_id"));
        if (t != null && !t.goodsId.equals(g.id)) t = null;
        User u = r.userOrNull();
        if (u != null) touch(st, u.history, g.id);
        return Xml.ok().add(detail(r, g, t, u));
    }

    /** A goods in the detail shape GoodDetailParser reads. */
    static Xml detail(Req r, Good g, GroupBuy t, User u) {
        Store st = r.store();
        boolean tj = t == null && g.tejia();
        boolean collected = false;
        if (u != null) for (Mark m : u.collects) if (m.goodsId.equals(g.id)) collected = true;
        Store.Shop shop = st.shops.get(g.shopId);
        Xml x = new Xml("good").a("id", g.id).a("sp_id", g.id).a("shop_id", g.shopId).a("name", g.name)
                .a("type_no", g.code).a("type", t == null ? 1 : 2).a("brand", g.brand).a("status", g.status)
                .a("now_sum", t == null ? "" : t.nowSum).a("all_sum", t == null ? "" : t.allSum)
                .a("money_price", Store.money(t != null ? t.price : g.price()))
                .a("oldmoney_price", Store.money(t != null || tj ? g.money : g.oldMoney))
                .a("hb_price", Store.money(g.hb)).a("oldhb_price", Store.money(g.hb))
                .a("jf_price", Store.points(g.jf)).a("oldjf_price", Store.points(g.jf)).a("is_tj", tj ? 1 : 0)
                .a("sj_type", shop == null ? "" : shop.name).a("isreal", 1).a("isassure", "1".equals(g.perfect) ? 1 : 0)
                .a("level", 5).a("postType", "1").a("tg_status", t == null ? "" : t.status()).a("tg_id", t == null ? "" : t.id)
                .a("Need_bz", 0).a("need_tishi", "").a("is_recommend", g.recommend ? 1 : 0).a("is_collect", collected ? 1 : 0)
                .a("qiding_num", g.qiding).a("peisong_tel", shop == null ? "" : shop.tel)
                .a("s_ldate", t != null ? t.from : tj ? g.tjFrom : "").a("e_ldate", t != null ? t.to : tj ? g.tjTo : "")
                .a("sales_sum", g.sales).a("deliver_time", g.deliver).a("inventory_sum", g.stock)
                .a("xg_sum", t != null ? t.xg : g.xg).a("s_lsum_buy", bought(st, u, g.id))
                .a("guige_cs", String.join(" ", g.spec.values()));
        x.add("img", r.url(g.img()));
        Xml imgs = x.add("imglist");
        for (int i = 1; i <= 3; i++) imgs.add("x_img", r.url("img/goods/" + g.id + "-" + i + ".png"));
        int good = 0, mid = 0, bad = 0;
        for (Comment c : g.comments) {
            if (c.score >= 4) good++;
            else if (c.score == 3) mid++;
            else bad++;
        }
        Xml comment = x.add("comment").a("sum", g.comments.size());
        comment.add("item").a("name", "好评").a("sum", good);
        comment.add("item").a("name", "中评").a("sum", mid);
        comment.add("item").a("name", "差评").a("sum", bad);
        Xml para = x.add("buypare");
        for (Map.Entry<String, String> e : g.spec.entrySet()) {
            para.add("item").a("id", e.getKey()).a("name", specName(st, e.getKey())).a("value", e.getValue());
        }
        x.add("jkd", g.jkd).add("xsm", g.xsm).add("para", g.para).add("bk", "");
        Xml cs = x.add("cslist");
        for (String[] p : g.params) cs.add("cs").a("name", p[0]).a("content", p.length > 1 ? p[1] : "");
        return x;
    }

    /** The buy parameters of the goods' group: goodsgroup id and itemlist/item(id name)/value(name). */
    static Xml goodsGroup(Req r) {
        Good g = good(r, r.a("goods_id"));
        Xml x = Xml.ok();
        if (g.group.isEmpty()) return x;
        x.add("goodsgroup").a("id", g.group);
        Xml items = x.add("itemlist");
        for (Spec s : r.store().specs) {
            if (!s.group.equals(g.group)) continue;
            Xml item = items.add("item").a("id", s.id).a("name", s.name);
            List<String> values = new ArrayList<>();
            for (Good o : r.store().goods.values()) {
                String v = o.spec.get(s.id);
                if (o.group.equals(g.group) && v != null && !values.contains(v)) values.add(v);
            }
            for (String v : values) item.add("value").a("name", v);
        }
        return x;
    }

    /** The goods of group goodsgroup_id whose values match every items/item(id value), in the detail shape. */
    static Xml goodsGroupGood(Req r) {
        String group = r.a("goodsgroup_id");
        for (Good g : r.store().goods.values()) {
            if (group.isEmpty() || !g.group.equals(group)) continue;
            boolean match = true;
            for (Element item : r.els("item")) {
                if (!item.getAttribute("value").equals(g.spec.get(item.getAttribute("id")))) match = false;
            }
            if (match) return Xml.ok().add(detail(r, g, null, r.userOrNull()));
        }
        throw new ApiError(-1, "该规格的商品暂时没有");
    }

    /** know(id title img date), filtered by search_key and id, paged. */
    static Xml knowledge(Req r) {
        String key = r.a("search_key"), id = r.a("id");
        List<Knowledge> list = new ArrayList<>();
        for (Knowledge k : r.store().knowledge) {
            if (!key.isEmpty() && !(k.title + k.content).contains(key)) continue;
            if (!id.isEmpty() && !id.equals(k.id)) continue;
            list.add(k);
        }
        Xml x = Xml.ok();
        for (Knowledge k : r.page(list)) x.add(knowElement(r, k));
        return x;
    }

    static Xml knowElement(Req r, Knowledge k) {
        return new Xml("know").a("id", k.id).a("title", k.title).a("img", r.url("img/know/" + k.id + ".png")).a("date", k.date);
    }

    /** Toggles the collection of goods_id; answers the new state in is_collect. */
    static Xml collect(Req r) {
        User u = r.user();
        Good g = good(r, r.a("goods_id"));
        for (Mark m : u.collects) {
            if (m.goodsId.equals(g.id)) {
                u.collects.remove(m);
                return Xml.ok().a("is_collect", 0);
            }
        }
        touch(r.store(), u.collects, g.id);
        return Xml.ok().a("is_collect", 1);
    }

    static Xml shareAdd(Req r) {
        User u = r.user();
        touch(r.store(), u.shares, good(r, r.a("goods_id")).id);
        return Xml.ok();
    }

    /** good_list/good with item_id, newest first, paged. */
    static Xml marks(Req r, List<Mark> marks) {
        Xml x = Xml.ok();
        Xml list = x.add("good_list");
        for (Mark m : r.page(marks)) {
            Good g = r.store().goods.get(m.goodsId);
            if (g != null) list.add(listGood(r, g, "good").a("item_id", m.id).a("date", m.date));
        }
        return x;
    }

    /** {@code <item_id>}: "-1" clears the list, otherwise comma-separated item (or goods) ids. */
    static Xml deleteMarks(Req r, List<Mark> marks) {
        r.user();
        String ids = r.text("item_id");
        if (ids.isEmpty()) throw new ApiError(-1, "请选择要删除的记录");
        if ("-1".equals(ids)) {
            marks.clear();
        } else {
            List<String> del = Arrays.asList(ids.split("\\s*,\\s*"));
            marks.removeIf(m -> del.contains(m.id) || del.contains(m.goodsId));
        }
        return Xml.ok();
    }

    // ---------------- helpers ----------------

    /** Puts goodsId first in marks (moving an existing entry). */
    private static void touch(Store st, List<Mark> marks, String goodsId) {
        marks.removeIf(m -> m.goodsId.equals(goodsId));
        Mark m = new Mark();
        m.id = st.nextId();
        m.goodsId = goodsId;
        m.date = Store.stamp();
        marks.add(0, m);
    }

    /** On-shelf goods fitting the model, in catalogue order. */
    private static List<Good> goods(Store st, String modelId) {
        List<Good> list = new ArrayList<>();
        for (Good g : st.goods.values()) if (g.status == 1 && g.fits(modelId)) list.add(g);
        return list;
    }

    private static Xml goodList(Req r, List<Good> goods) {
        Xml x = Xml.ok();
        for (Good g : goods) x.add(listGood(r, g, "good"));
        return x;
    }

    private static boolean fitsBrandOrModel(Store st, Good g, String id) {
        if (g.models.isEmpty() || g.models.contains(id)) return true;
        for (Brand b : st.brands) {
            if (!b.id.equals(id)) continue;
            for (Model m : b.models) if (g.models.contains(m.id)) return true;
        }
        return false;
    }

    private static boolean inRegion(Store st, String cityId, String regionId) {
        if (regionId.equals(cityId)) return true;
        for (Province p : st.provinces) {
            if (!p.id.equals(regionId)) continue;
            for (City c : p.cities) if (c.id.equals(cityId)) return true;
        }
        return false;
    }

    private static String specName(Store st, String id) {
        for (Spec s : st.specs) if (s.id.equals(id)) return s.name;
        return "";
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
