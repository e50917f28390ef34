/*
 * Backend stand-in (test support, not part of the app): the service platform of the stand-in
 * server - service providers (fws) with their positions, service kinds, real-name and guarantee
 * data, collections and reviews; help orders (一键求助 / 直接求助) with their states as the user and
 * the provider see them, offers, cancel reasons, payment; the knowledge list of the service tab and
 * the service web pages. A user and a provider are two accounts: the seeded providers log in like
 * any user (password 123456), and any user becomes a provider by applying.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.City;
import backend.Store.Knowledge;
import backend.Store.Named;
import backend.Store.Province;
import backend.Store.User;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Registers and implements the service-platform paths and pages. */
public final class ServiceApi {

    private ServiceApi() {
    }

    static void register(BackendServer s) {
        State.of(s); // the seeded provider accounts exist before the first login
        s.handle("yh_service_info_1_0.do", ServiceApi::serviceInfo);
        s.handle("yh_service_knows_info_1_0.do", ServiceApi::knowsInfo);
        s.handle("yh_fws_list_1_2.do", ServiceApi::providerList);
        s.handle("yh_fws_collect_1_0.do", ServiceApi::collect);
        s.handle("yh_onekeyhelp_1_0.do", ServiceApi::help);
        s.handle("yh_onekeyhelplist_1_0.do", ServiceApi::runningHelpList);
        s.handle("yh_user_help_order_1_0.do", ServiceApi::userOrders);
        s.handle("yh_user_help_order_op_1_0.do", ServiceApi::userOrderOp);
        s.handle("yh_user_service_order_pudian_1_0.do", ServiceApi::pay);
        s.handle("yh_qxdes_list_1_0.do", ServiceApi::reasons);
        s.handle("yh_fws_fw_orderdeatiled_1_0.do", ServiceApi::orderDetail);
        s.handle("yh_taketelnumber_1_0.do", ServiceApi::takeTel);
        s.handle("yh_fws_req_1_1.do", ServiceApi::apply);
        s.handle("yh_fws_head_img_1_0.do", r -> upload(r, "fws/head/"));
        s.handle("yh_fws_myinfo_1_1.do", ServiceApi::myInfo);
        s.handle("yh_fws_shimin_upimage_1_0.do", r -> upload(r, "fws/id/"));
        s.handle("yh_fws_shiminxinxi_tj_1_0.do", ServiceApi::realNameSubmit);
        s.handle("yh_fws_shimin_xinxi_1_0.do", ServiceApi::realNameInfo);
        s.handle("yh_fws_assure_xinxi_1_0.do", ServiceApi::assureInfo);
        s.handle("yh_fws_assurexinxi_tj_1_0.do", ServiceApi::assureSubmit);
        s.handle("yh_fws_fw_order_1_0.do", ServiceApi::providerOrders);
        s.handle("yh_fws_fw_order_op_1_0.do", ServiceApi::providerOrderOp);
        s.handle("yh_fws_fw_changprice_1_0.do", ServiceApi::changePrice);
        s.page("yh_fws_assure_1_0", ServiceApi::assurePage);
        s.page("yh_fws_fw_orderinfo_1_0", r -> orderPage(r, true));
        s.page("yh_user_reqhelp_orderinfo_1_0", r -> orderPage(r, false));
        s.page("yh_fw_knows_1_0", ServiceApi::knowsPage);
    }

    // ================= state =================

    /** Service kind codes as the app sends them (fw_type, serviceType). */
    public static final String KIND_MAINTAIN = "1", KIND_REPAIR = "2", KIND_TOW = "3";

    /** The service platform's state beside the shared store; one per server. */
    public static final class State {
        public final Map<String, Provider> providers = new LinkedHashMap<>();
        public final List<HelpOrder> orders = new ArrayList<>();
        /** Calls a user or provider placed from an order (yh_taketelnumber). */
        public final List<String[]> calls = new ArrayList<>();
        /** Cancel reasons {id, text}: type 1 for users, type 2 for providers. */
        public final List<String[]> userReasons = new ArrayList<>(), providerReasons = new ArrayList<>();
        private boolean seeded;

        /** The server's state, seeded with the provider accounts on first use. */
        public static State of(BackendServer s) {
            synchronized (s.store()) {
                State st = s.state(State.class);
                if (!st.seeded) {
                    st.seeded = true;
                    st.seed(s.store());
                }
                return st;
            }
        }

        public Provider provider(String id) {
            return id == null ? null : providers.get(id);
        }

        /** The provider record of the account, or null. */
        public Provider providerOf(User u) {
            for (Provider p : providers.values()) if (p.userId.equals(u.id)) return p;
            return null;
        }

        public HelpOrder order(String idOrNo) {
            for (HelpOrder o : orders) if (o.id.equals(idOrNo) || o.no.equals(idOrNo)) return o;
            return null;
        }

        private void seed(Store st) {
            Collections.addAll(userReasons, new String[]{"1", "暂时不需要了"}, new String[]{"2", "已自行解决"},
                    new String[]{"3", "服务商迟迟未响应"}, new String[]{"4", "信息填写有误"});
            Collections.addAll(providerReasons, new String[]{"11", "距离太远，无法前往"}, new String[]{"12", "配件不足"},
                    new String[]{"13", "时间冲突"}, new String[]{"14", "价格未谈妥"});
            Provider a = seedProvider(st, "13900000001", "李师傅汽修", "挖掘机液压系统、发动机维修", "370102",
                    "36.668000", "117.070000", "济南市历下区经十路200号", true, true, false);
            a.level = 4;
            a.realStatus = "3";
            a.realName = "李建国";
            a.idNo = "370102198001011234";
            a.assureStatus = "3";
            a.assureReq = Store.time(-30);
            a.assurePass = Store.time(-28);
            a.review("王师傅", 5, "修得又快又好，价格公道", "技术好", "响应快");
            a.review("", 4, "", "服务热情");
            Provider b = seedProvider(st, "13900000002", "张记拖车救援", "工程机械拖运、道路救援", "370103",
                    "36.630000", "117.000000", "济南市市中区二环南路66号", false, false, true);
            b.level = 3;
            b.realStatus = "3";
            b.realName = "张振华";
            b.idNo = "370103198505052345";
            seedProvider(st, "13900000003", "青岛机械维修站", "装载机保养", "370202",
                    "36.067000", "120.383000", "青岛市市南区香港中路8号", true, true, false);
        }

        private Provider seedProvider(Store st, String tel, String name, String shanchang, String countyId,
                                      String lat, String lon, String address, boolean repair, boolean maintain, boolean tow) {
            User u = st.addUser(tel, "e10adc3949ba59abbe56e057f20f883e"); // 123456
            u.name = name;
            u.serviceStatus = "1";
            Provider p = new Provider();
            p.id = st.nextId();
            p.userId = u.id;
            p.name = name;
            p.tel = tel;
            p.shanchang = shanchang;
            String[] area = area(st, countyId);
            p.provinceId = area[0];
            p.cityId = area[1];
            p.countyId = area[2];
            p.latitude = lat;
            p.longitude = lon;
            p.address = address;
            p.repair = repair;
            p.maintain = maintain;
            p.tow = tow;
            p.headImg = "fws/head/" + p.id + ".png";
            providers.put(p.id, p);
            return p;
        }
    }

    /** A service provider (服务商). Statuses: real-name and guarantee 1 none, 2 in review, 3 passed, 4 rejected. */
    public static final class Provider {
        public String id, userId, name = "", tel = "", sex = "1", shanchang = "", provinceId = "", cityId = "", countyId = "";
        public String latitude = "", longitude = "", address = "", headImg = "";
        public boolean repair, maintain, tow;
        public int level = 1;
        public String realStatus = "1", realName = "", idNo = "", imgFront = "", imgBack = "", imgHand = "", realBh = "";
        public String assureStatus = "1", assureReq = "", assurePass = "", assureTurn = "", assureBh = "";
        /** Ids of the users who collected this provider. */
        public final Set<String> collectors = new LinkedHashSet<>();
        public final List<Review> reviews = new ArrayList<>();

        public boolean offers(String kind) {
            return KIND_REPAIR.equals(kind) && repair || KIND_MAINTAIN.equals(kind) && maintain || KIND_TOW.equals(kind) && tow;
        }

        void review(String user, int star, String content, String... tags) {
            Review v = new Review();
            v.userName = user;
            v.star = star;
            v.content = content;
            v.date = Store.time(-reviews.size() - 1);
            v.tags.addAll(Arrays.asList(tags));
            reviews.add(v);
        }
    }

    public static final class Review {
        public String userName = "", date = "", content = "";
        public int star;
        public final List<String> tags = new ArrayList<>();
    }

    /**
     * A help order. Its state is the code the requesting user sees: 1 waiting for a provider, 2 in
     * progress, 3 done (to be rated), 4 rated, 5 closed. Providers see their own codes, see
     * {@link #providerStatus}.
     */
    public static final class HelpOrder {
        public String id, no, userId, date, carinfo = "", fwType = "", gzdes = "", address = "", latitude = "", longitude = "";
        /** Provider asked directly (直接求助), "" for an open request. */
        public String directTo = "";
        /** Provider doing the work, "" while none is chosen. */
        public String providerId = "";
        public BigDecimal price = BigDecimal.ZERO;
        public boolean paid;
        public int state = OPEN;
        public String cancelReason = "";
        /** Offers on an open request: provider id -> price. */
        public final Map<String, BigDecimal> offers = new LinkedHashMap<>();
        /** Providers who declined, with their reason. */
        public final Map<String, String> refused = new LinkedHashMap<>();
        public boolean hiddenForUser;
        public final Set<String> hiddenFor = new LinkedHashSet<>();
    }

    public static final int OPEN = 1, ACTIVE = 2, DONE = 3, RATED = 4, CLOSED = 5;

    /** 1 open request, 2 asked directly, 3 offered (awaiting the user), 4 in progress, 5 done, 6 rated, 7 closed by the user, 8 declined or given to another. */
    public static int providerStatus(HelpOrder o, Provider p) {
        if (o.refused.containsKey(p.id)) return 8;
        switch (o.state) {
            case OPEN:
                if (o.offers.containsKey(p.id)) return 3;
                return o.directTo.equals(p.id) ? 2 : 1;
            case ACTIVE:
                return p.id.equals(o.providerId) ? 4 : 8;
            case DONE:
                return p.id.equals(o.providerId) ? 5 : 8;
            case RATED:
                return p.id.equals(o.providerId) ? 6 : 8;
            default:
                return 7;
        }
    }

    /** Whether the order is in the provider's list: asked, taken, offered or declined by them, or an open request of a kind they serve. */
    static boolean visibleTo(HelpOrder o, Provider p) {
        if (o.hiddenFor.contains(p.id) || o.userId.equals(p.userId)) return false;
        if (o.directTo.equals(p.id) || o.providerId.equals(p.id) || o.offers.containsKey(p.id) || o.refused.containsKey(p.id)) return true;
        return o.state == OPEN && o.directTo.isEmpty() && p.offers(o.fwType);
    }

    private static State st(Req r) {
        return State.of(r.server);
    }

    /** The caller's provider record; not a provider (or closed) answers -1. */
    private static Provider me(Req r) {
        User u = r.user();
        if ("2".equals(u.serviceStatus)) throw new ApiError(-1, "您的服务商已被注销，有疑问请联系客服");
        Provider p = st(r).providerOf(u);
        if (p == null || !"1".equals(u.serviceStatus)) throw new ApiError(-1, "您还不是服务商，请先申请");
        return p;
    }

    // ================= user side =================

    /** The caller's provider state (service) and order counts of both roles. */
    static Xml serviceInfo(Req r) {
        User u = r.userOrNull();
        int djd = 0, wwc = 0, wpj = 0, sqdd = 0, fwsWwc = 0;
        if (u != null) {
            Provider p = st(r).providerOf(u);
            for (HelpOrder o : st(r).orders) {
                if (o.userId.equals(u.id) && !o.hiddenForUser) {
                    if (o.state == OPEN) djd++;
                    if (o.state == ACTIVE) wwc++;
                    if (o.state == DONE) wpj++;
                }
                if (p != null && visibleTo(o, p)) {
                    int ps = providerStatus(o, p);
                    if (ps <= 3) sqdd++;
                    if (ps == 4) fwsWwc++;
                }
            }
        }
        return Xml.ok().a("service", u == null ? "0" : u.serviceStatus).a("djd", djd).a("wwc", wwc).a("wpj", wpj)
                .a("fws_sqdd", sqdd).a("fws_wwc", fwsWwc);
    }

    /** The knowledge items of the service tab as {@code knows(name id img)}. */
    static Xml knowsInfo(Req r) {
        Xml x = Xml.ok();
        for (Knowledge k : r.store().knowledge) {
            x.add("knows").a("name", k.title).a("id", k.id).a("img", r.url("img/know/" + k.id + ".png"));
        }
        return x;
    }

    /**
     * Approved providers: type 2 only those the caller collected; serviceType (codes, comma
     * separated, "" = any) filters the kinds, search_key the name, specialty and address. With a
     * position the list runs nearest first and each carries its distance in km.
     */
    static Xml providerList(Req r) {
        User u = "2".equals(r.a("type")) ? r.user() : r.userOrNull();
        List<String> kinds = new ArrayList<>();
        for (String k : r.a("serviceType").split(",")) if (!k.trim().isEmpty()) kinds.add(k.trim());
        String key = r.a("search_key");
        Double lat = number(r.a("latitude")), lon = number(r.a("longitude"));
        List<Provider> list = new ArrayList<>();
        Map<Provider, Double> distance = new LinkedHashMap<>();
        for (Provider p : st(r).providers.values()) {
            User owner = r.store().users.get(p.userId);
            if (owner == null || !"1".equals(owner.serviceStatus)) continue;
            if ("2".equals(r.a("type")) && !p.collectors.contains(u.id)) continue;
            boolean kindOk = kinds.isEmpty();
            for (String k : kinds) kindOk |= p.offers(k);
            if (!kindOk) continue;
            if (!key.isEmpty() && !(p.name + p.shanchang + p.address).contains(key)) continue;
            if (lat != null && lon != null) distance.put(p, km(lat, lon, Double.parseDouble(p.latitude), Double.parseDouble(p.longitude)));
            list.add(p);
        }
        if (!distance.isEmpty()) list.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        Xml x = Xml.ok();
        for (Provider p : r.page(list)) {
            Double d = distance.get(p);
            x.add(providerElement(r, p, u, d == null ? "" : String.format(Locale.US, "%.2f", d)));
        }
        return x;
    }

    static Xml providerElement(Req r, Provider p, User viewer, String distance) {
        Xml f = new Xml("fws").a("id", p.id).a("name", p.name).a("tel", p.tel).a("level", p.level)
                .a("finishnum", finished(r, p)).a("pingjia", rating(p)).a("shanchang", p.shanchang).a("distance", distance)
                .a("real_status", p.realStatus).a("assure_status", p.assureStatus)
                .a("iscollec", viewer != null && p.collectors.contains(viewer.id) ? "1" : "0").a("im_id", "u" + p.userId)
                .a("weixiu", flag(p.repair)).a("baoyang", flag(p.maintain)).a("tuoche", flag(p.tow));
        for (Review v : p.reviews) {
            Xml pj = f.add("pj").a("name", v.userName).a("date", v.date).a("star", v.star).a("img", "");
            Xml items = pj.add("items");
            for (int i = 0; i < v.tags.size(); i++) items.add("item").a("id", i + 1).text(v.tags.get(i));
            pj.add("content", v.content);
        }
        f.add("addr").a("longitude", p.longitude).a("latitude", p.latitude).text(p.address);
        f.add("head_img", r.url("img/" + p.headImg));
        return f;
    }

    /** op 1 collects the provider, op 2 removes it from the caller's collection. */
    static Xml collect(Req r) {
        User u = r.user();
        Provider p = st(r).provider(r.a("fws_id"));
        if (p == null) throw new ApiError(-1, "服务商不存在");
        if ("1".equals(r.a("op"))) p.collectors.add(u.id);
        else if ("2".equals(r.a("op"))) p.collectors.remove(u.id);
        else throw new ApiError(-1, "操作类型错误");
        return Xml.ok().a("iscollec", p.collectors.contains(u.id) ? "1" : "0");
    }

    /** A help order: op 1 open to every provider of the kind, op 2 directly to fws_id. */
    static Xml help(Req r) {
        User u = r.user();
        String kind = r.a("fw_type");
        if (!Arrays.asList(KIND_MAINTAIN, KIND_REPAIR, KIND_TOW).contains(kind)) throw new ApiError(-1, "请选择服务类型");
        if (r.a("carinfo").isEmpty()) throw new ApiError(-1, "请选择机型");
        if (r.a("gzdes").isEmpty()) throw new ApiError(-1, "请填写故障信息");
        if (r.a("address").isEmpty()) throw new ApiError(-1, "请输入地址后再提交！");
        if (number(r.a("latitude")) == null || number(r.a("longitude")) == null) throw new ApiError(-1, "定位失败，请重新定位后再提交");
        HelpOrder o = new HelpOrder();
        if ("2".equals(r.a("op"))) {
            Provider p = st(r).provider(r.a("fws_id"));
            User owner = p == null ? null : r.store().users.get(p.userId);
            if (owner == null || !"1".equals(owner.serviceStatus)) throw new ApiError(-1, "服务商不存在");
            if (owner.id.equals(u.id)) throw new ApiError(-1, "不能向自己求助");
            if (!p.offers(kind)) throw new ApiError(-1, "该服务商不提供此项服务");
            o.directTo = p.id;
        } else if (!"1".equals(r.a("op"))) {
            throw new ApiError(-1, "操作类型错误");
        }
        o.id = r.store().nextId();
        o.no = Store.stamp() + o.id;
        o.userId = u.id;
        o.date = Store.time(0);
        o.carinfo = r.a("carinfo");
        o.fwType = kind;
        o.gzdes = r.a("gzdes");
        o.address = r.a("address");
        o.latitude = r.a("latitude");
        o.longitude = r.a("longitude");
        st(r).orders.add(o);
        return Xml.ok().a("order_id", o.no);
    }

    /** The caller's running orders (waiting or in progress). */
    static Xml runningHelpList(Req r) {
        User u = r.user();
        Xml x = Xml.ok();
        for (HelpOrder o : newestFirst(st(r).orders)) {
            if (o.userId.equals(u.id) && !o.hiddenForUser && (o.state == OPEN || o.state == ACTIVE)) x.add(userOrderElement(r, o));
        }
        return x;
    }

    /** The caller's orders of a tab: 0 all, 1 waiting, 2 in progress, 3 to rate, 4 finished (rated or closed). */
    static Xml userOrders(Req r) {
        User u = r.user();
        int tab = r.i("status", 0);
        String key = r.a("search_key");
        List<HelpOrder> list = new ArrayList<>();
        for (HelpOrder o : newestFirst(st(r).orders)) {
            if (!o.userId.equals(u.id) || o.hiddenForUser) continue;
            if (tab == 1 && o.state != OPEN || tab == 2 && o.state != ACTIVE || tab == 3 && o.state != DONE
                    || tab == 4 && o.state != RATED && o.state != CLOSED) continue;
            if (!key.isEmpty() && !(o.no + o.carinfo + o.gzdes + o.address).contains(key)) continue;
            list.add(o);
        }
        Xml x = Xml.ok();
        for (HelpOrder o : r.page(list)) x.add(userOrderElement(r, o));
        return x;
    }

    static Xml userOrderElement(Req r, HelpOrder o) {
        Provider p = st(r).provider(o.providerId.isEmpty() ? o.directTo : o.providerId);
        return new Xml("order").a("id", o.id).a("order_id", o.no).a("status", o.state).a("date", o.date)
                .a("jdnum", o.offers.size()).a("carinfo", o.carinfo).a("fw_type", o.fwType).a("gzdes", o.gzdes)
                .a("address", o.address).a("fws_name", p == null ? "" : p.name).a("fws_tel", p == null ? "" : p.tel)
                .a("fws_add", p == null ? "" : p.address).a("fws_imid", p == null ? "" : "u" + p.userId)
                .a("fws_id", p == null ? "" : p.id).a("pay_type", payType(o)).a("price", Store.money(o.price));
    }

    /** op 1 cancels an unpaid order with a user reason (cancel_id); op 2 deletes a closed order from the caller's list. */
    static Xml userOrderOp(Req r) {
        User u = r.user();
        HelpOrder o = st(r).order(r.a("order_id"));
        if ("1".equals(r.a("op"))) {
            if (o == null || !o.userId.equals(u.id)) throw new ApiError(-1, "订单不存在");
            if (o.state != OPEN && o.state != ACTIVE) throw new ApiError(-1, "订单当前状态不能取消");
            if (o.paid) throw new ApiError(-1, "订单已支付，不能取消");
            o.cancelReason = reason(st(r).userReasons, r.a("cancel_id"));
            o.state = CLOSED;
            return Xml.ok();
        }
        if (!"2".equals(r.a("op"))) throw new ApiError(-1, "操作类型错误");
        if (o != null && o.userId.equals(u.id)) {
            if (o.state != CLOSED) throw new ApiError(-1, "订单未关闭，不能删除");
            o.hiddenForUser = true;
            return Xml.ok();
        }
        Provider p = st(r).providerOf(u);
        if (o == null || p == null || !visibleTo(o, p)) throw new ApiError(-1, "订单不存在");
        if (providerStatus(o, p) < 7) throw new ApiError(-1, "订单未关闭，不能删除");
        o.hiddenFor.add(p.id);
        return Xml.ok();
    }

    /**
     * Pays an order in progress. pay_type 3 (the wallet; ServeOrderPay checked the pay password
     * against the {@code <mm>} hash) takes the price from the wallet when it covers it: the order
     * is paid and totalprice is 0.00. pay_type 1 (Alipay) and 2 (WeChat) get what the payment SDK
     * needs - the Alipay order string or the WeChat prepay id - and the order stays unpaid.
     */
    static Xml pay(Req r) {
        User u = r.user();
        HelpOrder o = st(r).order(r.a("order_id"));
        if (o == null || !o.userId.equals(u.id)) throw new ApiError(-1, "订单不存在");
        if (o.state != ACTIVE) throw new ApiError(-1, "订单当前状态不能支付");
        if (o.paid) throw new ApiError(-1, "订单已支付");
        if (o.price.compareTo(new BigDecimal("0.01")) < 0) throw new ApiError(-1, "付款金额不能小于0.01元");
        if (Store.dec(r.a("totalprice")).compareTo(o.price) != 0) throw new ApiError(-1, "订单金额有误，请刷新后重试");
        Xml x = Xml.ok().a("order_id", o.no);
        String type = r.a("pay_type");
        if (ShopApi.PAY_WALLET.equals(type)) {
            if (u.wallet.compareTo(o.price) < 0) throw new ApiError(-1, "钱包余额不足");
            u.wallet = u.wallet.subtract(o.price);
            o.paid = true;
            return x.a("totalprice", "0.00").a("preId", "");
        }
        if (ShopApi.PAY_ALIPAY.equals(type)) {
            return x.a("totalprice", Store.money(o.price)).a("preId", "")
                    .text("out_trade_no=" + o.no + "&subject=万业服务订单" + o.no + "&total_amount=" + Store.money(o.price));
        }
        if (ShopApi.PAY_WECHAT.equals(type)) return x.a("totalprice", Store.money(o.price)).a("preId", "wx" + r.store().randomHex(14));
        throw new ApiError(-1, "不支持的支付方式");
    }

    /** Cancel reasons: type 1 the user's, type 2 the provider's, as {@code yy(id name)}. */
    static Xml reasons(Req r) {
        List<String[]> list = "1".equals(r.a("type")) ? st(r).userReasons : "2".equals(r.a("type")) ? st(r).providerReasons : null;
        if (list == null) throw new ApiError(-1, "类型错误");
        Xml x = Xml.ok();
        for (String[] v : list) x.add("yy").a("id", v[0]).a("name", v[1]);
        return x;
    }

    /** One order as its user (type 1) or its provider (type 2) sees it. */
    static Xml orderDetail(Req r) {
        User u = r.user();
        HelpOrder o = st(r).order(r.a("id"));
        User asker = o == null ? null : r.store().users.get(o.userId);
        if ("2".equals(r.a("type"))) {
            Provider p = me(r);
            if (o == null || !visibleTo(o, p)) throw new ApiError(-1, "订单不存在");
            return Xml.ok().add(new Xml("order").a("id", o.id).a("order_id", o.no).a("status", providerStatus(o, p))
                    .a("help_name", asker.name).a("help_tel", asker.tel).a("help_imid", "u" + asker.id)
                    .a("pay_type", payType(o)).a("price", Store.money(offerPrice(o, p))));
        }
        if (o == null || !o.userId.equals(u.id)) throw new ApiError(-1, "订单不存在");
        return Xml.ok().add(userOrderElement(r, o).a("help_name", asker.name).a("help_imid", "u" + asker.id));
    }

    /** Records a call placed from an order (type 1 user to provider, 2 provider to user). */
    static Xml takeTel(Req r) {
        User u = r.userOrNull();
        st(r).calls.add(new String[]{u == null ? "" : u.id, r.a("type"), r.a("tel"), r.a("fws_id"), Store.time(0)});
        return Xml.ok();
    }

    // ================= provider side =================

    /**
     * The caller's application or profile change: name, tel, sex, specialty, kinds, area (county
     * of the region lists), address with position and the uploaded head image. The stand-in has
     * no reviewers, so an application is approved at once.
     */
    static Xml apply(Req r) {
        User u = r.user();
        if ("2".equals(u.serviceStatus)) throw new ApiError(-1, "您的服务商已被注销，有疑问请联系客服");
        State st = st(r);
        Provider p = st.providerOf(u);
        if (!r.a("fws_id").isEmpty() && (p == null || !p.id.equals(r.a("fws_id")))) throw new ApiError(-1, "服务商信息有误");
        if (r.a("name").isEmpty()) throw new ApiError(-1, "请填写姓名");
        if (!r.a("tel").matches("1\\d{10}")) throw new ApiError(-1, "请输入正确的手机号");
        boolean repair = "1".equals(r.a("weixiu")), maintain = "1".equals(r.a("baoyang")), tow = "1".equals(r.a("tuoche"));
        if (!repair && !maintain && !tow) throw new ApiError(-1, "请选择服务类型");
        if (r.a("shanchang").isEmpty()) throw new ApiError(-1, "请填写擅长");
        String[] area = area(r.store(), r.a("county"));
        if (area == null || !area[0].equals(r.a("province")) || !area[1].equals(r.a("city"))) throw new ApiError(-1, "请选择所在区域");
        Element addr = r.el("addr");
        String text = addr == null ? "" : addr.getTextContent().trim();
        String lat = addr == null ? "" : addr.getAttribute("latitude").trim(), lon = addr == null ? "" : addr.getAttribute("longitude").trim();
        if (text.isEmpty() || number(lat) == null || number(lon) == null) throw new ApiError(-1, "请选择详细地址");
        if (!r.store().uploads.containsKey(r.a("head_img"))) throw new ApiError(-1, "请选择上传头像");
        if (p == null) {
            p = new Provider();
            p.id = r.store().nextId();
            p.userId = u.id;
            st.providers.put(p.id, p);
        }
        p.name = r.a("name");
        p.tel = r.a("tel");
        p.sex = "2".equals(r.a("sex")) ? "2" : "1";
        p.shanchang = r.a("shanchang");
        p.repair = repair;
        p.maintain = maintain;
        p.tow = tow;
        p.provinceId = area[0];
        p.cityId = area[1];
        p.countyId = area[2];
        p.address = text;
        p.latitude = lat;
        p.longitude = lon;
        p.headImg = r.a("head_img");
        u.serviceStatus = "1";
        return Xml.ok().a("fws_id", p.id);
    }

    /** Stores the trailing image bytes; img is its URL, img_back the key the app sends back. */
    static Xml upload(Req r, String prefix) {
        r.user();
        if (r.image == null || r.image.length == 0) throw new ApiError(-1, "请选择图片");
        String key = prefix + r.store().nextId() + ".jpg";
        r.store().uploads.put(key, r.image);
        return Xml.ok().a("img", r.url("img/" + key)).a("img_back", key);
    }

    /** The caller's provider profile on the root (empty for an account that is not a provider). */
    static Xml myInfo(Req r) {
        User u = r.userOrNull();
        Provider p = u == null ? null : st(r).providerOf(u);
        if (p == null) return Xml.ok();
        Store st = r.store();
        Xml x = Xml.ok().a("id", p.id).a("name", p.name).a("tel", p.tel).a("sex", p.sex).a("level", p.level)
                .a("finishnum", finished(r, p)).a("provice", regionName(st, p.provinceId)).a("proviceid", p.provinceId)
                .a("city", regionName(st, p.cityId)).a("cityid", p.cityId).a("county", regionName(st, p.countyId))
                .a("countyid", p.countyId).a("shanchang", p.shanchang).a("real_status", p.realStatus)
                .a("assure_status", p.assureStatus).a("weixiu", flag(p.repair)).a("baoyang", flag(p.maintain))
                .a("tuoche", flag(p.tow)).a("longitude", p.longitude).a("latitude", p.latitude).a("address", p.address);
        return x.add("head_img", r.url("img/" + p.headImg)).add("img", p.headImg);
    }

    /** Real-name data with the three uploaded photos; it goes into review (status 2). */
    static Xml realNameSubmit(Req r) {
        Provider p = me(r);
        if ("3".equals(p.realStatus)) throw new ApiError(-1, "已通过实名认证");
        if ("2".equals(p.realStatus)) throw new ApiError(-1, "实名认证正在审核中");
        if (r.a("name").isEmpty()) throw new ApiError(-1, "请输入您的真实姓名");
        if (!r.a("zhengjian_id").matches("\\d{15}|\\d{17}[\\dXx]")) throw new ApiError(-1, "身份证号码有误，请确认是否正确");
        for (String img : new String[]{r.a("zheng_img"), r.a("fan_img"), r.a("shouchi_img")}) {
            if (!r.store().uploads.containsKey(img)) throw new ApiError(-1, "请上传身份证照片");
        }
        p.realName = r.a("name");
        p.idNo = r.a("zhengjian_id").toUpperCase(Locale.ROOT);
        p.imgFront = r.a("zheng_img");
        p.imgBack = r.a("fan_img");
        p.imgHand = r.a("shouchi_img");
        p.realStatus = "2";
        p.realBh = "";
        return Xml.ok();
    }

    static Xml realNameInfo(Req r) {
        Provider p = me(r);
        Xml x = Xml.ok();
        x.add("shimin").a("status", p.realStatus).a("name", p.realName).a("zhengjian_id", p.idNo)
                .add("img_sfz_z", imgUrl(r, p.imgFront)).add("img_sfz_b", imgUrl(r, p.imgBack)).add("img_sfz_s", imgUrl(r, p.imgHand))
                .add("img_sfz_zback", p.imgFront).add("img_sfz_bback", p.imgBack).add("img_sfz_sback", p.imgHand)
                .add("bh", p.realBh);
        return x;
    }

    static Xml assureInfo(Req r) {
        Provider p = me(r);
        Xml x = Xml.ok();
        x.add("assure").a("status", p.assureStatus).a("date_req", p.assureReq).a("date_pass", p.assurePass)
                .add("bh").a("date_turn", p.assureTurn).text(p.assureBh);
        return x;
    }

    /** type 1 applies for the guarantee (review, status 2); type 2 withdraws an application or a rejected one (status 1). */
    static Xml assureSubmit(Req r) {
        Provider p = me(r);
        if ("1".equals(r.a("type"))) {
            if ("2".equals(p.assureStatus)) throw new ApiError(-1, "担保认证正在审核中");
            if ("3".equals(p.assureStatus)) throw new ApiError(-1, "已通过担保认证");
            p.assureStatus = "2";
            p.assureReq = Store.time(0);
            p.assurePass = "";
            p.assureTurn = "";
            p.assureBh = "";
        } else if ("2".equals(r.a("type"))) {
            if ("1".equals(p.assureStatus)) throw new ApiError(-1, "尚未申请担保认证");
            p.assureStatus = "1";
            p.assureReq = "";
            p.assurePass = "";
            p.assureTurn = "";
            p.assureBh = "";
        } else {
            throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok();
    }

    /** The provider's orders of a tab: 0 all, 1 requests (1-3), 2 unfinished (4), 3 finished (5-6), 4 closed (7-8). */
    static Xml providerOrders(Req r) {
        Provider p = me(r);
        User u = r.user();
        int tab = r.i("status", 0);
        String key = r.a("search_key");
        List<HelpOrder> list = new ArrayList<>();
        for (HelpOrder o : newestFirst(st(r).orders)) {
            if (!visibleTo(o, p)) continue;
            int s = providerStatus(o, p);
            if (tab == 1 && s > 3 || tab == 2 && s != 4 || tab == 3 && s != 5 && s != 6 || tab == 4 && s < 7) continue;
            if (!key.isEmpty() && !(o.no + o.carinfo + o.gzdes + o.address).contains(key)) continue;
            list.add(o);
        }
        Xml x = Xml.ok();
        for (HelpOrder o : r.page(list)) {
            User asker = r.store().users.get(o.userId);
            x.add("order").a("id", o.id).a("order_id", o.no).a("status", providerStatus(o, p)).a("date", o.date)
                    .a("jdnum", o.offers.size()).a("carinfo", o.carinfo).a("fw_type", o.fwType).a("gzdes", o.gzdes)
                    .a("address", o.address).a("help_name", asker.name).a("help_tel", asker.tel)
                    .a("help_imid", "u" + asker.id).a("fws_id", p.id).a("pay_type", payType(o))
                    .a("price", Store.money(offerPrice(o, p)));
        }
        return x;
    }

    /**
     * op 1 takes the order at a price: a direct request starts at once, an open one becomes an
     * offer the user chooses on the order page. op 2 declines with a provider reason (a declined
     * direct request closes). op 3 completes the order in progress. type must be the status the
     * provider saw.
     */
    static Xml providerOrderOp(Req r) {
        Provider p = me(r);
        HelpOrder o = st(r).order(r.a("order_id"));
        if (o == null || !visibleTo(o, p)) throw new ApiError(-1, "订单不存在");
        int s = providerStatus(o, p);
        if (r.i("type", s) != s) throw new ApiError(-1, "订单状态已变化，请刷新后重试");
        switch (r.a("op")) {
            case "1": {
                if (s == 3) throw new ApiError(-1, "您已接单，请等待用户确认");
                if (s > 3) throw new ApiError(-1, "订单当前状态不能接单");
                BigDecimal price = price(r.a("price"), BigDecimal.ZERO);
                if (s == 2) {
                    o.providerId = p.id;
                    o.price = price;
                    o.state = ACTIVE;
                } else {
                    o.offers.put(p.id, price);
                }
                break;
            }
            case "2":
                if (s > 3) throw new ApiError(-1, "订单当前状态不能拒绝");
                String why = reason(st(r).providerReasons, r.a("cancel_id"));
                o.offers.remove(p.id);
                o.refused.put(p.id, why);
                if (o.directTo.equals(p.id)) {
                    o.state = CLOSED;
                    o.cancelReason = "服务商拒绝：" + why;
                }
                break;
            case "3":
                if (s != 4) throw new ApiError(-1, "订单当前状态不能完成");
                o.state = DONE;
                break;
            default:
                throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok().a("status", providerStatus(o, p));
    }

    /** The provider changes the price of an unpaid order in progress. */
    static Xml changePrice(Req r) {
        Provider p = me(r);
        HelpOrder o = st(r).order(r.a("order_id"));
        if (o == null || !visibleTo(o, p)) throw new ApiError(-1, "订单不存在");
        if (providerStatus(o, p) != 4) throw new ApiError(-1, "订单当前状态不能改价");
        if (o.paid) throw new ApiError(-1, "订单已支付，不能修改价格");
        o.price = price(r.a("price"), new BigDecimal("0.01"));
        return Xml.ok().a("price", Store.money(o.price));
    }

    // ================= pages =================

    static String knowsPage(Req r) {
        for (Knowledge k : r.store().knowledge) {
            if (k.id.equals(r.a("id"))) {
                return Pages.html(k.title, "<p>" + Pages.esc(k.date) + "</p><img src=\"" + Pages.esc(r.url("img/know/" + k.id + ".png"))
                        + "\"><p>" + Pages.esc(k.content) + "</p>");
            }
        }
        throw new ApiError(-1, "内容不存在");
    }

    static String assurePage(Req r) {
        User u = r.userOrNull();
        Provider p = u == null ? null : st(r).providerOf(u);
        String status = p == null ? "" : "<p>当前状态：" + new String[]{"未担保", "审核中", "已担保", "已驳回"}[Integer.parseInt(p.assureStatus) - 1] + "</p>";
        return Pages.html("担保认证", "<p>担保认证的服务商由平台为其服务质量提供担保，用户求助时优先展示。</p>"
                + "<p>申请后平台将在三个工作日内完成审核，审核期间可撤回申请。</p>" + status);
    }

    static final String[] USER_STATUS = {"", "待接单", "进行中", "待评价", "已评价", "已关闭"};
    static final String[] PROVIDER_STATUS = {"", "一键求助", "直接求助", "待用户确认", "进行中", "待评价", "已评价", "已关闭", "已关闭"};

    /**
     * The order page of its provider or of its user. The user's page lists the offers of an open
     * request; its "选择" link (choose=provider id) gives the order to that provider at the offered
     * price.
     */
    static String orderPage(Req r, boolean provider) {
        User u = r.userOrNull();
        if (u == null) throw new ApiError(-2, "请先登录");
        State st = st(r);
        HelpOrder o = st.order(r.a("order_id"));
        Provider p = provider ? st.providerOf(u) : null;
        if (o == null || (provider ? p == null || !visibleTo(o, p) : !o.userId.equals(u.id))) throw new ApiError(-1, "订单不存在");
        if (!provider && !r.a("choose").isEmpty()) choose(st, o, r.a("choose"));
        User asker = r.store().users.get(o.userId);
        StringBuilder b = new StringBuilder();
        b.append("<p>订单号：").append(Pages.esc(o.no)).append("</p><p>状态：")
                .append(provider ? PROVIDER_STATUS[providerStatus(o, p)] : USER_STATUS[o.state]).append("</p>");
        b.append("<p>服务类型：").append(kindName(o.fwType)).append("</p><p>车辆信息：").append(Pages.esc(o.carinfo))
                .append("</p><p>需求说明：").append(Pages.esc(o.gzdes)).append("</p><p>地址：").append(Pages.esc(o.address))
                .append("</p><p>求助时间：").append(Pages.esc(o.date)).append("</p>");
        if (provider) {
            b.append("<p>求助人：").append(Pages.esc(asker.name)).append(" ").append(Pages.esc(asker.tel)).append("</p>");
        } else {
            Provider f = st.provider(o.providerId.isEmpty() ? o.directTo : o.providerId);
            if (f != null) b.append("<p>服务商：").append(Pages.esc(f.name)).append(" ").append(Pages.esc(f.tel)).append("</p>");
            if (o.state == OPEN && !o.offers.isEmpty()) {
                b.append("<ul>");
                for (Map.Entry<String, BigDecimal> e : o.offers.entrySet()) {
                    Provider f2 = st.provider(e.getKey());
                    b.append("<li>").append(Pages.esc(f2.name)).append(" 报价￥").append(Store.money(e.getValue()))
                            .append(" <a href=\"yh_user_reqhelp_orderinfo_1_0.html?sid=").append(Pages.esc(r.a("sid")))
                            .append("&amp;c_s=").append(Pages.esc(r.a("c_s"))).append("&amp;order_id=").append(Pages.esc(o.id))
                            .append("&amp;choose=").append(Pages.esc(f2.id)).append("\">选择</a></li>");
                }
                b.append("</ul>");
            }
        }
        if (o.state != OPEN) {
            b.append("<p>服务价格：￥").append(Store.money(o.price)).append(o.paid ? "（已支付）" : "").append("</p>");
        }
        if (!o.cancelReason.isEmpty()) b.append("<p>关闭原因：").append(Pages.esc(o.cancelReason)).append("</p>");
        return Pages.html("订单详情", b.toString());
    }

    /** The user gives an open request to one of its offers. */
    static void choose(State st, HelpOrder o, String providerId) {
        if (o.state != OPEN || !o.offers.containsKey(providerId)) throw new ApiError(-1, "该报价已失效");
        o.providerId = providerId;
        o.price = o.offers.get(providerId);
        o.offers.clear();
        o.state = ACTIVE;
    }

    // ================= helpers =================

    /** {province id, city id, county id} of a county of the region lists, or null. */
    static String[] area(Store st, String countyId) {
        for (Province p : st.provinces) {
            for (City c : p.cities) {
                for (Named q : c.counties) if (q.id.equals(countyId)) return new String[]{p.id, c.id, q.id};
            }
        }
        return null;
    }

    static String regionName(Store st, String id) {
        Named n = st.region(id);
        return n == null ? "" : n.name;
    }

    static int finished(Req r, Provider p) {
        int n = 0;
        for (HelpOrder o : st(r).orders) if (p.id.equals(o.providerId) && (o.state == DONE || o.state == RATED)) n++;
        return n;
    }

    static String rating(Provider p) {
        if (p.reviews.isEmpty()) return "";
        double sum = 0;
        for (Review v : p.reviews) sum += v.star;
        return String.format(Locale.US, "%.1f", sum / p.reviews.size());
    }

    /** "1" paid, "2" waiting for payment, "" nothing to pay. */
    static String payType(HelpOrder o) {
        if (o.paid) return "1";
        return o.state == ACTIVE && o.price.signum() > 0 ? "2" : "";
    }

    static BigDecimal offerPrice(HelpOrder o, Provider p) {
        BigDecimal offer = o.offers.get(p.id);
        return offer != null ? offer : o.price;
    }

    static BigDecimal price(String s, BigDecimal min) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            if (v.compareTo(min) >= 0 && v.scale() <= 2) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(-1, "请输入正确的服务价格");
    }

    static String reason(List<String[]> reasons, String id) {
        for (String[] v : reasons) if (v[0].equals(id)) return v[1];
        throw new ApiError(-1, "请选择取消原因");
    }

    static String kindName(String kind) {
        return KIND_MAINTAIN.equals(kind) ? "保养" : KIND_REPAIR.equals(kind) ? "维修" : KIND_TOW.equals(kind) ? "拖车" : "";
    }

    static String imgUrl(Req r, String key) {
        return key.isEmpty() ? "" : r.url("img/" + key);
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static List<HelpOrder> newestFirst(List<HelpOrder> orders) {
        List<HelpOrder> l = new ArrayList<>(orders);
        Collections.reverse(l);
        return l;
    }

    static Double number(String s) {
        try {
            double d = Double.parseDouble(s);
            return d == 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km, the formula AMapUtils uses. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a1 = Math.toRadians(lat1), a2 = Math.toRadians(lat2);
        double dLat = a2 - a1, dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.00079 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
