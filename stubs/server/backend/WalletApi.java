/*
 * Backend stand-in (test support, not part of the app): wallet, pay password, vouchers, points, red packets, bank and identity data.
 * Wallet balance, withdrawals and their cancelling, recharge orders (left unpaid: only the payment
 * stand-ins could pay them), the pay password, the user's vouchers and the voucher centre, points
 * (sign-in, points goods, transfer), red packets and the alliance exchange, the bank account
 * certification, the offline-payment bank, the merchant identity with its photos and the supplier
 * account, and the web pages the wallet and points screens open. The balances themselves live in the
 * shared Store (User.wallet, hb, jf, payPwd, vouchers); the rest is kept in {@link WalletState}.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Good;
import backend.Store.Named;
import backend.Store.User;
import backend.Store.Voucher;

import org.w3c.dom.Element;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Registers and implements the wallet, voucher, points, red-packet, bank and identity paths and pages. */
public final class WalletApi {

    private WalletApi() {
    }

    /** Points given for the daily sign-in. */
    public static final int SIGN_POINTS = 5;
    /** Verification-code types: 7 bank certification, 9 pay password (also confirms a points transfer). */
    static final String CODE_BANK = "7", CODE_PAY = "9";

    /** A line of the wallet's balance list; type 1 recharge, 3 payment, 4 withdrawal, 5 withdrawal returned. */
    public static final class Exchange {
        public String id, date;
        public int type;
        public BigDecimal sum, balance;
    }

    /** A withdrawal (wallet, red packets or supplier): 1 applying, 2 paying out, 3 rejected, 4 done, 5 closed. */
    public static final class Withdrawal {
        public String id, date;
        public BigDecimal money;
        public int status = 1;
    }

    /** A recharge order; {@code paid} stays false unless a payment is reported. */
    public static final class Recharge {
        public String no, userId, date;
        public BigDecimal money;
        public boolean paid;
    }

    /** A line of a record page (red packets, points, supplier account): signed amount and what it was. */
    public static final class Entry {
        public String date, title;
        public BigDecimal amount;
    }

    /** A voucher batch of the voucher centre: the template, what is left, and how many one user may take. */
    public static final class Issue {
        public Voucher voucher;
        public int surplus, userLimit = 1;
        public final Map<String, Integer> taken = new HashMap<>();
    }

    /** A good offered for points. */
    public static final class PointsGood {
        public String id, name, code, note;
        public int points, stock;
    }

    /** An alliance platform and its exchange ratios (platform units per red packet / point). */
    public static final class Platform extends Named {
        public String gwbName, jfName;
        public BigDecimal gwbRatio, jfRatio, gwbStart, jfStart;
    }

    /** A bank account certification: 1 none, 2 applying, 3 certified, 4 rejected. */
    public static final class BankAuth {
        public int status = 1;
        public String bankId = "", bankName = "", accountName = "", accountNumber = "";
        public String newBankId = "", newBankName = "", newAccountName = "", newAccountNumber = "", reason = "";
    }

    /** Merchant identity: 2 not submitted, 3 under review, 1 certified, 4 rejected, 5 cancelled. */
    public static final class Identity {
        public int status = 2;
        public String realName = "", companyName = "", contactName = "", contactTel = "", provinceId = "", cityId = "",
                countyId = "", lon = "", lat = "", address = "", licenseNo = "", legalName = "", bankId = "",
                accountName = "", accountNumber = "", reason = "";
        /** Photo URLs by slot: 0 logo, 1 business licence, 2 ID front, 3 ID back. */
        public final String[] images = {"", "", "", ""};
    }

    /** The supplier (merchant) account. */
    public static final class Supplier {
        public BigDecimal balance = BigDecimal.ZERO, in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        public final List<Entry> entries = new ArrayList<>();
    }

    /** Everything of one user this area keeps beside the Store. */
    public static final class Account {
        public final List<Exchange> exchanges = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>(), hbWithdrawals = new ArrayList<>();
        public final List<Entry> hbEntries = new ArrayList<>(), jfEntries = new ArrayList<>();
        /** Red packets and points that left the account (withdrawn, spent here, transferred). */
        public BigDecimal hbOut = BigDecimal.ZERO, jfOut = BigDecimal.ZERO;
        /** yyyyMMdd of the last sign-in. */
        public String signedOn = "";
        /** Alliance balances by platform id (gwb, jf), filled from the platform's start values. */
        public final Map<String, BigDecimal[]> alliance = new HashMap<>();
        public final BankAuth bank = new BankAuth();
        /** The bank chosen for offline payment. */
        public String offlineBankName = "", offlineAccount = "";
        public final Identity identity = new Identity();
        /** Photos uploaded for the identity but not yet submitted, by slot. */
        public final String[] pendingImages = {"", "", "", ""};
        public final Supplier supplier = new Supplier();
    }

    /** This area's state beside the shared store. */
    public static final class WalletState {
        public final Map<String, Account> accounts = new HashMap<>();
        public final List<Recharge> recharges = new ArrayList<>();
        public final List<Issue> issues = new ArrayList<>();
        public final List<PointsGood> pointsGoods = new ArrayList<>();
        public final List<Platform> platforms = new ArrayList<>();
        public final List<Named> banks = new ArrayList<>();

        public WalletState() {
            issue("101", "满200减20元", 1, "20", "200", 0, "", "", 50, 1);
            issue("102", "柴油滤芯8折券", 2, "80", "0", 2, "4", "柴油滤芯", 0, 1);
            issue("103", "满500减50元", 1, "50", "500", 0, "", "", 20, 2);
            pointsGood("201", "保温杯", "JF-BWB", 100, 30, "不锈钢真空保温杯 500ml");
            pointsGood("202", "工具箱", "JF-GJX", 500, 10, "32件套维修工具箱");
            pointsGood("203", "机油滤芯", "JF-JYLX", 150, 50, "通用机油滤芯一只");
            platform("1", "中石化加油卡", "加油币", "10", "1000", "积分", "100", "500");
            platform("2", "工程机械联盟", "联盟币", "1", "200", "联盟积分", "10", "300");
            String[] names = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行"};
            for (int i = 0; i < names.length; i++) {
                Named b = new Named();
                b.id = String.valueOf(i + 1);
                b.name = names[i];
                banks.add(b);
            }
        }

        private void issue(String id, String name, int type, String limit, String limitMoney, int goodsType, String goodsId,
                String goodsName, int surplus, int userLimit) {
            Voucher v = new Voucher();
            v.id = id;
            v.name = name;
            v.vouchersType = type;
            v.limit = new BigDecimal(limit);
            v.limitMoney = new BigDecimal(limitMoney);
            v.limitGoodsType = goodsType;
            v.limitGoodsId = goodsId;
            v.limitGoods = goodsName;
            v.days = 30;
            Issue i = new Issue();
            i.voucher = v;
            i.surplus = surplus;
            i.userLimit = userLimit;
            issues.add(i);
        }

        private void pointsGood(String id, String name, String code, int points, int stock, String note) {
            PointsGood g = new PointsGood();
            g.id = id;
            g.name = name;
            g.code = code;
            g.points = points;
            g.stock = stock;
            g.note = note;
            pointsGoods.add(g);
        }

        private void platform(String id, String name, String gwbName, String gwbRatio, String gwbStart, String jfName,
                String jfRatio, String jfStart) {
            Platform p = new Platform();
            p.id = id;
            p.name = name;
            p.gwbName = gwbName;
            p.jfName = jfName;
            p.gwbRatio = new BigDecimal(gwbRatio);
            p.jfRatio = new BigDecimal(jfRatio);
            p.gwbStart = new BigDecimal(gwbStart);
            p.jfStart = new BigDecimal(jfStart);
            platforms.add(p);
        }

        public Account account(User u) {
            return accounts.computeIfAbsent(u.id, k -> new Account());
        }

        public Issue issue(String id) {
            for (Issue i : issues) if (i.voucher.id.equals(id)) return i;
            return null;
        }

        public PointsGood pointsGood(String id) {
            for (PointsGood g : pointsGoods) if (g.id.equals(id)) return g;
            return null;
        }

        public Platform platform(String id) {
            for (Platform p : platforms) if (p.id.equals(id)) return p;
            return null;
        }

        public Named bank(String id) {
            for (Named b : banks) if (b.id.equals(id)) return b;
            return null;
        }
    }

    static void register(BackendServer s) {
        s.handle("yh_qianbao_tx_1_0.do", WalletApi::withdraw);
        s.handle("yh_qianbao_tx_op_1_0.do", WalletApi::withdrawOp);
        s.handle("yh_qianbao_exchange_list_1_0.do", WalletApi::exchangeList);
        s.handle("yh_qianbao_exchange_txlist_1_0.do", WalletApi::withdrawList);
        s.handle("yh_qianbao_modifymm_1_0.do", WalletApi::modifyPayPwd);
        s.handle("yh_qianbao_reymm_1_0.do", WalletApi::resetPayPwd);
        s.handle("yh_qianbao_order_gen_1_0.do", WalletApi::rechargeOrder);
        s.handle("yh_vouchers_list_1_0.do", WalletApi::myVouchers);
        s.handle("vouchers_list_1_0.do", WalletApi::voucherCentre);
        s.handle("vouchers_get_1_0.do", WalletApi::takeVoucher);
        s.handle("yh_user_order_use_vouchers_price_1_0.do", WalletApi::voucherPrice);
        s.handle("yh_points_my_1_0.do", WalletApi::points);
        s.handle("yh_user_signday_1_0.do", WalletApi::signDay);
        s.handle("yh_points_goodslist_1_0.do", WalletApi::pointsGoods);
        s.handle("yh_points_goodsop_1_0.do", WalletApi::exchangePointsGood);
        s.handle("yh_user_zhuanrjf_1_0.do", WalletApi::transferPoints);
        s.handle("get_txinfo_1_0.do", r -> Xml.ok().a("status", pending(state(r).account(r.user()).hbWithdrawals) ? 1 : 0));
        s.handle("tx_1_0.do", WalletApi::withdrawRedPackets);
        s.handle("get_lianmengptlist_1_0.do", WalletApi::platforms);
        s.handle("get_lianmengaccount_1_0.do", WalletApi::platformAccount);
        s.handle("get_lianmengchange_1_0.do", WalletApi::platformExchange);
        s.handle("gg_bank_list_1_0.do", WalletApi::banks);
        s.handle("yh_user_yinghang_xinxi_1_0.do", WalletApi::bankInfo);
        s.handle("yh_user_yinghang_rzsq_1_0.do", WalletApi::bankApply);
        s.handle("yh_user_yinghang_rzqx_1_0.do", WalletApi::bankCancel);
        s.handle("yh_user_bankpost_1_0.do", WalletApi::offlineBank);
        s.handle("yh_user_shimin_upimage_1_0.do", WalletApi::uploadImage);
        s.handle("yh_user_shiminxinxi_tj_1_0.do", WalletApi::submitIdentity);
        s.handle("yh_user_shimin_xinxi_1_0.do", WalletApi::identity);
        s.handle("get_supplier_account_1_0.do", WalletApi::supplierAccount);
        s.handle("get_supplier_txinfo_1_0.do", r -> Xml.ok().a("status", pending(state(r).account(r.user()).supplier.withdrawals) ? 1 : 0));
        s.handle("supplier_tx_1_0.do", WalletApi::supplierWithdraw);
        s.page("yh_qianbao_exchange_info_1_0", WalletApi::exchangePage);
        s.page("yh_qianbao_exchange_txinfo_1_0", WalletApi::withdrawPage);
        s.page("vouchers_use_explain_1_0", r -> Pages.html("代金券使用说明", "<p>代金券在确认订单时使用，满足使用条件（金额、商品）才可选用；"
                + "代金券可叠加同一批次的多张，折扣券每单限用一张；过期或已使用的代金券不能再用。</p>"));
        s.page("yh_points_xydzp_1_0", WalletApi::luckyWheelPage);
        s.page("yh_points_dhjl_1_0", r -> entriesPage(r, "兑换记录", accountOf(r).jfEntries, -1));
        s.page("yh_points_hqjl_1_0", r -> entriesPage(r, "获取记录", accountOf(r).jfEntries, 1));
        s.page("yh_points_dhsm_1_0", WalletApi::pointsGoodPage);
        s.page("zdjf_list", r -> entriesPage(r, "积分记录", accountOf(r).jfEntries, 0));
        s.page("zdhb_list", r -> entriesPage(r, "红包记录", accountOf(r).hbEntries, 0));
        s.page("zdsu_list", r -> entriesPage(r, "交易记录", accountOf(r).supplier.entries, 0));
        s.page("yh_dsfdh_protocol_1_0", r -> Pages.html("第三方兑换协议", "<p>联盟平台的购物币、积分按平台公布的比例折合为本平台的红包和积分，"
                + "兑换提交后立即到账，不可撤回。</p>"));
        s.page("yh_sp_zh_fwf_zz_1_0", WalletApi::offlinePayPage);
    }

    static WalletState state(Req r) {
        return r.server.state(WalletState.class);
    }

    private static Account accountOf(Req r) {
        User u = r.userOrNull();
        if (u == null) throw new ApiError(-2, "登录已超时，请重新登录");
        return state(r).account(u);
    }

    // ================= wallet =================

    /** Withdraws {@code money} from the wallet balance; it shows in the withdrawal list as applying. */
    static Xml withdraw(Req r) {
        User u = r.user();
        BigDecimal money = amount(r.a("money"), "请输入提现金额");
        if (money.compareTo(u.wallet) > 0) throw new ApiError(-1, "提现金额超出余额");
        Account a = state(r).account(u);
        u.wallet = u.wallet.subtract(money);
        Withdrawal w = new Withdrawal();
        w.id = r.store().nextId();
        w.date = Store.stamp();
        w.money = money;
        a.withdrawals.add(w);
        exchange(r, a, 4, money, u.wallet);
        return Xml.ok();
    }

    /** op 1 cancels an applying withdrawal (the money returns to the balance); op 2 closes a rejected one. */
    static Xml withdrawOp(Req r) {
        User u = r.user();
        Account a = state(r).account(u);
        Withdrawal w = null;
        for (Withdrawal x : a.withdrawals) if (x.id.equals(r.a("id"))) w = x;
        if (w == null) throw new ApiError(-1, "提现记录不存在");
        if ("1".equals(r.a("op"))) {
            if (w.status != 1) throw new ApiError(-1, "该提现已在处理中，不能取消");
            u.wallet = u.wallet.add(w.money);
            exchange(r, a, 5, w.money, u.wallet);
        } else if (w.status != 3) {
            throw new ApiError(-1, "该提现不能关闭");
        }
        w.status = 5;
        return Xml.ok();
    }

    private static void exchange(Req r, Account a, int type, BigDecimal sum, BigDecimal balance) {
        Exchange e = new Exchange();
        e.id = r.store().nextId();
        e.date = Store.stamp();
        e.type = type;
        e.sum = sum;
        e.balance = balance;
        a.exchanges.add(e);
    }

    /** The balance changes, newest first: exchange(id date ex_sum type balance). */
    static Xml exchangeList(Req r) {
        List<Exchange> all = new ArrayList<>(state(r).account(r.user()).exchanges);
        Collections.reverse(all);
        Xml x = Xml.ok();
        for (Exchange e : r.page(all)) {
            x.add("exchange").a("id", e.id).a("date", e.date).a("ex_sum", Store.money(e.sum)).a("type", e.type)
                    .a("balance", Store.money(e.balance));
        }
        return x;
    }

    /** The withdrawals, newest first: exchange(id date ex_sum tx_status). */
    static Xml withdrawList(Req r) {
        List<Withdrawal> all = new ArrayList<>(state(r).account(r.user()).withdrawals);
        Collections.reverse(all);
        Xml x = Xml.ok();
        for (Withdrawal w : r.page(all)) {
            x.add("exchange").a("id", w.id).a("date", w.date).a("ex_sum", Store.money(w.money)).a("tx_status", w.status);
        }
        return x;
    }

    /** Changes the pay password: oldpmm must be the stored hash, newmm is the new hash. */
    static Xml modifyPayPwd(Req r) {
        User u = r.user();
        if (u.payPwd.isEmpty() || !u.payPwd.equals(r.a("oldpmm"))) throw new ApiError(-1, "原支付密码错误");
        if (r.a("newmm").isEmpty()) throw new ApiError(-1, "请输入新支付密码");
        u.payPwd = r.a("newmm");
        return Xml.ok();
    }

    /** Sets the pay password (hash newmm) with the type-9 code sent to the user's phone. */
    static Xml resetPayPwd(Req r) {
        User u = r.user();
        if (!u.tel.equals(r.a("tel"))) throw new ApiError(-1, "手机号与账号不符");
        if (!r.store().checkCode(u.tel, CODE_PAY, r.a("vccode"))) throw new ApiError(-1, "验证码不正确");
        if (r.a("newmm").isEmpty()) throw new ApiError(-1, "请输入支付密码");
        u.payPwd = r.a("newmm");
        return Xml.ok();
    }

    /** Creates an unpaid recharge order; the balance changes only when a payment is reported. */
    static Xml rechargeOrder(Req r) {
        User u = r.user();
        Recharge o = new Recharge();
        o.money = amount(r.a("money"), "请输入充值金额");
        o.no = "CZ" + Store.stamp() + r.store().nextId();
        o.userId = u.id;
        o.date = Store.stamp();
        state(r).recharges.add(o);
        return Xml.ok().a("order_id", o.no);
    }

    // ================= vouchers =================

    /** The status as the app reads it: 0 usable, 2 not yet valid, 4 expired, 5 used (Store: 4 used, 5 expired). */
    static int voucherStatus(Voucher v) {
        String now = Store.time(0);
        if (v.status == 4) return 5;
        if (v.status == 5 || now.compareTo(v.eDate) > 0) return 4;
        return now.compareTo(v.sDate) < 0 ? 2 : 0;
    }

    /** A voucher as the app's parsers read it; limit_goods_type as the app reads it: 0 any, 1 one goods, 2 a category. */
    static Xml voucherXml(Voucher v, int status) {
        int goodsType = v.limitGoodsType == 2 ? 1 : v.limitGoodsType == 1 ? 2 : 0;
        return new Xml("vouchers").a("id", v.id).a("type", 1).a("status", status)
                .a("limit", v.vouchersType == 2 ? Store.points(v.limit) : Store.money(v.limit))
                .a("s_date", v.sDate).a("e_date", v.eDate).a("limit_money", Store.money(v.limitMoney))
                .a("limit_goods_type", goodsType).a("limit_goods", v.limitGoods).a("limit_goods_id", v.limitGoodsId)
                .a("vouchers_type", v.vouchersType).a("limit_sum", 1).a("issued_id", v.issuedId).a("name", v.name)
                .a("useWay", 0).a("limit_area", "");
    }

    /** The user's vouchers of one state (0 usable, 4 expired, 5 used) with the count of each state. */
    static Xml myVouchers(Req r) {
        User u = r.user();
        int wanted = r.i("status", 0);
        int use = 0, overdue = 0, used = 0;
        List<Xml> list = new ArrayList<>();
        for (int i = u.vouchers.size() - 1; i >= 0; i--) {
            Voucher v = u.vouchers.get(i);
            int status = voucherStatus(v);
            int group = status == 4 || status == 5 ? status : 0;
            if (group == 4) overdue++;
            else if (group == 5) used++;
            else use++;
            if (group == wanted) list.add(voucherXml(v, status));
        }
        Xml x = Xml.ok().a("use_sum", use).a("overdue_sum", overdue).a("used_sum", used);
        for (Xml v : r.page(list)) x.add(v);
        return x;
    }

    /** The batches of the voucher centre with what is left and what this user has taken. */
    static Xml voucherCentre(Req r) {
        User u = r.user();
        Xml x = Xml.ok();
        for (Issue i : r.page(state(r).issues)) {
            Voucher v = i.voucher;
            x.add(voucherXml(v, 0).a("s_date", Store.time(0)).a("e_date", Store.time(v.days)).a("issued_id", v.id).a("surplus", i.surplus).a("user_limit_sum", i.userLimit)
                    .a("user_get_sum", i.taken.getOrDefault(u.id, 0)));
        }
        return x;
    }

    /** Takes one voucher of a batch for the user. */
    static Xml takeVoucher(Req r) {
        User u = r.user();
        Issue i = state(r).issue(r.a("id"));
        if (i == null) throw new ApiError(-1, "代金券不存在");
        if (i.surplus <= 0) throw new ApiError(-1, "代金券已领完");
        int taken = i.taken.getOrDefault(u.id, 0);
        if (taken >= i.userLimit) throw new ApiError(-1, "已达到领取上限");
        u.vouchers.add(i.voucher.copy(r.store().nextId()));
        i.surplus--;
        i.taken.put(u.id, taken + 1);
        return Xml.ok();
    }

    /**
     * The price of the goodslist with the chosen vouchers (vouchers_id, comma-separated): each must be the
     * user's, usable and met by the goods it applies to; total_price, pay_price, discount_price.
     */
    static Xml voucherPrice(Req r) {
        Map<Good, Integer> lines = new HashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Element e : r.els("goods")) {
            Good g = r.store().goods.get(e.getAttribute("id"));
            if (g == null) throw new ApiError(-1, "商品不存在");
            int sum = Math.max(0, Store.dec(e.getAttribute("sum")).intValue());
            lines.merge(g, sum, Integer::sum);
            total = total.add(g.price().multiply(BigDecimal.valueOf(sum)));
        }
        BigDecimal discount = discount(r, lines, total);
        return Xml.ok().a("total_price", Store.money(total)).a("pay_price", Store.money(total.subtract(discount)))
                .a("discount_price", Store.money(discount));
    }

    /**
     * What the vouchers in vouchers_id (comma-separated) take off the goods, at most total; each must be
     * the user's, usable and met by the goods it applies to.
     */
    static BigDecimal discount(Req r, Map<Good, Integer> lines, BigDecimal total) {
        User u = r.user();
        BigDecimal discount = BigDecimal.ZERO;
        for (String id : r.a("vouchers_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            Voucher v = null;
            for (Voucher x : u.vouchers) if (x.id.equals(id.trim())) v = x;
            if (v == null || voucherStatus(v) != 0) throw new ApiError(-1, "代金券不可用");
            BigDecimal base = BigDecimal.ZERO;
            for (Map.Entry<Good, Integer> l : lines.entrySet()) {
                Good g = l.getKey();
                if (v.limitGoodsType == 0 || v.limitGoodsType == 1 && (v.limitGoodsId.equals(g.class1) || v.limitGoodsId.equals(g.class2))
                        || v.limitGoodsType == 2 && v.limitGoodsId.equals(g.id)) {
                    base = base.add(g.price().multiply(BigDecimal.valueOf(l.getValue())));
                }
            }
            if (base.signum() == 0 || base.compareTo(v.limitMoney) < 0) throw new ApiError(-1, "未满足“" + v.name + "”的使用条件");
            discount = discount.add(v.vouchersType == 2
                    ? base.subtract(base.multiply(v.limit).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP))
                    : v.limit.min(base));
        }
        return discount.min(total);
    }

    // ================= points =================

    static Xml points(Req r) {
        return Xml.ok().a("point_sum", Store.points(r.user().jf));
    }

    /** Once a day: adds {@link #SIGN_POINTS}. */
    static Xml signDay(Req r) {
        User u = r.user();
        Account a = state(r).account(u);
        if (Store.day(0).equals(a.signedOn)) throw new ApiError(-1, "今天已经签到过了");
        a.signedOn = Store.day(0);
        u.jf = u.jf.add(BigDecimal.valueOf(SIGN_POINTS));
        entry(a.jfEntries, "每日签到", BigDecimal.valueOf(SIGN_POINTS));
        return Xml.ok().a("point_sum", Store.points(u.jf));
    }

    /** Points goods matching search_key: good_list/good(id name code have_point)+img+bk. */
    static Xml pointsGoods(Req r) {
        r.user();
        String key = r.a("search_key");
        List<PointsGood> found = new ArrayList<>();
        for (PointsGood g : state(r).pointsGoods) if (g.stock > 0 && (key.isEmpty() || g.name.contains(key))) found.add(g);
        Xml x = Xml.ok();
        Xml list = x.add("good_list");
        for (PointsGood g : r.page(found)) {
            list.add("good").a("id", g.id).a("name", g.name).a("code", g.code).a("have_point", g.points)
                    .add("img", r.url("img/points/" + g.id + ".png")).add("bk", g.note);
        }
        return x;
    }

    /** Exchanges a points good for the user's points, delivered to {@code <addr name tel>text}. */
    static Xml exchangePointsGood(Req r) {
        User u = r.user();
        PointsGood g = state(r).pointsGood(r.a("goods_id"));
        if (g == null) throw new ApiError(-1, "积分商品不存在");
        Element addr = r.el("addr");
        if (addr == null || addr.getAttribute("name").trim().isEmpty() || addr.getAttribute("tel").trim().isEmpty()
                || addr.getTextContent().trim().isEmpty()) {
            throw new ApiError(-1, "请填写收货信息");
        }
        if (g.stock <= 0) throw new ApiError(-1, "该商品已兑完");
        BigDecimal need = BigDecimal.valueOf(g.points);
        if (u.jf.compareTo(need) < 0) throw new ApiError(-1, "积分不足");
        Account a = state(r).account(u);
        u.jf = u.jf.subtract(need);
        a.jfOut = a.jfOut.add(need);
        g.stock--;
        entry(a.jfEntries, "兑换" + g.name + "（" + addr.getAttribute("name").trim() + " " + addr.getAttribute("tel").trim() + " "
                + addr.getTextContent().trim() + "）", need.negate());
        return Xml.ok();
    }

    /** Transfers jifen_num points to the user of tel, confirmed by the code sent to the own phone. */
    static Xml transferPoints(Req r) {
        User u = r.user();
        User to = r.store().userByTel(r.a("tel"));
        if (to == null) throw new ApiError(-1, "未查询到会员信息");
        if (to == u) throw new ApiError(-1, "不能转让给自己");
        if (!r.store().checkCode(u.tel, CODE_PAY, r.a("yzcode"))) throw new ApiError(-1, "验证码不正确");
        BigDecimal n = amount(r.a("jifen_num"), "请输入转让数量");
        if (n.compareTo(u.jf) > 0) throw new ApiError(-1, "转让数量不能大于可转让积分");
        Account a = state(r).account(u);
        u.jf = u.jf.subtract(n);
        a.jfOut = a.jfOut.add(n);
        to.jf = to.jf.add(n);
        entry(a.jfEntries, "转让给" + to.tel, n.negate());
        entry(state(r).account(to).jfEntries, "来自" + u.tel + "的转让", n);
        return Xml.ok();
    }

    // ================= red packets and alliance =================

    /**
     * Red packets and points: balance / ktx (withdrawable) = red packets, crje = all received, txje = withdrawn,
     * balance_jf = points, crje_jf = all points received.
     */
    static Xml account(Req r) {
        User u = r.user();
        Account a = state(r).account(u);
        Xml x = Xml.ok();
        x.add("account").a("balance", Store.money(u.hb)).a("ktx", Store.money(u.hb)).a("crje", Store.money(u.hb.add(a.hbOut)))
                .a("txje", Store.money(a.hbOut)).a("balance_jf", Store.points(u.jf)).a("crje_jf", Store.points(u.jf.add(a.jfOut)));
        return x;
    }

    /** True while a withdrawal of the list is being applied for (get_txinfo / get_supplier_txinfo answer status 1). */
    static boolean pending(List<Withdrawal> list) {
        for (Withdrawal w : list) if (w.status == 1) return true;
        return false;
    }

    /** Withdraws red packets (one application at a time). */
    static Xml withdrawRedPackets(Req r) {
        User u = r.user();
        Account a = state(r).account(u);
        if (pending(a.hbWithdrawals)) throw new ApiError(-1, "您存在未处理的提现申请");
        BigDecimal money = amount(r.a("money"), "请输入兑换金额");
        if (money.compareTo(u.hb) > 0) throw new ApiError(-1, "已超过可兑换总额");
        u.hb = u.hb.subtract(money);
        a.hbOut = a.hbOut.add(money);
        Withdrawal w = new Withdrawal();
        w.id = r.store().nextId();
        w.date = Store.stamp();
        w.money = money;
        a.hbWithdrawals.add(w);
        entry(a.hbEntries, "红包提现", money.negate());
        return Xml.ok();
    }

    static Xml platforms(Req r) {
        r.user();
        Xml x = Xml.ok();
        for (Platform p : state(r).platforms) x.add("lianmeng").a("id", p.id).a("name", p.name);
        return x;
    }

    private static BigDecimal[] allianceBalance(Account a, Platform p) {
        return a.alliance.computeIfAbsent(p.id, k -> new BigDecimal[]{p.gwbStart, p.jfStart});
    }

    /** The user's balances on one platform with its ratios and unit names. */
    static Xml platformAccount(Req r) {
        Account a = state(r).account(r.user());
        Platform p = state(r).platform(r.a("id"));
        if (p == null) throw new ApiError(-1, "联盟平台不存在");
        BigDecimal[] b = allianceBalance(a, p);
        Xml x = Xml.ok();
        x.add("account").a("gwbye", Store.money(b[0])).a("gwbbl", p.gwbRatio.toPlainString()).a("jfye", Store.money(b[1]))
                .a("jfbl", p.jfRatio.toPlainString()).a("jfname", p.jfName).a("gwbname", p.gwbName);
        return x;
    }

    /**
     * Exchanges platform units into red packets (gwb) and points (jifen): the amounts sent are already
     * divided by the ratios, so the platform loses amount x ratio of each.
     */
    static Xml platformExchange(Req r) {
        User u = r.user();
        Account a = state(r).account(u);
        Platform p = state(r).platform(r.a("id"));
        if (p == null) throw new ApiError(-1, "联盟平台不存在");
        BigDecimal gwb = Store.dec(r.a("gwb")), jf = Store.dec(r.a("jifen"));
        if (gwb.signum() < 0 || jf.signum() < 0 || gwb.signum() == 0 && jf.signum() == 0) throw new ApiError(-1, "请输入兑换数量");
        BigDecimal[] b = allianceBalance(a, p);
        // the amounts come rounded to cents, so amount x ratio may pass the balance by a rounding step
        BigDecimal gwbCost = gwb.multiply(p.gwbRatio).setScale(2, RoundingMode.HALF_UP);
        BigDecimal jfCost = jf.multiply(p.jfRatio).setScale(2, RoundingMode.HALF_UP);
        BigDecimal step = new BigDecimal("0.01").multiply(p.gwbRatio.max(p.jfRatio));
        if (gwbCost.subtract(b[0]).compareTo(step) > 0) throw new ApiError(-1, p.gwbName + "余额不足");
        if (jfCost.subtract(b[1]).compareTo(step) > 0) throw new ApiError(-1, p.jfName + "余额不足");
        b[0] = b[0].subtract(gwbCost).max(BigDecimal.ZERO);
        b[1] = b[1].subtract(jfCost).max(BigDecimal.ZERO);
        u.hb = u.hb.add(gwb);
        u.jf = u.jf.add(jf);
        if (gwb.signum() > 0) entry(a.hbEntries, p.name + p.gwbName + "兑换", gwb);
        if (jf.signum() > 0) entry(a.jfEntries, p.name + p.jfName + "兑换", jf);
        return Xml.ok();
    }

    // ================= banks =================

    static Xml banks(Req r) {
        Xml x = Xml.ok();
        for (Named b : state(r).banks) x.add("item").a("id", b.id).a("name", b.name);
        return x;
    }

    /** The certification state as root status with the certified bank, the application and a rejection reason. */
    static Xml bankInfo(Req r) {
        BankAuth b = state(r).account(r.user()).bank;
        Xml x = Xml.ok().a("status", b.status);
        x.add("bank").a("id", b.bankId).a("khyh", b.bankName).a("zhzh", b.accountNumber).a("zhmc", b.accountName).a("status", b.status);
        x.add("new_bank").a("id", b.newBankId).a("khyh", b.newBankName).a("zhzh", b.newAccountNumber).a("zhmc", b.newAccountName)
                .a("status", b.status);
        if (!b.reason.isEmpty()) x.add("bh", b.reason);
        return x;
    }

    /** Applies for a bank account: login password hash, the type-7 code of tel and {@code <bank>}. */
    static Xml bankApply(Req r) {
        User u = r.user();
        BankAuth b = state(r).account(u).bank;
        if (b.status == 2) throw new ApiError(-1, "认证申请正在审核中");
        if (!u.pwd.equals(r.a("user_pwd"))) throw new ApiError(-1, "登录密码错误");
        if (!u.tel.equals(r.a("tel")) || !r.store().checkCode(u.tel, CODE_BANK, r.a("vccode"))) throw new ApiError(-1, "验证码不正确");
        Element e = r.el("bank");
        Named bank = e == null ? null : state(r).bank(e.getAttribute("bank_id"));
        if (bank == null) throw new ApiError(-1, "请选择开户银行");
        String name = e.getAttribute("account_name").trim(), number = e.getAttribute("account_number").trim();
        if (name.isEmpty() || number.isEmpty()) throw new ApiError(-1, "请填写账户名称和账号");
        b.newBankId = bank.id;
        b.newBankName = bank.name;
        b.newAccountName = name;
        b.newAccountNumber = number;
        b.reason = "";
        b.status = 2;
        return Xml.ok();
    }

    /** Withdraws a pending application: back to the certified account, or to none. */
    static Xml bankCancel(Req r) {
        BankAuth b = state(r).account(r.user()).bank;
        if (b.status != 2) throw new ApiError(-1, "没有待审核的申请");
        b.status = b.bankId.isEmpty() ? 1 : 3;
        return Xml.ok();
    }

    /** Stores the bank (bank_name) and account number (sent as bank_id) for offline payment. */
    static Xml offlineBank(Req r) {
        Account a = state(r).account(r.user());
        if (r.a("bank_name").isEmpty() || r.a("bank_id").isEmpty()) throw new ApiError(-1, "请填写开户银行和账号");
        a.offlineBankName = r.a("bank_name");
        a.offlineAccount = r.a("bank_id");
        return Xml.ok();
    }

    // ================= identity and supplier =================

    /**
     * Keeps an uploaded photo; id is the identity slot (0 logo, 1 licence, 2 ID front, 3 ID back). Answers its
     * URL as root {@code img} and as {@code <img_path>} / {@code <img_url>}.
     */
    static Xml uploadImage(Req r) {
        User u = r.user();
        if (r.image == null || r.image.length == 0) throw new ApiError(-1, "请选择图片");
        String key = "shimin/" + u.id + "-" + r.store().nextId() + ".png";
        r.store().uploads.put(key, r.image);
        String url = r.url("img/" + key);
        int slot = r.i("id", -1);
        if (slot >= 0 && slot < 4) state(r).account(u).pendingImages[slot] = url;
        return Xml.ok().a("img", url).add("img_path", url).add("img_url", url);
    }

    /** Submits the identity data with the uploaded photos; it goes under review (3). */
    static Xml submitIdentity(Req r) {
        Account a = state(r).account(r.user());
        Identity d = a.identity;
        if (d.status == 1 || d.status == 3) throw new ApiError(-1, "认证信息审核中或已认证，不能修改");
        Element e = r.el("shimin");
        if (e == null) throw new ApiError(-1, "请填写认证信息");
        String[] required = {"real_name", "company_name", "lianxi_name", "lianxi_tel", "address", "zhengjian_id", "zhengjian_name",
                "account_name", "account_number"};
        for (String k : required) if (e.getAttribute(k).trim().isEmpty()) throw new ApiError(-1, "请完整填写认证信息");
        if (state(r).bank(e.getAttribute("bank_id")) == null) throw new ApiError(-1, "请选择开户行");
        d.realName = e.getAttribute("real_name").trim();
        d.companyName = e.getAttribute("company_name").trim();
        d.contactName = e.getAttribute("lianxi_name").trim();
        d.contactTel = e.getAttribute("lianxi_tel").trim();
        d.provinceId = e.getAttribute("pro_id");
        d.cityId = e.getAttribute("city_id");
        d.countyId = e.getAttribute("county_id");
        d.lon = e.getAttribute("lon");
        d.lat = e.getAttribute("lat");
        d.address = e.getAttribute("address").trim();
        d.licenseNo = e.getAttribute("zhengjian_id").trim();
        d.legalName = e.getAttribute("zhengjian_name").trim();
        d.bankId = e.getAttribute("bank_id");
        d.accountName = e.getAttribute("account_name").trim();
        d.accountNumber = e.getAttribute("account_number").trim();
        for (int i = 0; i < 4; i++) {
            if (!a.pendingImages[i].isEmpty()) d.images[i] = a.pendingImages[i];
            a.pendingImages[i] = "";
        }
        d.reason = "";
        d.status = 3;
        r.user().sjStatus = "3";
        return Xml.ok();
    }

    /** The identity as shimin(...) with img_logo, img_sfz_z, img_sfz_b, img_yyzz and bh. */
    static Xml identity(Req r) {
        Identity d = state(r).account(r.user()).identity;
        Store st = r.store();
        Named bank = state(r).bank(d.bankId), pro = st.region(d.provinceId), city = st.region(d.cityId), county = st.region(d.countyId);
        Xml x = Xml.ok();
        Xml s = x.add("shimin").a("status", d.status).a("real_name", d.realName).a("company_name", d.companyName)
                .a("lianxi_name", d.contactName).a("lianxi_tel", d.contactTel).a("pro_id", d.provinceId)
                .a("pro_name", pro == null ? "" : pro.name).a("city_id", d.cityId).a("city_name", city == null ? "" : city.name)
                .a("county_id", d.countyId).a("county_name", county == null ? "" : county.name).a("lon", d.lon).a("lat", d.lat)
                .a("address", d.address).a("zhengjian_id", d.licenseNo).a("zhengjian_name", d.legalName).a("bank_id", d.bankId)
                .a("bank_name", bank == null ? "" : bank.name).a("account_name", d.accountName).a("account_number", d.accountNumber);
        s.add("img_logo", d.images[0]).add("img_yyzz", d.images[1]).add("img_sfz_z", d.images[2]).add("img_sfz_b", d.images[3]);
        if (!d.reason.isEmpty()) s.add("bh", d.reason);
        return x;
    }

    /** The supplier account: balance, ktx (withdrawable), crje (all received), txje (withdrawn). */
    static Xml supplierAccount(Req r) {
        Supplier sp = state(r).account(r.user()).supplier;
        Xml x = Xml.ok();
        x.add("account").a("balance", Store.money(sp.balance)).a("ktx", Store.money(sp.balance)).a("crje", Store.money(sp.in))
                .a("txje", Store.money(sp.out)).a("balance_jf", "0").a("crje_jf", "0");
        return x;
    }

    /** Withdraws from the supplier account of a certified merchant (one application at a time). */
    static Xml supplierWithdraw(Req r) {
        Account a = state(r).account(r.user());
        Supplier sp = a.supplier;
        if (a.identity.status != 1) throw new ApiError(-1, "商家尚未通过认证");
        if (pending(sp.withdrawals)) throw new ApiError(-1, "您存在未处理的提现申请");
        BigDecimal money = amount(r.a("money"), "请输入提现金额");
        if (money.compareTo(sp.balance) > 0) throw new ApiError(-1, "已超过可提现总额");
        sp.balance = sp.balance.subtract(money);
        sp.out = sp.out.add(money);
        Withdrawal w = new Withdrawal();
        w.id = r.store().nextId();
        w.date = Store.stamp();
        w.money = money;
        sp.withdrawals.add(w);
        entry(sp.entries, "商家提现", money.negate());
        return Xml.ok();
    }

    // ================= helpers and pages =================

    /** A positive amount of at most two decimals, else -1 with {@code empty}. */
    static BigDecimal amount(String s, String empty) {
        BigDecimal v = Store.dec(s);
        if (v.signum() <= 0) throw new ApiError(-1, empty);
        if (v.scale() > 2) throw new ApiError(-1, "金额最多两位小数");
        return v;
    }

    static void entry(List<Entry> list, String title, BigDecimal amount) {
        Entry e = new Entry();
        e.date = Store.time(0);
        e.title = title;
        e.amount = amount;
        list.add(e);
    }

    /** A record page of the entries, newest first; sign 1 = only incoming, -1 = only outgoing, 0 = all. */
    static String entriesPage(Req r, String title, List<Entry> entries, int sign) {
        StringBuilder b = new StringBuilder("<table>");
        int n = 0;
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (sign != 0 && e.amount.signum() != sign) continue;
            n++;
            b.append("<tr><td>").append(Pages.esc(e.date)).append("</td><td>").append(Pages.esc(e.title)).append("</td><td>")
                    .append(e.amount.signum() > 0 ? "+" : "").append(e.amount.stripTrailingZeros().toPlainString()).append("</td></tr>");
        }
        b.append("</table>");
        return Pages.html(title, n == 0 ? "<p>暂无记录</p>" : b.toString());
    }

    static String exchangePage(Req r) {
        Account a = accountOf(r);
        for (Exchange e : a.exchanges) {
            if (!e.id.equals(r.a("id"))) continue;
            String[] names = {"", "充值", "订单退款", "付款", "提现", "提现退款", "退款充值"};
            return Pages.html("余额明细", "<p>类型：" + (e.type < names.length ? names[e.type] : "") + "</p><p>金额："
                    + Store.money(e.sum) + "</p><p>余额：" + Store.money(e.balance) + "</p><p>时间：" + Pages.esc(e.date) + "</p>");
        }
        throw new ApiError(-1, "记录不存在");
    }

    static String withdrawPage(Req r) {
        Account a = accountOf(r);
        String[] states = {"", "申请中", "提现中", "平台驳回", "提现成功", "提现关闭"};
        for (Withdrawal w : a.withdrawals) {
            if (!w.id.equals(r.a("id"))) continue;
            return Pages.html("提现详情", "<p>提现金额：" + Store.money(w.money) + "</p><p>状态：" + states[w.status] + "</p><p>申请时间："
                    + Pages.esc(w.date) + "</p>");
        }
        throw new ApiError(-1, "提现记录不存在");
    }

    static String luckyWheelPage(Req r) {
        User u = r.userOrNull();
        return Pages.html("幸运大转盘", "<p>我的积分：" + (u == null ? "0" : Store.points(u.jf)) + "</p><p>活动暂未开始，敬请期待。</p>");
    }

    static String pointsGoodPage(Req r) {
        PointsGood g = state(r).pointsGood(r.a("id"));
        if (g == null) throw new ApiError(-1, "积分商品不存在");
        return Pages.html(g.name, "<p>" + Pages.esc(g.note) + "</p><p>兑换所需积分：" + g.points + "</p><p>剩余：" + g.stock
                + "件</p><p>兑换后按填写的收货地址寄出，积分一经兑换不予退还。</p>");
    }

    static String offlinePayPage(Req r) {
        Account a = accountOf(r);
        User u = r.userOrNull();
        Store.Order o = r.store().order(u, r.a("id"));
        String order = o == null ? "" : "<p>订单号：" + Pages.esc(o.no) + "</p><p>应付金额：￥" + Store.money(o.money) + "</p>";
        return Pages.html("线下付款", order + "<p>付款银行：" + Pages.esc(a.offlineBankName) + "</p><p>付款账号："
                + Pages.esc(a.offlineAccount) + "</p><p>收款账户：万业商城 中国工商银行 6222 0000 0000 0000</p>");
    }
}
