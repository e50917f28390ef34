/*
 * Backend stand-in (test support, not part of the app): start-up and account handlers of the
 * stand-in server - upgrade check, RSA keys, region and quality lists, verification codes, login,
 * registration, password/phone/profile/head/IMEI changes, member lookup, the user's model library
 * and the model (pinpai) list.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Brand;
import backend.Store.City;
import backend.Store.Model;
import backend.Store.Named;
import backend.Store.Province;
import backend.Store.User;
import backend.Store.UserModel;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/** Registers and implements the start-up and account paths. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.handle("gg_upgrade_1_0.do", AccountApi::upgrade);
        s.handle("gg_getrsa_1_0.do", r -> rsaKeys(r, Xml.ok()));
        s.handle("gg_city_alllist_new_1_0.do", r -> regions(r, false));
        s.handle("gg_city_alllist2_new_1_0.do", r -> regions(r, true));
        s.handle("yh_user_perfectlist_1_0.do", AccountApi::perfects);
        s.handle("yh_mobile_reg_1_0.do", AccountApi::mobileReg);
        s.handle("gg_user_getvc_1_0.do", AccountApi::verificationCode);
        s.handle("yh_user_login_1_0.do", AccountApi::login);
        s.handle("yh_user_reg_submit_1_0.do", AccountApi::register);
        s.handle("yh_user_retrieve_pwd_1_0.do", AccountApi::retrievePassword);
        s.handle("yh_user_modifypwd_1_0.do", AccountApi::modifyPassword);
        s.handle("yh_user_tel_modify_1_0.do", AccountApi::modifyTel);
        s.handle("yh_user_modifynamesex_1_0.do", AccountApi::modifyNameSex);
        s.handle("yh_user_modifyhead_1_0.do", AccountApi::modifyHead);
        s.handle("modifime_1_0.do", AccountApi::modifyImei);
        s.handle("yh_user_queryinfo_1_0.do", AccountApi::queryInfo);
        s.handle("yh_user_model_op_1_0.do", AccountApi::modelOp);
        s.handle("yh_user_pinpailist_1_1.do", AccountApi::brandList);
        s.handle("yh_user_mymodelshop_1_0.do", AccountApi::myModels);
    }

    /** Status 0 = up to date; 1 (2 when forced) with {@code <upgrade>} when c_v is below Store.appVersion. */
    static Xml upgrade(Req r) {
        Store st = r.store();
        boolean update = !st.appVersion.isEmpty() && compareVersions(r.a("c_v"), st.appVersion) < 0;
        Xml x = Xml.ok().a("status", update ? (st.forceUpgrade ? 2 : 1) : 0)
                .a("dq_v", st.dqVersion).a("dq2_v", st.dq2Version).a("fl_v", st.flVersion).a("jxk_v", st.jxkVersion);
        if (update) {
            x.a("version", st.appVersion); // UpgradeProtocol reads the offered version from the root
            x.add("upgrade").a("ver", st.appVersion).a("force", st.forceUpgrade ? 1 : 0).a("des", st.upgradeDes)
                    .a("url", r.url("download/wanyemarket-" + st.appVersion + ".apk")).a("size", 1048576);
        }
        rsaKeys(r, x);
        return x.add("s_img", r.url("img/splash/1.png"));
    }

    static Xml rsaKeys(Req r, Xml x) {
        x.add("rsa1").a("ver", "1").text(r.store().rsaKey1);
        x.add("rsa2").a("ver", "1").text(r.store().rsaKey2);
        return x;
    }

    /** sf/cs/qx tree; the supply list holds only the supply provinces. */
    static Xml regions(Req r, boolean supply) {
        Store st = r.store();
        Xml x = Xml.ok().a("dq_v", st.dqVersion).a("dq2_v", st.dq2Version);
        for (Province p : st.provinces) {
            if (supply && !p.supply) continue;
            Xml sf = x.add("sf").a("id", p.id).a("name", p.name);
            for (City c : p.cities) {
                Xml cs = sf.add("cs").a("id", c.id).a("name", c.name);
                for (Named q : c.counties) cs.add("qx").a("id", q.id).a("name", q.name);
            }
        }
        return x;
    }

    static Xml perfects(Req r) {
        Xml x = Xml.ok();
        for (Named p : r.store().perfects) x.add("perfect").a("id", p.id).a("name", p.name);
        return x;
    }

    /** Stores the push registration id of the user. */
    static Xml mobileReg(Req r) {
        r.user().cid = r.a("cid");
        return Xml.ok();
    }

    /** Sends (returns) a code: 1 register, 3 forget, 4 change phone, 5 IMEI, 7 bank, 9 pay password. */
    static Xml verificationCode(Req r) {
        String tel = r.a("tel"), type = r.a("type");
        checkTel(tel);
        boolean registered = r.store().userByTel(tel) != null;
        switch (type) {
            case "1":
                if (registered) throw new ApiError(-1, "该手机号已注册");
                break;
            case "4":
                if (registered) throw new ApiError(-1, "该手机号已被其他账号使用");
                break;
            case "3":
            case "5":
            case "7":
            case "9":
                if (!registered) throw new ApiError(-1, "该手机号尚未注册");
                break;
            default:
                throw new ApiError(-1, "验证码类型错误");
        }
        return Xml.ok().a("vccode", r.store().newCode(tel, type));
    }

    static Xml login(Req r) {
        Store st = r.store();
        User u = st.userByTel(r.a("user_tel"));
        if (u == null) throw new ApiError(-1, "该手机号尚未注册");
        if (!u.pwd.equals(r.a("user_pwd"))) throw new ApiError(-1, "密码错误，请重新输入");
        String imei = r.a("imei");
        boolean newDevice = !u.imei.isEmpty() && !imei.isEmpty() && !u.imei.equals(imei);
        if (u.imei.isEmpty()) u.imei = imei;
        if (!r.a("cid").isEmpty()) u.cid = r.a("cid");
        String isImei = newDevice ? "1" : "0";
        Xml x = Xml.ok().a("sid", st.login(u)).a("dq_v", st.dqVersion).a("is_imei", isImei);
        x.add(userElement(r, u, isImei));
        return x.add("s_img", r.url("img/splash/1.png"));
    }

    /** The {@code <user>} element as UserInfoResponse reads it. */
    static Xml userElement(Req r, User u, String isImei) {
        UserModel um = u.defaultModel();
        Model m = um == null ? null : r.store().model(um.modelId);
        Xml x = new Xml("user").a("id", u.id).a("tel", u.tel).a("name", u.name).a("sex", u.sex)
                .a("myim_id", "u" + u.id).a("city_id", u.cityId).a("city_name", u.cityName)
                .a("county_id", u.countyId).a("county_name", u.countyName).a("fzr_name", u.name).a("fzr_tel", u.tel)
                .a("lxr_name", u.lxrName).a("lxr_tel", u.lxrTel).a("rz_type", u.rzType).a("rz_bh", "")
                .a("bank_id", "").a("bank_name", "").a("sj_status", u.sjStatus).a("is_imei", isImei)
                .a("model_id", m == null ? "" : m.id).a("model_name", m == null ? "" : m.name)
                .a("pinpai_name", m == null ? "" : m.brand.name).a("service_name", "u" + u.id)
                .a("service_status", u.serviceStatus);
        x.add("img", r.url(u.img));
        x.add("addr").a("latitude", u.latitude).a("longitude", u.longitude).text(u.address);
        return x;
    }

    /** Register from {@code <user user_tel vccode user_pwd imei>}; answers as SessionProtocol reads it. */
    static Xml register(Req r) {
        Element e = r.el("user");
        if (e == null) throw new ApiError(-1, "请求格式错误");
        String tel = e.getAttribute("user_tel"), pwd = e.getAttribute("user_pwd");
        checkTel(tel);
        Store st = r.store();
        if (st.userByTel(tel) != null) throw new ApiError(-1, "该手机号已注册");
        if (pwd.isEmpty()) throw new ApiError(-1, "请输入密码");
        if (!st.checkCode(tel, "1", e.getAttribute("vccode"))) throw new ApiError(-1, "验证码错误");
        User u = st.addUser(tel, pwd);
        u.imei = e.getAttribute("imei");
        return Xml.ok().a("user_id", u.id).a("myim_id", "u" + u.id).a("kfim_id", "kf1").a("sid", st.login(u));
    }

    static Xml retrievePassword(Req r) {
        Store st = r.store();
        User u = st.userByTel(r.a("tel"));
        if (u == null) throw new ApiError(-1, "该手机号尚未注册");
        if (r.a("new_pwd").isEmpty()) throw new ApiError(-1, "请输入新密码");
        if (!st.checkCode(u.tel, "3", r.a("vccode"))) throw new ApiError(-1, "验证码错误");
        u.pwd = r.a("new_pwd");
        return Xml.ok();
    }

    static Xml modifyPassword(Req r) {
        User u = r.user();
        if (!u.pwd.equals(r.a("user_oldpwd"))) throw new ApiError(-1, "原密码错误");
        if (r.a("user_newpwd").isEmpty()) throw new ApiError(-1, "请输入新密码");
        u.pwd = r.a("user_newpwd");
        return Xml.ok();
    }

    static Xml modifyTel(Req r) {
        User u = r.user();
        String tel = r.a("new_tel");
        checkTel(tel);
        if (!u.pwd.equals(r.a("user_pwd"))) throw new ApiError(-1, "登录密码错误");
        if (r.store().userByTel(tel) != null) throw new ApiError(-1, "该手机号已被其他账号使用");
        if (!r.store().checkCode(tel, "4", r.a("vccode"))) throw new ApiError(-1, "验证码错误");
        u.tel = tel;
        return Xml.ok();
    }

    /**
     * Name and sex from the root; contact person and address from a {@code <user>} child when sent.
     * The screens resend the values they don't change from their cache, so an empty value (not yet
     * known to the client) keeps the stored one.
     */
    static Xml modifyNameSex(Req r) {
        User u = r.user();
        if (!r.a("name").isEmpty()) u.name = r.a("name");
        if (r.a("sex").matches("[0-2]")) u.sex = Integer.parseInt(r.a("sex"));
        Element e = r.el("user");
        if (e != null) {
            if (!e.getAttribute("name").isEmpty()) u.name = e.getAttribute("name");
            if (!e.getAttribute("lxr_name").isEmpty()) u.lxrName = e.getAttribute("lxr_name");
            if (!e.getAttribute("lxr_tel").isEmpty()) u.lxrTel = e.getAttribute("lxr_tel");
            Element addr = r.el("addr");
            if (addr != null && !addr.getTextContent().trim().isEmpty()) {
                u.latitude = addr.getAttribute("latitude");
                u.longitude = addr.getAttribute("longitude");
                u.address = addr.getTextContent().trim();
            }
        }
        return Xml.ok();
    }

    /** Keeps the uploaded bytes and answers their URL in {@code <img>}. */
    static Xml modifyHead(Req r) {
        User u = r.user();
        if (r.image == null || r.image.length == 0) throw new ApiError(-1, "请选择头像图片");
        String key = "head/" + u.id + "-" + r.store().nextId() + ".png";
        r.store().uploads.put(key, r.image);
        u.img = "img/" + key;
        return Xml.ok().add("img", r.url(u.img));
    }

    /** Binds the account to the sending device after a type-5 code. */
    static Xml modifyImei(Req r) {
        User u = r.user();
        if (!r.store().checkCode(u.tel, "5", r.a("vccode"))) throw new ApiError(-1, "验证码错误");
        u.imei = r.a("imei");
        return Xml.ok();
    }

    /** Member lookup by phone: status 0 with {@code <user id tel name>}, 1 when nobody has it. */
    static Xml queryInfo(Req r) {
        r.user();
        User m = r.store().userByTel(r.a("phone"));
        if (m == null) return Xml.ok().a("status", 1);
        Xml x = Xml.ok();
        x.add("user").a("id", m.id).a("tel", m.tel).a("name", m.name);
        return x;
    }

    /** op 1 adds a model id (and makes it the current one), 2 deletes, 3 makes default (user model id). */
    static Xml modelOp(Req r) {
        User u = r.user();
        String key = r.a("model");
        UserModel found = null;
        for (UserModel m : u.models) if (m.id.equals(key) || m.modelId.equals(key)) found = m;
        switch (r.a("op")) {
            case "1":
                if (r.store().model(key) == null) throw new ApiError(-1, "机型不存在");
                if (found == null) {
                    found = new UserModel();
                    found.id = r.store().nextId();
                    found.modelId = key;
                    u.models.add(found);
                }
                makeDefault(u, found);
                break;
            case "2":
                if (found == null) throw new ApiError(-1, "机型不在您的机械库中");
                u.models.remove(found);
                if (found.isDefault && !u.models.isEmpty()) u.models.get(0).isDefault = true;
                break;
            case "3":
                if (found == null) throw new ApiError(-1, "机型不在您的机械库中");
                makeDefault(u, found);
                break;
            default:
                throw new ApiError(-1, "操作类型错误");
        }
        return Xml.ok();
    }

    private static void makeDefault(User u, UserModel m) {
        for (UserModel o : u.models) o.isDefault = o == m;
    }

    /** Brands with their models; {@code search} keeps brands or models matching name, pinyin or initial. */
    static Xml brandList(Req r) {
        String key = r.a("search").toLowerCase();
        Xml x = Xml.ok().a("jxk_v", r.store().jxkVersion);
        for (Brand b : r.store().brands) {
            boolean brandHit = matches(b, key);
            List<Model> models = new ArrayList<>();
            for (Model m : b.models) if (brandHit || matches(m, key)) models.add(m);
            if (models.isEmpty()) continue;
            Xml p = x.add("pinpai").a("id", b.id).a("name", b.name).a("pinyin", b.pinyin)
                    .a("fletter", initial(b)).a("img", r.url("img/brand/" + b.id + ".png"));
            for (Model m : models) {
                p.add("model").a("id", m.id).a("name", m.name).a("pinyin", m.pinyin).a("fletter", initial(m))
                        .a("brand", b.name).a("img", r.url("img/model/" + m.id + ".png"));
            }
        }
        return x;
    }

    /** The user's model library as BrandModelList reads it, paged by start_id/sum. */
    static Xml myModels(Req r) {
        User u = r.user();
        Xml x = Xml.ok();
        for (UserModel um : r.page(u.models)) {
            Model m = r.store().model(um.modelId);
            x.add("model").a("id", um.id).a("model_id", m.id).a("brand", m.brand.name).a("model", m.name)
                    .a("img", r.url("img/model/" + m.id + ".png")).a("isDefault", um == u.defaultModel() ? 1 : 0);
        }
        return x;
    }

    private static boolean matches(Named n, String key) {
        return key.isEmpty() || n.name.toLowerCase().contains(key) || n.pinyin.contains(key) || initial(n).equalsIgnoreCase(key);
    }

    private static String initial(Named n) {
        return n.pinyin.isEmpty() ? "#" : n.pinyin.substring(0, 1).toUpperCase();
    }

    private static void checkTel(String tel) {
        if (!tel.matches("1\\d{10}")) throw new ApiError(-1, "请输入正确的手机号");
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"); non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long number(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }
}
