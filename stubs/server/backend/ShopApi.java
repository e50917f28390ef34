/*
 * Backend stand-in (test support, not part of the app): shop handlers of the stand-in server -
 * the cart (add, list, quantity, delete), addresses, vouchers usable for an order, red-packet/points
 * account, order creation (prices from the store, stock lowered), wallet balance, payment
 * (Alipay/WeChat get what the client hands to the payment SDK; the wallet pays through the payment
 * notice after the app checked the pay password), order lists, detail, cancel/delete/confirm
 * receipt, stock re-check, refunds and returns, comments and order counts, and the refund detail
 * page. Photos come from yh_user_shimin_upimage (WalletApi).
 * Order states: 4 unpaid, 2 paid/awaiting delivery, 3 shipped, 5 received (to comment), 6 closed.
 * The order list tabs ask for 0 (all), 4, 2, 3 and 5.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        s.handle("get_account_1_0.do", WalletApi::account);
        s.handle("yh_user_shop_order_gen_1_0.do", ShopApi::orderGen);
        s.handle("yh_qianbao_balance_1_0.do", ShopApi::balance);
        s.handle("yh_user_shop_order_pudian_1_0.do", ShopApi::pay);
        s.handle("yh_user_shop_order_buynotice_1_0.do", ShopApi::buyNotice);
        s.handle("yh_user_shop_order_list_1_0.do", ShopApi::orderList);
        s.handle("yh_user_shop_order_gkc_1_0.do", ShopApi::orderStock);
        s.handle("yh_user_shop_custom_orderinfo_1_0.do", ShopApi::orderInfo);
        s.handle("yh_user_shop_order_commentsubmit_1_0.do", ShopApi::comment);
        s.handle("yh_order_getlistsum_1_0.do", ShopApi::orderCounts);
        s.handle("yh_user_shop_cart_list_1_0.do", ShopApi::cartList);
        s.handle("yh_user_shop_cart_buy_1_0.do", ShopApi::cartQuantity);
        s.handle("yh_user_shop_cart_update_1_0.do", ShopApi::cartDelete);
        s.handle("yh_user_shop_order_qxdes_1_0.do", ShopApi::cancelReasons);
        s.handle("yh_user_shop_order_op_1_0.do", ShopApi::orderOp);
        s.handle("yh_user_shop_order_goodslist_1_0.do", ShopApi::orderGoods);
        s.handle("yh_user_shop_order_th_1_0.do", ShopApi::refundApply);
        s.handle("yh_user_shop_order_thlist_1_0.do", ShopApi::refundList);
        s.handle("yh_user_shop_order_thinfo_1_0.do", ShopApi::refundInfo);
        s.handle("yh_user_shop_order_thop_1_0.do", ShopApi::refundOp);
        s.page("yh_user_shop_order_thinfo_1_0", ShopApi::refundPage);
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
                if (g == null) g = cartGood(r, u, e.getAttribute("id")); // goods from the cart carry the cart entry id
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

    /**
     * Creates an unpaid order from {@code <order type model_id groupid><addr/><goodslist><goods id sum><bk/>}
     * and the remark (bk) and vouchers (vouchers_id) of the request. Prices come from the store (group-buy
     * price with groupid), less the vouchers; shelf, stock, minimum, purchase limit, vouchers and points are
     * checked (-1); too few red packets answers 501. Stock is lowered, the goods leave the cart, the
     * vouchers are used.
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
        Map<Good, Integer> wanted = new HashMap<>();
        for (Element e : lines) {
            Good g = CatalogApi.good(r, e.getAttribute("id"));
            int sum = parse(e.getAttribute("sum"));
            int want = sum + wanted.getOrDefault(g, 0);
            wanted.put(g, want);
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
        o.money = o.money.subtract(WalletApi.discount(r, wanted, o.money));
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
        o.note = r.a("bk");
        List<String> used = Arrays.asList(r.a("vouchers_id").split(","));
        for (Voucher v : u.vouchers) if (used.contains(v.id)) v.status = 4;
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
     * Pays an unpaid order. Nothing left to pay in money: the order is paid now (red packets, points
     * lowered) and totalprice is 0.00. pay_type 1/2: the order stays unpaid; the reply carries order_id
     * (order number), totalprice, preId (WeChat prepay id) and, as text, the Alipay order string - what
     * shop.OrderPayProtocol reads for the payment SDK. The wallet (3) pays only through the payment
     * notice, which OrderPay sends after the pay password was checked.
     */
    static Xml pay(Req r) {
        User u = r.user();
        Order o = unpaid(r, u);
        String type = r.a("pay_type");
        if (!r.a("totalprice").isEmpty() && Store.dec(r.a("totalprice")).compareTo(o.money) != 0) {
            throw new ApiError(-1, "订单金额有误，请刷新后重试");
        }
        Xml x = Xml.ok().a("order_id", o.no);
        if (o.money.signum() == 0) {
            settle(r.store(), u, o);
            return x.a("totalprice", "0.00").a("preId", "").a("paid", 1);
        }
        if (PAY_WALLET.equals(type)) throw new ApiError(-1, "余额支付请输入支付密码");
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
     * Payment notice (op 1). pay_type 3: OrderPay checked the pay password against the {@code <mm>} hash,
     * so the wallet pays - the balance is lowered and the order paid. pay_type 1/2 (after the payment SDK
     * reported success): an unpaid order whose payment was started with this pay_type becomes paid.
     * Answers the order as OrderStatusProtocol reads it.
     */
    static Xml buyNotice(Req r) {
        User u = r.user();
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        if ("1".equals(r.a("op")) && o.status == 4) {
            boolean wallet = PAY_WALLET.equals(r.a("pay_type"));
            if (!wallet && (o.payType.isEmpty() || !o.payType.equals(r.a("pay_type")))) throw new ApiError(-1, "订单尚未发起该方式的支付");
            if (!r.a("totalprice").isEmpty() && Store.dec(r.a("totalprice")).compareTo(o.money) != 0) {
                throw new ApiError(-1, "支付金额与订单不符");
            }
            if (wallet && u.wallet.compareTo(o.money) < 0) throw new ApiError(-1, "钱包余额不足");
            settle(r.store(), u, o);
            if (wallet) {
                u.wallet = u.wallet.subtract(o.money);
                o.payType = PAY_WALLET;
            }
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
        Set<String> deleted = r.server.state(ShopState.class).deletedOrders;
        for (Order o : r.store().orders) {
            if (!o.userId.equals(u.id) || status != 0 && o.status != status || deleted.contains(o.id)) continue;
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

    /**
     * A comment on one goods of a received order (status 5): text, img_list (uploaded paths or URLs) and an
     * uploaded image. The stars shown with the goods are the mean of the three ratings shsd, spzl, xjb on
     * {@code <good>}; those and the score (1 good, 0 medium, -1 bad) are kept in ShopState.ratings.
     */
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
        int[] rating = {r.i("score", 1), stars(ge, "shsd"), stars(ge, "spzl"), stars(ge, "xjb")};
        c.score = Math.round((rating[1] + rating[2] + rating[3]) / 3f);
        c.text = text;
        c.date = Store.time(0);
        c.orderId = o.id;
        for (Element img : r.els("img")) if (!img.getTextContent().trim().isEmpty()) c.imgs.add(imageUrl(r, img.getTextContent().trim()));
        if (r.image != null && r.image.length > 0) {
            String key = "comment/" + c.id + ".png";
            st.uploads.put(key, r.image);
            c.imgs.add(r.url("img/" + key));
        }
        st.goods.get(goodsId).comments.add(0, c);
        r.server.state(ShopState.class).ratings.put(c.id, rating);
        item.commented = true;
        return Xml.ok();
    }

    /**
     * Counts per order tab: all, dfk unpaid, dfh to deliver, dsh shipped, dpj to comment, tksh refunds;
     * help_djd, help_wwc, help_dpj the user's help orders waiting, in progress and to rate.
     */
    static Xml orderCounts(Req r) {
        User u = r.user();
        ShopState shop = r.server.state(ShopState.class);
        int all = 0, dfk = 0, dfh = 0, dsh = 0, dpj = 0, tksh = 0;
        for (ShopState.Refund f : shop.refunds) if (f.userId.equals(u.id) && !f.deleted && f.thStatus != 8 && f.thStatus != 9) tksh++;
        for (Order o : r.store().orders) {
            if (!o.userId.equals(u.id) || shop.deletedOrders.contains(o.id)) continue;
            all++;
            if (o.status == 4) dfk++;
            if (o.status == 2) dfh++;
            if (o.status == 3) dsh++;
            if (o.status == 5 && !commented(o)) dpj++;
        }
        int helpDjd = 0, helpWwc = 0, helpDpj = 0;
        for (ServiceApi.HelpOrder h : ServiceApi.State.of(r.server).orders) {
            if (!h.userId.equals(u.id)) continue;
            if (h.state == ServiceApi.OPEN) helpDjd++;
            if (h.state == ServiceApi.ACTIVE) helpWwc++;
            if (h.state == ServiceApi.DONE) helpDpj++;
        }
        return Xml.ok().a("all", all).a("dfk", dfk).a("dfh", dfh).a("dsh", dsh).a("dpj", dpj).a("tksh", tksh)
                .a("help_djd", helpDjd).a("help_wwc", helpWwc).a("help_dpj", helpDpj);
    }

    // ---------------- cart ----------------

    /**
     * The cart as order.GoodList reads it: root all_goods, {@code <good_list s_n_buy total_price>} and one
     * {@code <good onlineid=cart entry id id=goods id ...>} per entry, with price, stock, purchase limit and shelf state.
     */
    static Xml cartList(Req r) {
        Store st = r.store();
        User u = r.user();
        BigDecimal total = BigDecimal.ZERO;
        Xml x = Xml.ok().a("all_goods", u.cart.size());
        Xml list = new Xml("good_list");
        for (CartItem c : u.cart) {
            Good g = st.goods.get(c.goodsId);
            BigDecimal line = g.price().multiply(BigDecimal.valueOf(c.sum));
            total = total.add(line);
            Store.Named class1 = st.category(g.class1), class2 = st.category(g.class2);
            list.add("good").a("onlineid", c.id).a("id", g.id).a("shop_id", g.shopId).a("name", g.name).a("code", g.code)
                    .a("brand", g.brand).a("status", g.status).a("money_price", Store.money(g.price()))
                    .a("oldmoney_price", Store.money(g.tejia() ? g.money : g.oldMoney)).a("now_price", Store.money(g.price()))
                    .a("buy_price", Store.money(g.price())).a("hb_price", Store.money(g.hb)).a("oldhb_price", Store.money(g.hb))
                    .a("jf_price", Store.points(g.jf)).a("oldjf_price", Store.points(g.jf)).a("is_tj", g.tejia() ? 1 : 0)
                    .a("s_ldate", g.tejia() ? g.tjFrom : "").a("e_ldate", g.tejia() ? g.tjTo : "").a("need_bz", 0)
                    .a("need_tishi", "").a("deliver_time", g.deliver).a("buy_sum", c.sum).a("total_price", Store.money(line))
                    .a("class1_id", g.class1).a("class2_id", g.class2).a("class1_name", class1 == null ? "" : class1.name)
                    .a("class2_name", class2 == null ? "" : class2.name).a("inventory_sum", g.stock)
                    .a("s_lsum", g.tejia() ? g.xg : 0).a("s_lsum_buy", CatalogApi.bought(st, u, g.id)).a("qiding_num", g.qiding)
                    .a("guige_cs", String.join(" ", g.spec.values())).add("img", r.url(g.img()));
        }
        return x.add(list.a("s_n_buy", 0).a("total_price", Store.money(total)));
    }

    /** Sets the quantity of the cart entry {@code <goods id sp_id sum>}; shelf, stock and purchase limit are checked. */
    static Xml cartQuantity(Req r) {
        User u = r.user();
        Element e = r.el("goods");
        CartItem item = null;
        for (CartItem c : u.cart) if (e != null && c.id.equals(e.getAttribute("id"))) item = c;
        if (item == null) throw new ApiError(-1, "购物车中没有该商品");
        Good g = CatalogApi.good(r, item.goodsId);
        int sum = parse(e.getAttribute("sum"));
        int limit = g.tejia() ? g.xg : 0;
        int bought = CatalogApi.bought(r.store(), u, g.id);
        if (sum <= 0) throw new ApiError(-1, "购买数量不正确");
        if (g.status != 1) throw new ApiError(-1, "商品“" + g.name + "”已下架");
        if (sum > g.stock) throw new ApiError(-1, "商品“" + g.name + "”库存不足，仅剩" + g.stock + "件");
        if (limit > 0 && bought + sum > limit) throw new ApiError(-1, "商品“" + g.name + "”每人限购" + limit + "件，您已购买" + bought + "件");
        item.sum = sum;
        return Xml.ok().a("all_goods", u.cart.size());
    }

    /** Removes the cart entries whose ids are listed (comma separated) in ids; "0" empties the cart. */
    static Xml cartDelete(Req r) {
        User u = r.user();
        String ids = r.a("ids");
        if (ids.isEmpty()) throw new ApiError(-1, "请选择商品");
        if ("0".equals(ids)) {
            u.cart.clear();
        } else {
            List<String> wanted = Arrays.asList(ids.split(","));
            if (!u.cart.removeIf(c -> wanted.contains(c.id))) throw new ApiError(-1, "购物车中没有该商品");
        }
        return Xml.ok().a("all_goods", u.cart.size());
    }

    // ---------------- order actions ----------------

    /** The reasons offered for cancelling an order: {@code <item_list><item id content/>}. */
    static Xml cancelReasons(Req r) {
        r.user();
        Xml list = new Xml("item_list");
        List<String> reasons = r.server.state(ShopState.class).cancelReasons;
        for (int i = 0; i < reasons.size(); i++) list.add("item").a("id", i + 1).a("content", reasons.get(i));
        return Xml.ok().add(list);
    }

    /**
     * op 1 cancels (des = the reason): an unpaid order is closed and its stock returned; a paid order not yet
     * shipped is closed too and its money goes back through a refund (th_status 20). op 2 deletes a closed or
     * completed order from the list, op 3 confirms the receipt of a shipped order.
     */
    static Xml orderOp(Req r) {
        Store st = r.store();
        User u = r.user();
        ShopState shop = r.server.state(ShopState.class);
        Order o = st.order(u, r.a("order_id"));
        if (o == null || shop.deletedOrders.contains(o.id)) throw new ApiError(-1, "订单不存在");
        switch (r.a("op")) {
            case "1":
                if (o.status != 4 && o.status != 2) throw new ApiError(-1, "订单已发货，不能取消");
                if (o.status == 2) {
                    ShopState.Refund f = newRefund(st, u, o, r.a("des"));
                    shop.refunds.add(f);
                    f.thStatus = 20;
                    for (OrderItem i : o.items) f.goods.merge(i.goodsId, i.sum, Integer::sum);
                    f.money = o.money;
                }
                for (OrderItem i : o.items) st.goods.get(i.goodsId).stock += i.sum;
                if (!o.groupBuyId.isEmpty() && st.groupBuy(o.groupBuyId) != null) st.groupBuy(o.groupBuyId).nowSum--;
                o.status = 6;
                shop.cancelled.put(o.id, r.a("des"));
                break;
            case "2":
                if (o.status != 6 && o.status != 5) throw new ApiError(-1, "该订单不能删除");
                shop.deletedOrders.add(o.id);
                break;
            case "3":
                if (o.status != 3) throw new ApiError(-1, "订单尚未发货，不能确认收货");
                o.status = 5;
                break;
            default:
                throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok();
    }

    /** The goods of an order as order.GoodListProtocol reads them (is_com 1 = commented). */
    static Xml orderGoods(Req r) {
        User u = r.user();
        Order o = r.store().order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        Xml list = new Xml("good_list");
        for (OrderItem i : o.items) {
            list.add("good").a("id", i.goodsId).a("name", i.name).a("code", i.code).a("brand", i.brand)
                    .a("buy_price", Store.money(i.price)).a("buy_sum", i.sum).a("is_com", i.commented ? 1 : 0)
                    .add("img", r.url("img/goods/" + i.goodsId + ".png"));
        }
        return Xml.ok().add(list);
    }

    // ---------------- refunds and returns ----------------

    /**
     * A return application (op 3) for a paid, shipped or received order: {@code <goodslist><goods id sum>},
     * the reason in {@code <des>}, photo paths in {@code <img_list><img>} and the refund way. Quantities may not
     * exceed what was bought less what open applications already take back.
     */
    static Xml refundApply(Req r) {
        Store st = r.store();
        User u = r.user();
        ShopState shop = r.server.state(ShopState.class);
        Order o = st.order(u, r.a("order_id"));
        if (o == null) throw new ApiError(-1, "订单不存在");
        if (!"3".equals(r.a("op"))) throw new ApiError(-1, "操作类型错误");
        if (o.status != 2 && o.status != 3 && o.status != 5) throw new ApiError(-1, "该订单不能申请退货退款");
        String reason = r.text("des");
        if (reason.isEmpty()) throw new ApiError(-1, "请输入退货退款原因");
        ShopState.Refund f = newRefund(st, u, o, reason);
        for (Element e : r.els("goods")) {
            OrderItem item = null;
            for (OrderItem i : o.items) if (i.goodsId.equals(e.getAttribute("id"))) item = i;
            if (item == null) throw new ApiError(-1, "订单中没有该商品");
            int sum = parse(e.getAttribute("sum"));
            int open = 0;
            for (ShopState.Refund other : shop.refunds) {
                if (other != f && other.orderId.equals(o.id) && other.thStatus != 9) open += other.goods.getOrDefault(item.goodsId, 0);
            }
            if (sum <= 0 || sum + open > item.sum) throw new ApiError(-1, "商品“" + item.name + "”退货数量不正确");
            f.goods.merge(item.goodsId, sum, Integer::sum);
            f.money = f.money.add(item.price.multiply(BigDecimal.valueOf(sum)));
        }
        if (f.goods.isEmpty()) throw new ApiError(-1, "请选择退货商品");
        for (Element img : r.els("img")) if (!img.getTextContent().trim().isEmpty()) f.imgs.add(imageUrl(r, img.getTextContent().trim()));
        f.way = r.i("way", 2);
        shop.refunds.add(f);
        return Xml.ok().a("torder_id", f.id);
    }

    /** The user's refunds and returns, newest first, paged, as order.OrderList reads them. */
    static Xml refundList(Req r) {
        User u = r.user();
        List<ShopState.Refund> list = new ArrayList<>();
        for (ShopState.Refund f : r.server.state(ShopState.class).refunds) if (f.userId.equals(u.id) && !f.deleted) list.add(0, f);
        Xml x = Xml.ok();
        for (ShopState.Refund f : r.page(list)) x.add(refundElement(r, f));
        return x;
    }

    /** One refund or return as order.RefundOrderProtocol reads it. */
    static Xml refundInfo(Req r) {
        return Xml.ok().add(refundElement(r, refund(r, r.user())));
    }

    /** op 1 withdraws an application still under way (it is closed, 9); op 2 deletes a finished (8) or closed (9) one. */
    static Xml refundOp(Req r) {
        ShopState.Refund f = refund(r, r.user());
        if ("1".equals(r.a("op"))) {
            if (f.thStatus == 6 || f.thStatus == 8 || f.thStatus == 9 || f.thStatus == 20) throw new ApiError(-1, "该申请不能取消");
            f.thStatus = 9;
        } else if ("2".equals(r.a("op"))) {
            if (f.thStatus != 8 && f.thStatus != 9) throw new ApiError(-1, "该申请不能删除");
            f.deleted = true;
        } else {
            throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok();
    }

    /** The refund detail page (torder_id, session sid). */
    static String refundPage(Req r) {
        User u = r.userOrNull();
        if (u == null) throw new ApiError(-2, "请先登录");
        ShopState.Refund f = refund(r, u);
        Order o = r.store().order(u, f.orderId);
        StringBuilder b = new StringBuilder();
        b.append("<p>订单号：").append(Pages.esc(o.no)).append("</p><p>退款状态：").append(refundText(f.thStatus)).append("</p>");
        b.append("<p>申请时间：").append(Pages.esc(f.date)).append("</p><ul>");
        for (OrderItem i : o.items) {
            if (f.goods.containsKey(i.goodsId)) b.append("<li>").append(Pages.esc(i.name)).append(" ×").append(f.goods.get(i.goodsId)).append("</li>");
        }
        b.append("</ul><p>退款金额：￥").append(Store.money(f.money)).append("　退款方式：").append(f.way == 1 ? "退回钱包" : "原路退回").append("</p>");
        if (!f.reason.isEmpty()) b.append("<p>原因：").append(Pages.esc(f.reason)).append("</p>");
        for (String img : f.imgs) b.append("<img src=\"").append(Pages.esc(img)).append("\">");
        return Pages.html("退款详情", b.toString());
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

    /** For an unpaid order 2 when it is older than a day (expired), else 1 (payable); 0 for the others. */
    private static int overdue(Order o) {
        if (o.status != 4) return 0;
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(o.date).getTime();
            return age > 24L * 3600 * 1000 ? 2 : 1;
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

    /** A cart entry's goods (the app sends cart entry ids for goods taken from the cart), or null. */
    private static Good cartGood(Req r, User u, String cartId) {
        for (CartItem c : u.cart) if (c.id.equals(cartId)) return r.store().goods.get(c.goodsId);
        return null;
    }

    /** A rating attribute of {@code <good>} as 1-5 stars (5 when absent). */
    private static int stars(Element good, String name) {
        int v = good == null ? 0 : parse(good.getAttribute(name));
        return v <= 0 ? 5 : Math.min(5, v);
    }

    /** An uploaded image path as a URL on this server; URLs stay as they are. */
    private static String imageUrl(Req r, String path) {
        return path.startsWith("http") ? path : r.url("img/" + path);
    }

    private static ShopState.Refund newRefund(Store st, User u, Order o, String reason) {
        ShopState.Refund f = new ShopState.Refund();
        f.id = st.nextId();
        f.orderId = o.id;
        f.userId = u.id;
        f.date = Store.stamp();
        f.reason = reason;
        return f;
    }

    private static ShopState.Refund refund(Req r, User u) {
        for (ShopState.Refund f : r.server.state(ShopState.class).refunds) {
            if (f.id.equals(r.a("torder_id")) && f.userId.equals(u.id) && !f.deleted) return f;
        }
        throw new ApiError(-1, "退款申请不存在");
    }

    /** {@code <order id=refund id order_id=order number th_status order_status ...>} with the goods taken back. */
    private static Xml refundElement(Req r, ShopState.Refund f) {
        Order o = null;
        for (Order each : r.store().orders) if (each.id.equals(f.orderId)) o = each;
        Xml x = new Xml("order").a("id", f.id).a("order_id", o.no).a("th_status", f.thStatus).a("order_status", o.status)
                .a("revc_status", o.atstatus).a("date", f.date).a("all_goods", o.count()).a("total_price", Store.money(o.money))
                .a("deliver_time", deliver(r, o)).a("t_goods", f.count()).a("t_price", Store.money(f.money));
        for (OrderItem i : o.items) {
            if (!f.goods.containsKey(i.goodsId)) continue;
            x.add("good").a("id", i.goodsId).a("name", i.name).a("code", i.code).a("brand", i.brand)
                    .a("status", r.store().goods.get(i.goodsId).status).a("ori_price", Store.money(i.oriPrice))
                    .a("now_price", Store.money(i.price)).a("buy_price", Store.money(i.price)).a("buy_sum", f.goods.get(i.goodsId))
                    .add("img", r.url("img/goods/" + i.goodsId + ".png"));
        }
        return x;
    }

    private static String refundText(int thStatus) {
        switch (thStatus) {
            case 1: return "已提交申请";
            case 2: return "卖家同意申请";
            case 3: return "平台驳回";
            case 4: return "货物退回完毕";
            case 8: return "退款退货完成";
            case 9: return "退款退货关闭";
            case 20: return "平台打款中";
            default: return "处理中";
        }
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
