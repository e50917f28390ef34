/*
 * Backend stand-in (test support, not part of the app): shop handlers of the stand-in server -
 * adding to the cart, addresses, vouchers usable for an order, red-packet/points account, order
 * creation (prices from the store, stock lowered), wallet balance, payment (wallet pays at once,
 * Alipay/WeChat get what the client hands to the payment SDK), payment notice, order lists,
 * detail, stock re-check, comments and order counts.
 * Order states: 4 unpaid, 2 paid/awaiting delivery, 3 shipped, 5 received (to comment), 6 closed.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Address;
import backend.Store.CartItem;
import backend.Store.Comment;
import backend.Store.Good;
import backend.Store.GroupBuy;
import backend.Store.Order;
import backend.Store.OrderItem;
import backend.Store.User;
import backend.Store.Voucher;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Registers and implements the cart, address, order and payment paths. */
final class ShopApi {

    /** pay_type values of yh_user_shop_order_pudian: 1 Alipay, 2 WeChat, 3 wallet balance. */
    static final String PAY_ALIPAY = "1", PAY_WECHAT = "2", PAY_WALLET = "3";

    private ShopApi() {
    }

    static void register(BackendServer s) {
        s.handle("yh_user_shop_cart_submit_1_0.do", ShopApi::cartSubmit);
        s.handle("yh_user_addr_list_1_0.do", ShopApi::addressList);
        s.handle("yh_user_addr_op_1_0.do", ShopApi::addressOp);
        s.handle("yh_user_addr_edit_1_0.do", ShopApi::addressEdit);
        s.handle("order_vouchers_list_1_0.do", ShopApi::orderVouchers);
        s.handle("get_account_1_0.do", ShopApi::account);
        s.handle("yh_user_shop_order_gen_1_0.do", ShopApi::orderGen);
        s.handle("yh_qianbao_balance_1_0.do", ShopApi::balance);
        s.handle("yh_user_shop_order_pudian_1_0.do", ShopApi::pay);
        s.handle("yh_user_shop_order_buynotice_1_0.do", ShopApi::buyNotice);
        s.handle("yh_user_shop_order_list_1_0.do", ShopApi::orderList);
        s.handle("yh_user_shop_order_gkc_1_0.do", ShopApi::orderStock);
        s.handle("yh_user_shop_custom_orderinfo_1_0.do", ShopApi::orderInfo);
        s.handle("yh_user_shop_order_commentsubmit_1_0.do", ShopApi::comment);
        s.handle("yh_order_getlistsum_1_0.do", ShopApi::orderCounts);
    }

    /** Adds {@code <goods id sum>} to the cart (merging with the same goods); stock and shelf are checked. */
    static Xml cartSubmit(Req r) {
        User u = r.user();
        Element e = r.el("goods");
        if (e == null) throw new ApiError(-1, "请选择商品");
        Good g = CatalogApi.good(r, e.getAttribute("id"));
        int sum = parse(e.getAttribute("sum"));
        if (sum <= 0) throw new ApiError(-1, "购买数量不正确");
        if (g.status != 1) throw new ApiError(-1, "商品“" + g.name + "”已下架");
        CartItem item = null;
        for (CartItem c : u.cart) if (c.goodsId.equals(g.id)) item = c;
        int total = sum + (item == null ? 0 : item.sum);
        if (total > g.stock) throw new ApiError(-1, "商品“" + g.name + "”库存不足，仅剩" + g.stock + "件");
        if (item == null) {
            item = new CartItem();
            item.id = r.store().nextId();
            item.goodsId = g.id;
            u.cart.add(item);
        }
        item.sum = total;
        item.shopId = g.shopId;
        item.modelId = r.a("model_id");
        return Xml.ok().a("all_goods", u.cart.size());
    }

    /** addr(id province_name city_name county_name name tel is_default) with the street as text; default first. */
    static Xml addressList(Req r) {
        User u = r.user();
        Xml x = Xml.ok();
        List<Address> list = new ArrayList<>(u.addresses);
        list.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
        for (Address a : list) {
            x.add("addr").a("id", a.id).a("province_name", a.province).a("city_name", a.city).a("county_name", a.county)
                    .a("name", a.name).a("tel", a.tel).a("is_default", a.isDefault ? 1 : 0).text(a.text);
        }
        return x;
    }

    /** op 1 makes addr_id the default, op 2 deletes it. */
    static Xml addressOp(Req r) {
        User u = r.user();
        Address a = null;
        for (Address o : u.addresses) if (o.id.equals(r.a("addr_id"))) a = o;
        if (a == null) throw new ApiError(-1, "地址不存在");
        if ("1".equals(r.a("op"))) {
            for (Address o : u.addresses) o.isDefault = o == a;
        } else if ("2".equals(r.a("op"))) {
            u.addresses.remove(a);
            if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
        } else {
            throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok();
    }

    /** {@code <addr id name tel province_name city_name county_name>street</addr>}: adds when id is empty, else updates. */
    static Xml addressEdit(Req r) {
        User u = r.user();
        Element e = r.el("addr");
        if (e == null) throw new ApiError(-1, "请填写收货地址");
        String text = e.getTextContent().trim();
        if (e.getAttribute("name").trim().isEmpty()) throw new ApiError(-1, "请填写收货人");
        if (!e.getAttribute("tel").trim().matches("[0-9-]{7,}")) throw new ApiError(-1, "请填写正确的联系电话");
        if (e.getAttribute("county_name").trim().isEmpty() || text.isEmpty()) throw new ApiError(-1, "请填写完整的收货地址");
        Address a = null;
        String id = e.getAttribute("id").trim();
        if (id.isEmpty()) {
            a = new Address();
            a.id = r.store().nextId();
            a.isDefault = u.addresses.isEmpty();
            u.addresses.add(a);
        } else {
            for (Address o : u.addresses) if (o.id.equals(id)) a = o;
            if (a == null) throw new ApiError(-1, "地址不存在");
        }
        a.name = e.getAttribute("name").trim();
        a.tel = e.getAttribute("tel").trim();
        a.province = e.getAttribute("province_name").trim();
        a.city = e.getAttribute("city_name").trim();
        a.county = e.getAttribute("county_name").trim();
        a.text = text;
        return Xml.ok().a("addr_id", a.id);
    }

    /** The user's unused, current vouchers whose goods and minimum amount the goodslist meets. */
    static Xml orderVouchers(Req r) {
        User u = r.user();
        String now = Store.time(0);
        Xml x = Xml.ok();
        for (Voucher v : u.vouchers) {
            if (v.status != 0 || now.compareTo(v.sDate) < 0 || now.compareTo(v.eDate) > 0) continue;
            BigDecimal amount = BigDecimal.ZERO;
            boolean any = false;
            for (Element e : r.els("goods")) {
                Good g = r.store().goods.get(e.getAttribute("id"));
                if (g == null) continue;
                boolean hit = v.limitGoodsType == 0
                        || v.limitGoodsType == 1 && (v.limitGoodsId.equals(g.class1) || v.limitGoodsId.equals(g.class2))
                        || v.limitGoodsType == 2 && v.limitGoodsId.equals(g.id);
                if (!hit) continue;
                any = true;
                amount = amount.add(g.price().multiply(BigDecimal.valueOf(parse(e.getAttribute("sum")))));
            }
            if (!any || amount.compareTo(v.limitMoney) < 0) continue;
            x.add(voucherElement(v));
        }
        return x;
    }

    static Xml voucherElement(Voucher v) {
        return new Xml("vouchers").a("id", v.id).a("type", 1).a("status", v.status).a("limit", Store.money(v.limit))
                .a("s_date", v.sDate).a("e_date", v.eDate).a("limit_money", Store.money(v.limitMoney))
                .a("limit_goods_type", v.limitGoodsType).a("limit_goods", v.limitGoods).a("limit_goods_id", v.limitGoodsId)
                .a("vouchers_type", v.vouchersType).a("limit_sum", 1).a("issued_id", v.issuedId).a("name", v.name)
                .a("useWay", 0).a("limit_area", "");
    }

    /** Red packets (balance) and points (balance_jf) of the user in {@code <account>}. */
    static Xml account(Req r) {
        User u = r.user();
        Xml x = Xml.ok();
        x.add("account").a("balance", Store.money(u.hb)).a("ktx", Store.money(u.hb)).a("crje", Store.money(u.hb))
                .a("txje", "0.00").a("balance_jf", Store.points(u.jf)).a("crje_jf", Store.points(u.jf));
        return x;
    }

    /**
     * Creates an unpaid order from {@code <order type model_id groupid><addr/><goodslist><goods id sum><bk/>}.
     * Prices come from the store (group-buy price with groupid); shelf, stock, minimum, purchase limit and
     * points are checked (-1); too few red packets answers 501. Stock is lowered, the goods leave the cart.
     */
    static Xml orderGen(Req r) {
        Store st = r.store();
        User u = r.user();
        Element orderEl = r.el("order"), addrEl = r.el("addr");
        if (addrEl == null || addrEl.getAttribute("name").trim().isEmpty()) throw new ApiError(-1, "请选择收货地址");
        List<Element> lines = r.els("goods");
        if (lines.isEmpty()) throw new ApiError(-1, "请选择商品");
        String groupId = orderEl == null ? "" : orderEl.getAttribute("groupid").trim();
        GroupBuy tg = groupId.isEmpty() ? null : st.groupBuy(groupId);
        if (!groupId.isEmpty() && (tg == null || tg.status() != 0)) throw new ApiError(-1, "团购活动已结束");
        Order o = new Order();
        Map<String, Integer> wanted = new HashMap<>();
        for (Element e : lines) {
            Good g = CatalogApi.good(r, e.getAttribute("id"));
            int sum = parse(e.getAttribute("sum"));
            int want = sum + wanted.getOrDefault(g.id, 0);
            wanted.put(g.id, want);
            if (g.status != 1) throw new ApiError(-1, "商品“" + g.name + "”已下架");
            if (sum <= 0 || want < g.qiding) throw new ApiError(-1, "商品“" + g.name + "”购买数量不正确");
            if (want > g.stock) throw new ApiError(-1, "商品“" + g.name + "”库存不足，仅剩" + g.stock + "件");
            boolean asGroup = tg != null && tg.goodsId.equals(g.id);
            int limit = asGroup ? tg.xg : g.tejia() ? g.xg : 0;
            int bought = CatalogApi.bought(st, u, g.id);
            if (limit > 0 && bought + want > limit) throw new ApiError(-1, "商品“" + g.name + "”每人限购" + limit + "件，您已购买" + bought + "件");
            OrderItem i = new OrderItem();
            i.goodsId = g.id;
            i.name = g.name;
            i.code = g.code;
            i.brand = g.brand;
            i.shopId = g.shopId;
            i.price = asGroup ? tg.price : g.price();
            i.oriPrice = g.money;
            i.hb = g.hb;
            i.jf = g.jf;
            i.sum = sum;
            Element bk = first(e, "bk");
            i.note = bk == null ? "" : bk.getTextContent().trim();
            o.items.add(i);
            o.money = o.money.add(i.price.multiply(BigDecimal.valueOf(sum)));
            o.hb = o.hb.add(i.hb.multiply(BigDecimal.valueOf(sum)));
            o.jf = o.jf.add(i.jf.multiply(BigDecimal.valueOf(sum)));
        }
        if (u.hb.compareTo(o.hb) < 0) {
            throw new ApiError(501, "您的红包余额不足，本单需要" + Store.money(o.hb) + "个红包，当前仅有" + Store.money(u.hb) + "个，是否去兑换红包？");
        }
        if (u.jf.compareTo(o.jf) < 0) throw new ApiError(-1, "积分不足，本单需要" + Store.points(o.jf) + "积分");
        o.id = st.nextId();
        o.no = Store.stamp() + o.id;
        o.userId = u.id;
        o.date = Store.stamp();
        o.modelId = orderEl == null ? "" : orderEl.getAttribute("model_id");
        o.groupBuyId = tg == null ? "" : tg.id;
        o.addr.name = addrEl.getAttribute("name");
        o.addr.tel = addrEl.getAttribute("tel");
        o.addr.province = addrEl.getAttribute("province_name");
        o.addr.city = addrEl.getAttribute("city_name");
        o.addr.county = addrEl.getAttribute("county_name");
        o.addr.text = addrEl.getTextContent().trim();
        Store.Shop shop = st.shops.get(o.items.get(0).shopId);
        o.psTel = shop == null ? "" : shop.tel;
        for (OrderItem i : o.items) {
            st.goods.get(i.goodsId).stock -= i.sum;
            u.cart.removeIf(c -> c.goodsId.equals(i.goodsId));
        }
        if (tg != null) tg.nowSum++;
        st.orders.add(o);
        Xml x = Xml.ok().a("order_id", o.no).a("totalprice", Store.money(o.money));
        x.add("order").a("id", o.id).a("order_id", o.no).a("totalmoney_price", Store.money(o.money))
                .a("totalhb_price", Store.money(o.hb)).a("totaljf_price", Store.points(o.jf))
                .a("zhifu_id", o.no).a("pay_price", Store.money(o.money));
        return x;
    }

    /** Wallet balance in balance_sum and the pay-password hash in {@code <mm>} ("" when unset). */
    static Xml balance(Req r) {
        User u = r.user();
        return Xml.ok().a("balance_sum", Store.money(u.wallet)).add("mm", u.payPwd);
    }

    /**
     * Pays an unpaid order. Nothing left to pay in money, or pay_type 3 (wallet): the order is paid now
     * (balance, red packets, points lowered) and totalprice is 0.00. pay_type 1/2: the order stays unpaid;
     * the reply carries order_id (order number), totalprice, preId (WeChat prepay id) and, as text, the
     * Alipay order string - what shop.OrderPayProtocol reads for the payment SDK.
     */
    static Xml pay(Req r) {
        User u = r.user();
        Order o = unpaid(r, u);
        String type = r.a("pay_type");
        if (!r.a("totalprice").isEmpty() && Store.dec(r.a("totalprice")).compareTo(o.money) != 0) {
            throw new ApiError(-1, "订单金额有误，请刷新后重试");
        }
        Xml x = Xml.ok().a("order_id", o.no);
        if (o.money.signum() == 0 || PAY_WALLET.equals(type)) {
            if (u.wallet.compareTo(o.money) < 0) throw new ApiError(-1, "钱包余额不足");
            settle(r.store(), u, o);
            u.wallet = u.wallet.subtract(o.money);
            o.payType = o.money.signum() == 0 ? "" : PAY_WALLET;
            return x.a("totalprice", "0.00").a("preId", "").a("paid", 1);
        }
        if (PAY_ALIPAY.equals(type)) {
            o.payType = type;
            return x.a("totalprice", Store.money(o.money)).a("preId", "").a("paid", 0)
                    .text("out_trade_no=" + o.no + "&subject=万业商城订单" + o.no + "&total_amount=" + Store.money(o.money));
        }
        if (PAY_WECHAT.equals(type)) {
            o.payType = type;
            o.preId = "wx" + r.store().randomHex(14);
            return x.a("totalprice", Store.money(o.money)).a("preId", o.preId).a("paid", 0);
        }
        throw new ApiError(-1, "不支持的支付方式");
    }

    /**
     * Payment notice after the payment SDK reported success (op 1): an unpaid order whose payment was
     * started with this pay_type becomes paid. Answers the order as OrderStatusProtocol reads it.
     */
    static Xml buyNotice(Req r) {
        User u = r.user();
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        if ("1".equals(r.a("op")) && o.status == 4) {
            if (o.payType.isEmpty() || !o.payType.equals(r.a("pay_type"))) throw new ApiError(-1, "订单尚未发起该方式的支付");
            if (!r.a("totalprice").isEmpty() && Store.dec(r.a("totalprice")).compareTo(o.money) != 0) {
                throw new ApiError(-1, "支付金额与订单不符");
            }
            settle(r.store(), u, o);
        }
        Xml x = Xml.ok();
        Xml oe = x.add("order").a("id", o.id).a("order_id", o.no).a("status", o.status).a("overdue", overdue(o))
                .a("revc_status", o.atstatus).a("com_status", commented(o) ? 1 : 0).a("date", o.date)
                .a("all_goods", o.count()).a("total_price", Store.money(o.money)).a("deliver_time", deliver(r, o));
        for (OrderItem i : o.items) {
            oe.add("good").a("id", i.goodsId).a("name", i.name).a("code", i.code).a("brand", i.brand)
                    .a("ori_price", Store.money(i.oriPrice)).a("now_price", Store.money(i.price)).a("buy_sum", i.sum)
                    .add("img", r.url("img/goods/" + i.goodsId + ".png"));
        }
        return x;
    }

    /** Orders of the user with status (0 = all), search_key (order number or goods name), newest first, paged. */
    static Xml orderList(Req r) {
        User u = r.user();
        int status = r.i("status", 0);
        String key = r.a("search_key");
        List<Order> list = new ArrayList<>();
        for (Order o : r.store().orders) {
            if (!o.userId.equals(u.id) || status != 0 && o.status != status) continue;
            if (!key.isEmpty() && !o.no.contains(key) && !names(o).contains(key)) continue;
            list.add(0, o);
        }
        Xml x = Xml.ok();
        for (Order o : r.page(list)) {
            Xml oe = orderElement(r, o).a("overdue", overdue(o)).a("pay_price", Store.money(o.money))
                    .a("is_tg", o.groupBuyId.isEmpty() ? 0 : 1)
                    .a("tuangou_state", o.groupBuyId.isEmpty() ? "" : r.store().groupBuy(o.groupBuyId).status());
            x.add(oe);
            for (OrderItem i : o.items) {
                oe.add("good").a("id", i.goodsId).a("name", i.name).a("money_price", Store.money(i.price))
                        .a("oldmoney_price", Store.money(i.oriPrice)).a("now_price", Store.money(i.price))
                        .a("buy_price", Store.money(i.price)).a("buy_sum", i.sum).a("is_com", i.commented ? 1 : 0)
                        .add("img", r.url("img/goods/" + i.goodsId + ".png"));
            }
        }
        return x;
    }

    /** Current shelf state and stock of the order's goods (stock includes what this unpaid order holds). */
    static Xml orderStock(Req r) {
        User u = r.user();
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        Xml x = Xml.ok();
        Xml oe = x.add("order").a("id", o.id).a("order_id", o.no);
        for (OrderItem i : o.items) {
            Good g = r.store().goods.get(i.goodsId);
            oe.add("good").a("id", g.id).a("status", g.status).a("name", g.name).a("buy_sum", i.sum)
                    .a("s_ldate", g.tejia() ? g.tjFrom : "").a("e_ldate", g.tejia() ? g.tjTo : "").a("s_lsum", g.xg)
                    .a("s_lsum_buy", CatalogApi.bought(r.store(), u, g.id)).a("inventory_sum", g.stock + (o.status == 4 ? i.sum : 0));
        }
        return x;
    }

    /** Order detail as OrderDetailProtocol reads it, plus the delivery address. */
    static Xml orderInfo(Req r) {
        User u = r.user();
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        Xml x = Xml.ok();
        Xml oe = orderElement(r, o).a("total_price", Store.money(o.money)).a("deliver_time", deliver(r, o));
        x.add(oe);
        for (OrderItem i : o.items) {
            oe.add("good").a("id", i.goodsId).a("name", i.name).a("code", i.code).a("brand", i.brand)
                    .a("status", r.store().goods.get(i.goodsId).status).a("ori_price", Store.money(i.oriPrice))
                    .a("now_price", Store.money(i.price)).a("buy_price", Store.money(i.price)).a("buy_sum", i.sum)
                    .a("money_price", Store.money(i.price)).a("hb_price", Store.money(i.hb)).a("jf_price", Store.points(i.jf))
                    .a("shop_id", i.shopId).add("img", r.url("img/goods/" + i.goodsId + ".png"));
        }
        x.add("addr").a("name", o.addr.name).a("tel", o.addr.tel).a("province_name", o.addr.province)
                .a("city_name", o.addr.city).a("county_name", o.addr.county).text(o.addr.text);
        return x;
    }

    /** A comment on one goods of a received order (status 5): score, text, img_list URLs and an uploaded image. */
    static Xml comment(Req r) {
        Store st = r.store();
        User u = r.user();
        Order o = st.order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        if (o.status != 5) throw new ApiError(-1, "确认收货后才能评价");
        Element ge = r.el("good");
        String goodsId = !r.a("goods_id").isEmpty() ? r.a("goods_id") : ge == null ? "" : ge.getAttribute("id");
        OrderItem item = null;
        for (OrderItem i : o.items) if (i.goodsId.equals(goodsId)) item = i;
        if (item == null) throw new ApiError(-1, "订单中没有该商品");
        if (item.commented) throw new ApiError(-1, "该商品已评价");
        String text = r.text("comment");
        if (text.isEmpty()) throw new ApiError(-1, "请填写评价内容");
        Comment c = new Comment();
        c.id = st.nextId();
        c.userName = u.name.isEmpty() ? u.tel.substring(0, 3) + "****" : u.name;
        c.score = Math.max(1, Math.min(5, Store.dec(r.a("score").isEmpty() ? "5" : r.a("score")).intValue()));
        c.text = text;
        c.date = Store.time(0);
        c.orderId = o.id;
        for (Element img : r.els("img")) if (!img.getTextContent().trim().isEmpty()) c.imgs.add(img.getTextContent().trim());
        if (r.image != null && r.image.length > 0) {
            String key = "comment/" + c.id + ".png";
            st.uploads.put(key, r.image);
            c.imgs.add(r.url("img/" + key));
        }
        st.goods.get(goodsId).comments.add(0, c);
        item.commented = true;
        return Xml.ok();
    }

    /** Counts per order tab: all, dfk unpaid, dfh to deliver, dsh shipped, dpj to comment, tksh refunds. */
    static Xml orderCounts(Req r) {
        User u = r.user();
        int all = 0, dfk = 0, dfh = 0, dsh = 0, dpj = 0;
        for (Order o : r.store().orders) {
            if (!o.userId.equals(u.id)) continue;
            all++;
            if (o.status == 4) dfk++;
            if (o.status == 2) dfh++;
            if (o.status == 3) dsh++;
            if (o.status == 5 && !commented(o)) dpj++;
        }
        // help_* count the user's service (help) orders, which belong to the service area.
        return Xml.ok().a("all", all).a("dfk", dfk).a("dfh", dfh).a("dsh", dsh).a("dpj", dpj).a("tksh", 0)
                .a("help_djd", 0).a("help_wwc", 0).a("help_dpj", 0);
    }

    // ---------------- helpers ----------------

    /** Marks the order paid: red packets and points are taken, sales counted. */
    private static void settle(Store st, User u, Order o) {
        if (u.hb.compareTo(o.hb) < 0) throw new ApiError(-1, "红包余额不足");
        if (u.jf.compareTo(o.jf) < 0) throw new ApiError(-1, "积分余额不足");
        u.hb = u.hb.subtract(o.hb);
        u.jf = u.jf.subtract(o.jf);
        o.status = 2;
        o.atstatus = 0;
        for (OrderItem i : o.items) st.goods.get(i.goodsId).sales += i.sum;
    }

    private static Order unpaid(Req r, User u) {
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        if (o.status != 4) throw new ApiError(-1, "订单已支付或已关闭");
        return o;
    }

    /** The attributes list and detail share. */
    private static Xml orderElement(Req r, Order o) {
        return new Xml("order").a("id", o.id).a("order_id", o.no).a("status", o.status).a("date", o.date)
                .a("all_goods", o.count()).a("zhifu_id", o.no).a("totalmoney_price", Store.money(o.money))
                .a("totalhb_price", Store.money(o.hb)).a("totaljf_price", Store.points(o.jf)).a("ps_tel", o.psTel)
                .a("fk_status", o.status == 2 || o.status == 3 || o.status == 5 ? 1 : 0).a("is_bohui", 0)
                .a("libao_id", "").a("libao_name", "").a("atstatus", o.atstatus);
    }

    /** 2 when an unpaid order is older than a day (expired), else 0. */
    private static int overdue(Order o) {
        if (o.status != 4) return 0;
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(o.date).getTime();
            return age > 24L * 3600 * 1000 ? 2 : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean commented(Order o) {
        for (OrderItem i : o.items) if (!i.commented) return false;
        return true;
    }

    private static String deliver(Req r, Order o) {
        Good g = r.store().goods.get(o.items.get(0).goodsId);
        return g == null ? "" : g.deliver;
    }

    private static String names(Order o) {
        StringBuilder sb = new StringBuilder();
        for (OrderItem i : o.items) sb.append(i.name).append(' ');
        return sb.toString();
    }

    private static Element first(Element parent, String tag) {
        return parent.getElementsByTagName(tag).getLength() == 0 ? null : (Element) parent.getElementsByTagName(tag).item(0);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
