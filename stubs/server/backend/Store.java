/*
 * Backend stand-in (test support, not part of the app): the in-memory state of the stand-in server
 * (catalogue, users and sessions, verification codes, carts, addresses, orders, vouchers, wallet)
 * and the loader of the seed catalogue in the class-path resource /backend/seed.txt.
 * Tests reach it through BackendServer.store(); handlers run synchronized on this object.
 */
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in. Fields are public so that tests can read and arrange them. */
public final class Store {

    // ---- versions and app settings ----
    public String dqVersion = "1", dq2Version = "1", flVersion = "1", jxkVersion = "1";
    /** Latest app version. A client sending a lower {@code c_v} gets an update offer; "" = never. */
    public String appVersion = "";
    /** With an update offer: status 2 (forced) instead of 1. */
    public boolean forceUpgrade;
    public String upgradeDes = "修复已知问题，提升稳定性";
    public String rsaKey1 = "", rsaKey2 = "";

    // ---- catalogue ----
    public final List<Province> provinces = new ArrayList<>();
    public final List<Named> perfects = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Brand> brands = new ArrayList<>();
    public final Map<String, Good> goods = new LinkedHashMap<>();
    public final List<Spec> specs = new ArrayList<>();
    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<GroupBuy> groupBuys = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Knowledge> knowledge = new ArrayList<>();
    /** Vouchers every new user receives (copied per user at registration). */
    public final List<Voucher> voucherTemplates = new ArrayList<>();
    /** Texts of the static pages, keyed like {@code protocol_1}, {@code help_1}, {@code contact_1}. */
    public final Map<String, String[]> texts = new LinkedHashMap<>();
    /** Id of the newest system (type 1) and promotion (type 2) message, "" when none. */
    public final Map<String, String> latestMessageId = new HashMap<>();

    // ---- users ----
    public final Map<String, User> users = new LinkedHashMap<>();
    /** sid -> user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** "tel/type" -> the last code sent. */
    public final Map<String, String> codes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Uploaded images by key; served as {@code img/<key>}. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    // ================= entities =================

    public static class Named {
        public String id, name, pinyin = "";
    }

    public static final class Province extends Named {
        public boolean supply;
        public final List<City> cities = new ArrayList<>();
    }

    public static final class City extends Named {
        public final List<Named> counties = new ArrayList<>();
    }

    public static final class Category extends Named {
        public final List<Named> subs = new ArrayList<>();
    }

    public static final class Brand extends Named {
        public final List<Model> models = new ArrayList<>();
    }

    public static final class Model extends Named {
        public Brand brand;
    }

    public static final class Shop extends Named {
        public String tel = "";
    }

    /** A buy parameter of a goods group, e.g. 容量; the goods of the group carry its values. */
    public static final class Spec extends Named {
        public String group;
    }

    public static final class Good {
        public String id, name, code = "", brand = "", shopId = "1", class1 = "", class2 = "";
        /** Model ids the part fits; empty = fits every model. */
        public final Set<String> models = new LinkedHashSet<>();
        public BigDecimal money = BigDecimal.ZERO, oldMoney = BigDecimal.ZERO, hb = BigDecimal.ZERO, jf = BigDecimal.ZERO;
        public int stock, sales, xg, qiding = 1;
        /** 1 on the shelf, 2 taken off. */
        public int status = 1;
        public String perfect = "", city = "", jkd = "", xsm = "", para = "", deliver = "";
        public boolean recommend;
        /** Special price (tejia) and its window yyyyMMdd; null = none. */
        public BigDecimal tjPrice;
        public String tjFrom = "", tjTo = "";
        /** Goods group id and this good's values per spec id. */
        public String group = "";
        public final Map<String, String> spec = new LinkedHashMap<>();
        public final List<String[]> params = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Creation order, higher = newer. */
        public int added;

        public boolean tejia() {
            if (tjPrice == null) return false;
            String today = day(0);
            return today.compareTo(tjFrom) >= 0 && today.compareTo(tjTo) <= 0;
        }

        /** The money price now (special price inside its window). */
        public BigDecimal price() {
            return tejia() ? tjPrice : money;
        }

        public String img() {
            return "img/goods/" + id + ".png";
        }

        public boolean fits(String modelId) {
            return modelId == null || modelId.isEmpty() || models.isEmpty() || models.contains(modelId);
        }
    }

    public static final class Comment {
        public String id, userName, text, date, orderId;
        public int score;
        public final List<String> imgs = new ArrayList<>();
    }

    public static final class Ad {
        /** 1 opens a goods, 2 the advert page, 3 a gift package. */
        public String id, title, content = "", goodsId = "", giftId = "";
        public int type;
    }

    public static final class Gift {
        public String id, name, info = "";
        public BigDecimal price = BigDecimal.ZERO;
        /** goods id -> count in the package. */
        public final Map<String, Integer> items = new LinkedHashMap<>();
    }

    public static final class GroupBuy {
        public String id, goodsId, from, to;
        public BigDecimal price = BigDecimal.ZERO;
        public int allSum, nowSum, xg;

        /** 0 running, 1 over (quota reached or outside its window). */
        public int status() {
            String today = day(0);
            return nowSum >= allSum || today.compareTo(from) < 0 || today.compareTo(to) > 0 ? 1 : 0;
        }
    }

    public static final class Activity {
        public String id, name;
        public final List<String> goodsIds = new ArrayList<>();
    }

    public static final class Knowledge {
        public String id, title, content, date;
    }

    public static final class Voucher {
        public String id, issuedId, name, sDate, eDate, limitGoods = "", limitGoodsId = "";
        /** 1 = {@code limit} yuan off, 2 = pay {@code limit} percent. */
        public int vouchersType = 1;
        /** 0 any goods, 1 a category (limitGoodsId = class1 or class2 id), 2 one goods. */
        public int limitGoodsType;
        public BigDecimal limit = BigDecimal.ZERO, limitMoney = BigDecimal.ZERO;
        /** 0 unused, 4 used, 5 expired. */
        public int status;
        public int days = 90;

        Voucher copy(String newId) {
            Voucher v = new Voucher();
            v.id = newId;
            v.issuedId = id;
            v.name = name;
            v.vouchersType = vouchersType;
            v.limitGoodsType = limitGoodsType;
            v.limitGoods = limitGoods;
            v.limitGoodsId = limitGoodsId;
            v.limit = limit;
            v.limitMoney = limitMoney;
            v.sDate = time(0);
            v.eDate = time(days);
            return v;
        }
    }

    public static final class Address {
        public String id, name = "", tel = "", province = "", city = "", county = "", text = "";
        public boolean isDefault;
    }

    public static final class UserModel {
        public String id, modelId;
        public boolean isDefault;
    }

    /** A collection, browsing-history or share entry. */
    public static final class Mark {
        public String id, goodsId, date;
    }

    public static final class CartItem {
        public String id, goodsId, shopId = "", modelId = "";
        public int sum;
    }

    public static final class User {
        public String id, tel, pwd, name = "", img = "", lxrName = "", lxrTel = "";
        /** 0 unknown, 1 male, 2 female. */
        public int sex;
        public String address = "", latitude = "", longitude = "", cityId = "", cityName = "", countyId = "", countyName = "";
        public String imei = "", cid = "";
        /** Service-provider state: 0 not applied, 1 approved, 2 closed. */
        public String serviceStatus = "0", sjStatus = "0", rzType = "0";
        public BigDecimal wallet = BigDecimal.ZERO, hb = BigDecimal.ZERO, jf = BigDecimal.ZERO;
        /** Pay-password hash as received, "" = not set. */
        public String payPwd = "";
        public final List<UserModel> models = new ArrayList<>();
        public final List<Mark> collects = new ArrayList<>(), history = new ArrayList<>(), shares = new ArrayList<>();
        public final List<CartItem> cart = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Voucher> vouchers = new ArrayList<>();

        public UserModel defaultModel() {
            for (UserModel m : models) if (m.isDefault) return m;
            return models.isEmpty() ? null : models.get(0);
        }
    }

    public static final class OrderItem {
        public String goodsId, name, code, brand, shopId, note = "";
        /** Unit prices at order time: money paid, the original money price, red packets, points. */
        public BigDecimal price, oriPrice, hb, jf;
        public int sum;
        public boolean commented;
    }

    public static final class Order {
        public String id, no, userId, date, modelId = "", groupBuyId = "", payType = "", preId = "", note = "";
        /** 4 unpaid, 2 paid (awaiting delivery), 3 shipped, 5 received (to comment), 6 closed. */
        public int status = 4;
        /** Delivery progress while status is 2: 0 waiting, 1 picking. */
        public int atstatus;
        public String psTel = "";
        public Address addr = new Address();
        public final List<OrderItem> items = new ArrayList<>();
        public BigDecimal money = BigDecimal.ZERO, hb = BigDecimal.ZERO, jf = BigDecimal.ZERO;

        public int count() {
            int n = 0;
            for (OrderItem i : items) n += i.sum;
            return n;
        }
    }

    // ================= lookups and helpers =================

    public User userBySid(String sid) {
        String id = sid == null ? null : sessions.get(sid);
        return id == null ? null : users.get(id);
    }

    public User userByTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        return null;
    }

    /** Opens a new session for the user and returns its random sid. */
    public String login(User u) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, u.id);
        return sid;
    }

    /** Creates a user with the given tel and password hash and hands out the new-user vouchers. */
    public User addUser(String tel, String pwdHash) {
        User u = new User();
        u.id = nextId();
        u.tel = tel;
        u.pwd = pwdHash;
        u.name = tel.length() >= 4 ? "用户" + tel.substring(tel.length() - 4) : tel;
        for (Voucher t : voucherTemplates) u.vouchers.add(t.copy(nextId()));
        users.put(u.id, u);
        return u;
    }

    /** A new 6-digit code for tel and type, remembered for {@link #checkCode}. */
    public String newCode(String tel, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel + "/" + type, code);
        return code;
    }

    /** True when code is the last one sent to tel for type; a matching code is used up. */
    public boolean checkCode(String tel, String type, String code) {
        String key = tel + "/" + type;
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    public Model model(String id) {
        for (Brand b : brands) for (Model m : b.models) if (m.id.equals(id)) return m;
        return null;
    }

    public Named region(String id) {
        for (Province p : provinces) {
            if (p.id.equals(id)) return p;
            for (City c : p.cities) {
                if (c.id.equals(id)) return c;
                for (Named q : c.counties) if (q.id.equals(id)) return q;
            }
        }
        return null;
    }

    public Named category(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) return c;
            for (Named s : c.subs) if (s.id.equals(id)) return s;
        }
        return null;
    }

    public GroupBuy groupBuy(String id) {
        for (GroupBuy g : groupBuys) if (g.id.equals(id)) return g;
        return null;
    }

    public Order order(User u, String idOrNo) {
        for (Order o : orders) if (o.userId.equals(u.id) && (o.id.equals(idOrNo) || o.no.equals(idOrNo))) return o;
        return null;
    }

    public String nextId() {
        return String.valueOf(++seq);
    }

    public String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    public static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Money as "12.30". */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Points as a whole number. */
    public static String points(BigDecimal v) {
        return v.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** Today plus {@code days} as yyyyMMdd. */
    public static String day(int days) {
        return format("yyyyMMdd", days);
    }

    /** Now plus {@code days} as yyyy-MM-dd HH:mm:ss. */
    public static String time(int days) {
        return format("yyyy-MM-dd HH:mm:ss", days);
    }

    /** Now as yyyyMMddHHmmss (order and mark dates). */
    public static String stamp() {
        return format("yyyyMMddHHmmss", 0);
    }

    private static String format(String pattern, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    // ================= seed =================

    /** A store filled from {@code /backend/seed.txt}. */
    public static Store seeded() {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.txt")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend/seed.txt is missing");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            int lineNo = 0;
            for (String line; (line = r.readLine()) != null; ) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Map<String, String> f = new HashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq > 0) f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
                }
                try {
                    s.seed(parts[0].trim(), f);
                } catch (RuntimeException e) {
                    throw new IllegalStateException("seed.txt line " + lineNo + ": " + line, e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    private void seed(String kind, Map<String, String> f) {
        switch (kind) {
            case "config":
                dqVersion = f.get("dq_v");
                dq2Version = f.get("dq2_v");
                flVersion = f.get("fl_v");
                jxkVersion = f.get("jxk_v");
                rsaKey1 = f.get("rsa1");
                rsaKey2 = f.get("rsa2");
                break;
            case "province": {
                Province p = named(new Province(), f);
                p.supply = "1".equals(f.get("supply"));
                provinces.add(p);
                break;
            }
            case "city":
                ((Province) region(f.get("province"))).cities.add(named(new City(), f));
                break;
            case "county":
                ((City) region(f.get("city"))).counties.add(named(new Named(), f));
                break;
            case "perfect":
                perfects.add(named(new Named(), f));
                break;
            case "class1":
                categories.add(named(new Category(), f));
                break;
            case "class2":
                ((Category) category(f.get("class1"))).subs.add(named(new Named(), f));
                break;
            case "brand":
                brands.add(named(new Brand(), f));
                break;
            case "model": {
                Model m = named(new Model(), f);
                for (Brand b : brands) if (b.id.equals(f.get("brand"))) m.brand = b;
                m.brand.models.add(m);
                break;
            }
            case "shop": {
                Shop sh = named(new Shop(), f);
                sh.tel = opt(f, "tel");
                shops.put(sh.id, sh);
                break;
            }
            case "spec": {
                Spec sp = named(new Spec(), f);
                sp.group = f.get("group");
                specs.add(sp);
                break;
            }
            case "good":
                seedGood(f);
                break;
            case "ad": {
                Ad a = new Ad();
                a.id = f.get("id");
                a.type = Integer.parseInt(f.get("type"));
                a.title = f.get("title");
                a.content = opt(f, "content");
                a.goodsId = opt(f, "goods");
                a.giftId = opt(f, "gift");
                ads.add(a);
                break;
            }
            case "gift": {
                Gift g = new Gift();
                g.id = f.get("id");
                g.name = f.get("name");
                g.info = opt(f, "info");
                g.price = dec(f.get("price"));
                for (String item : f.get("goods").split(",")) {
                    String[] kv = item.split(":");
                    g.items.put(kv[0], kv.length > 1 ? Integer.parseInt(kv[1]) : 1);
                }
                gifts.add(g);
                break;
            }
            case "tuangou": {
                GroupBuy g = new GroupBuy();
                g.id = f.get("id");
                g.goodsId = f.get("goods");
                g.price = dec(f.get("price"));
                g.allSum = Integer.parseInt(f.get("all"));
                g.nowSum = Integer.parseInt(opt(f, "now").isEmpty() ? "0" : f.get("now"));
                g.xg = Integer.parseInt(opt(f, "xg").isEmpty() ? "0" : f.get("xg"));
                g.from = day(0);
                g.to = day(Integer.parseInt(f.get("days")));
                groupBuys.add(g);
                break;
            }
            case "huodong": {
                Activity a = new Activity();
                a.id = f.get("id");
                a.name = f.get("name");
                for (String id : f.get("goods").split(",")) a.goodsIds.add(id.trim());
                activities.add(a);
                break;
            }
            case "know": {
                Knowledge k = new Knowledge();
                k.id = f.get("id");
                k.title = f.get("title");
                k.content = opt(f, "content");
                k.date = format("yyyy-MM-dd", -Integer.parseInt(opt(f, "age").isEmpty() ? "0" : f.get("age")));
                knowledge.add(k);
                break;
            }
            case "voucher": {
                Voucher v = new Voucher();
                v.id = f.get("id");
                v.name = f.get("name");
                v.vouchersType = Integer.parseInt(f.get("vouchers_type"));
                v.limit = dec(f.get("limit"));
                v.limitMoney = dec(opt(f, "limit_money"));
                v.limitGoodsType = Integer.parseInt(opt(f, "goods_type").isEmpty() ? "0" : f.get("goods_type"));
                v.limitGoodsId = opt(f, "goods_id");
                v.limitGoods = opt(f, "goods_name");
                v.days = Integer.parseInt(f.get("days"));
                voucherTemplates.add(v);
                break;
            }
            case "text":
                texts.put(f.get("key"), new String[]{f.get("title"), f.get("body")});
                break;
            case "user": {
                User u = addUser(f.get("tel"), f.get("pwd"));
                u.name = opt(f, "name");
                u.wallet = dec(f.get("wallet"));
                u.hb = dec(f.get("hb"));
                u.jf = dec(f.get("jf"));
                u.payPwd = opt(f, "paypwd");
                if (!opt(f, "model").isEmpty()) {
                    UserModel m = new UserModel();
                    m.id = nextId();
                    m.modelId = f.get("model");
                    m.isDefault = true;
                    u.models.add(m);
                }
                break;
            }
            case "addr": {
                Address a = new Address();
                a.id = nextId();
                a.name = f.get("name");
                a.tel = f.get("tel");
                a.province = f.get("province");
                a.city = f.get("city");
                a.county = f.get("county");
                a.text = f.get("text");
                User u = userByTel(f.get("user"));
                a.isDefault = u.addresses.isEmpty();
                u.addresses.add(a);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record kind " + kind);
        }
    }

    private void seedGood(Map<String, String> f) {
        Good g = new Good();
        g.id = f.get("id");
        g.name = f.get("name");
        g.code = opt(f, "code");
        g.brand = opt(f, "brand");
        if (!opt(f, "shop").isEmpty()) g.shopId = f.get("shop");
        g.class2 = f.get("class2");
        for (Category c : categories) for (Named sub : c.subs) if (sub.id.equals(g.class2)) g.class1 = c.id;
        if (!opt(f, "models").isEmpty()) for (String m : f.get("models").split(",")) g.models.add(m.trim());
        g.money = dec(f.get("money"));
        g.oldMoney = dec(opt(f, "old").isEmpty() ? f.get("money") : f.get("old"));
        g.hb = dec(opt(f, "hb"));
        g.jf = dec(opt(f, "jf"));
        g.stock = Integer.parseInt(f.get("stock"));
        g.sales = Integer.parseInt(opt(f, "sales").isEmpty() ? "0" : f.get("sales"));
        g.xg = Integer.parseInt(opt(f, "xg").isEmpty() ? "0" : f.get("xg"));
        g.perfect = opt(f, "perfect");
        g.city = opt(f, "city");
        g.jkd = opt(f, "jkd");
        g.xsm = opt(f, "xsm");
        g.para = opt(f, "para");
        g.deliver = opt(f, "deliver");
        g.recommend = "1".equals(f.get("recommend"));
        if (!opt(f, "tj").isEmpty()) {
            g.tjPrice = dec(f.get("tj"));
            g.tjFrom = day(0);
            g.tjTo = day(Integer.parseInt(f.get("tj_days")));
        }
        g.group = opt(f, "group");
        if (!opt(f, "spec").isEmpty()) {
            for (String kv : f.get("spec").split(",")) g.spec.put(kv.split(":")[0], kv.split(":")[1]);
        }
        if (!opt(f, "params").isEmpty()) {
            for (String kv : f.get("params").split(";")) g.params.add(kv.split(":", 2));
        }
        g.added = goods.size() + 1;
        goods.put(g.id, g);
    }

    private static <T extends Named> T named(T n, Map<String, String> f) {
        n.id = f.get("id");
        n.name = f.get("name");
        n.pinyin = opt(f, "pinyin");
        return n;
    }

    private static String opt(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }
}
