/*
 * Holds every field a good may carry across listings, the cart and orders. Most values are kept as
 * the strings the source sends, so prices, money amounts and text counts must be parsed before
 * arithmetic. Counters, states and the selection flag are primitives that start at 0 or false,
 * except buy_sum, which starts at 1. The nested CS, Comment and Paragram classes hold
 * specification rows, comments and parameters, and they sit in the lists at the end of the field
 * block together with images and buying options. setQiding_sum, isTj and isTg turn text into an
 * int or a boolean.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A good, as listed, in the cart or in an order.
 */
public class Good implements Serializable {
    /**
     * Fixed at 1L, so Java serialization keeps accepting stored goods after fields are added.
     * Changing the type of an existing field, such as qiding_sum, would still make older data fail
     * to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id fields for the good and its links (sp_id, shop_id, item_id, order_id, groupId) are
     * all strings starting as "", so an id the source leaves out reads as empty.
     */
    private String id = "";
    private String sp_id = "";
    private String shop_id = "";
    private String item_id = "";
    private String order_id = "";
    private String groupId = "";
    private String name = "";
    private String code = "";
    private String brand = "";
    private String img = "";
    private String importLoc = "";
    private String xsm = "";
    private String bk = "";
    private String level = "";
    /**
     * The price fields ori_price, old_price, now_price, buy_price and total_price are text that is
     * never computed here, so total_price is only what was last set, not buy_price times buy_sum.
     */
    private String ori_price = "";
    private String old_price = "";
    /**
     * Because the sentinel is the string "-1", a check must compare text; a value such as "-1.00"
     * would not match it.
     */
    private String now_price = "-1"; // "-1": no special price
    private String buy_price = "";
    private String total_price = "";
    /**
     * hb, jf and their _old and pay_ counterparts are strings like the prices, and nothing links
     * them: setting hb does not update pay_hb.
     */
    private String hb = "";
    private String hb_old = "";
    private String jf = "";
    private String jf_old = "";
    private String have_point = "";
    private String pay_money = "";
    private String pay_hb = "";
    private String pay_jf = "";
    /**
     * tgNumNow and tgNumAll are separate strings and nothing here relates them, so any ratio
     * between them has to parse both first.
     */
    private String tgNumNow = "";
    private String tgNumAll = "";
    /**
     * s_ldate and e_ldate are kept as unparsed text, so ordering or comparing them depends on the
     * format the source uses.
     */
    private String s_ldate = "";
    private String e_ldate = "";
    /**
     * The flags in this group (is_commend, isreal, isassure, need_bz, isComment) are strings,
     * while is_recommend and is_collect further down are ints, so each must be tested in its own
     * type.
     */
    private String is_commend = "";
    private String sj_type = "";
    private String isreal = "";
    private String isassure = "";
    private String postType = "";
    private String need_bz = "";
    private String bz_tishi = "";
    private String orderRemark = "";
    /**
     * qiding_num is a separate string from the int qiding_sum declared further down. setQiding_sum
     * does not touch it, so the two can differ.
     */
    private String qiding_num = "";
    private String peisong_tel = "";
    private String deliver_time = "";
    private String guige_cs = "";
    /**
     * para is a single string, kept apart from the paras list of Paragram objects below; neither
     * is built from the other.
     */
    private String para = "";
    private String isComment = "";
    private String class1_id = "";
    private String class2_id = "";
    private String class1_name = "";
    private String class2_name = "";
    /**
     * Numeric states and counters start at 0 when the source omits them, so a missing value cannot
     * be told from an explicit zero.
     */
    private int type;
    private int status;
    private int tgStatus;
    private int sales_sum;
    private int s_lsum;
    private int s_lsum_buy;
    private int is_recommend;
    private int is_collect;
    private int inventory_sum;
    private int comment_sum;
    private int buy_sum = 1; // a listed good added to the cart is one piece
    private int refund_sum;
    /**
     * Starts false and is not derived from other fields; only setCheck changes it.
     */
    private boolean check;
    /**
     * Every list starts empty, so code can iterate without a null check unless a setter passes
     * null. The getters return these very lists, so adding to one changes the good.
     */
    private List<String> imgs = new ArrayList<>();
    private List<Comment> comments = new ArrayList<>();
    /**
     * comment_contents is a plain text list kept apart from comments; nothing here fills one from
     * the other.
     */
    private List<String> comment_contents = new ArrayList<>();
    private List<Paragram> paras = new ArrayList<>();
    private List<CS> csList = new ArrayList<>();
    private List<BuyPara> buyParas = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImportLoc() {
        return importLoc;
    }

    public void setImportLoc(String importLoc) {
        this.importLoc = importLoc;
    }

    public String getXsm() {
        return xsm;
    }

    public void setXsm(String xsm) {
        this.xsm = xsm;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getHb_old() {
        return hb_old;
    }

    public void setHb_old(String hb_old) {
        this.hb_old = hb_old;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getJf_old() {
        return jf_old;
    }

    public void setJf_old(String jf_old) {
        this.jf_old = jf_old;
    }

    public String getHave_point() {
        return have_point;
    }

    public void setHave_point(String have_point) {
        this.have_point = have_point;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_hb() {
        return pay_hb;
    }

    public void setPay_hb(String pay_hb) {
        this.pay_hb = pay_hb;
    }

    public String getPay_jf() {
        return pay_jf;
    }

    public void setPay_jf(String pay_jf) {
        this.pay_jf = pay_jf;
    }

    public String getTgNumNow() {
        return tgNumNow;
    }

    public void setTgNumNow(String tgNumNow) {
        this.tgNumNow = tgNumNow;
    }

    public String getTgNumAll() {
        return tgNumAll;
    }

    public void setTgNumAll(String tgNumAll) {
        this.tgNumAll = tgNumAll;
    }

    public String getS_ldate() {
        return s_ldate;
    }

    public void setS_ldate(String s_ldate) {
        this.s_ldate = s_ldate;
    }

    public String getE_ldate() {
        return e_ldate;
    }

    public void setE_ldate(String e_ldate) {
        this.e_ldate = e_ldate;
    }

    public String getIs_commend() {
        return is_commend;
    }

    public void setIs_commend(String is_commend) {
        this.is_commend = is_commend;
    }

    public String getSj_type() {
        return sj_type;
    }

    public void setSj_type(String sj_type) {
        this.sj_type = sj_type;
    }

    public String getIsreal() {
        return isreal;
    }

    public void setIsreal(String isreal) {
        this.isreal = isreal;
    }

    public String getIsassure() {
        return isassure;
    }

    public void setIsassure(String isassure) {
        this.isassure = isassure;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getNeed_bz() {
        return need_bz;
    }

    public void setNeed_bz(String need_bz) {
        this.need_bz = need_bz;
    }

    public String getBz_tishi() {
        return bz_tishi;
    }

    public void setBz_tishi(String bz_tishi) {
        this.bz_tishi = bz_tishi;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getQiding_num() {
        return qiding_num;
    }

    public void setQiding_num(String qiding_num) {
        this.qiding_num = qiding_num;
    }

    public String getPeisong_tel() {
        return peisong_tel;
    }

    public void setPeisong_tel(String peisong_tel) {
        this.peisong_tel = peisong_tel;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getGuige_cs() {
        return guige_cs;
    }

    public void setGuige_cs(String guige_cs) {
        this.guige_cs = guige_cs;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public String getClass1_name() {
        return class1_name;
    }

    public void setClass1_name(String class1_name) {
        this.class1_name = class1_name;
    }

    public String getClass2_name() {
        return class2_name;
    }

    public void setClass2_name(String class2_name) {
        this.class2_name = class2_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTgStatus() {
        return tgStatus;
    }

    public void setTgStatus(int tgStatus) {
        this.tgStatus = tgStatus;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public int getS_lsum() {
        return s_lsum;
    }

    public void setS_lsum(int s_lsum) {
        this.s_lsum = s_lsum;
    }

    public int getS_lsum_buy() {
        return s_lsum_buy;
    }

    public void setS_lsum_buy(int s_lsum_buy) {
        this.s_lsum_buy = s_lsum_buy;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getInventory_sum() {
        return inventory_sum;
    }

    public void setInventory_sum(int inventory_sum) {
        this.inventory_sum = inventory_sum;
    }

    public int getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(int comment_sum) {
        this.comment_sum = comment_sum;
    }

    public int getBuy_sum() {
        return buy_sum;
    }

    public void setBuy_sum(int buy_sum) {
        // Stores any int, 0 and negatives included; nothing here checks it against inventory_sum
        // or qiding_sum.
        this.buy_sum = buy_sum;
    }

    public int getRefund_sum() {
        return refund_sum;
    }

    public void setRefund_sum(int refund_sum) {
        this.refund_sum = refund_sum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<String> getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(List<String> comment_contents) {
        this.comment_contents = comment_contents;
    }

    public List<Paragram> getParas() {
        return paras;
    }

    public void setParas(List<Paragram> paras) {
        this.paras = paras;
    }

    public List<CS> getCsList() {
        return csList;
    }

    public void setCsList(List<CS> csList) {
        this.csList = csList;
    }

    public List<BuyPara> getBuyParas() {
        return buyParas;
    }

    public void setBuyParas(List<BuyPara> buyParas) {
        // Replaces the whole list; each BuyPara keeps its own chosen position, so the new list
        // brings its own choices.
        this.buyParas = buyParas;
    }

    /** Minimum order quantity; 0 when there is none. */
    private int qiding_sum;

    public int getQiding_sum() {
        return qiding_sum;
    }

    /** The parsers pass the attribute text; anything that is not a number counts as 0. */
    public void setQiding_sum(String qiding_sum) {
        // Worked cases: " 12 " trims to "12" and gives 12; null throws NullPointerException on
        // trim and gives 0; "2.5", "abc", "" and "3000000000" (beyond int range) throw
        // NumberFormatException and give 0; "-4" parses to -4 and is kept, since no range is
        // checked.
        try {
            this.qiding_sum = Integer.parseInt(qiding_sum.trim());
        } catch (NullPointerException | NumberFormatException e) {
            // Falling back to 0 means an unparsable value reads as no minimum, rather than the
            // exception escaping to the code that is filling in the good.
            this.qiding_sum = 0;
        }
    }

    /** "1" when the good is on special offer. */
    private String isTj = "0";
    /** "2" when the good is sold as a group buy. */
    private String isTg = "0";

    /**
     * Uses "1".equals(isTj), so a null stored by setIsTj(null) yields false rather than an
     * exception. Only the exact text "1" counts: " 1", "01" and the default "0" all give false.
     */
    public boolean isTj() {
        return "1".equals(isTj);
    }

    /**
     * Takes the raw text while the getter returns a boolean, so the field keeps whatever string
     * was set and isTj() interprets it again on every call.
     */
    public void setIsTj(String isTj) {
        this.isTj = isTj;
    }

    /**
     * Same pattern with "2": after setIsTg("1") this returns false, and it also returns false for
     * null.
     */
    public boolean isTg() {
        return "2".equals(isTg);
    }

    public void setIsTg(String isTg) {
        this.isTg = isTg;
    }

    /**
     * A name and content row of the good's specification.
     */
    public static class CS implements Serializable {
        /**
         * Both strings start as "", so a specification row missing either part shows empty text.
         */
        private static final long serialVersionUID = 1L;

        private String name = "";
        private String content = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A comment on a good, with its scores (spzl, shsd, zjb).
     */
    public static class Comment implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * All comment data, scores included, is text. score and sum are not derived from spzl,
         * shsd and zjb, so setting one leaves the others as they were.
         */
        private String good_id = "";
        private String name = "";
        private String img = "";
        private String str = "";
        private String ncontent = "";
        private String score = "";
        private String sum = "";
        private String spzl = "";
        private String shsd = "";
        private String zjb = "";

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getNcontent() {
            return ncontent;
        }

        public void setNcontent(String ncontent) {
            this.ncontent = ncontent;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getSpzl() {
            return spzl;
        }

        public void setSpzl(String spzl) {
            this.spzl = spzl;
        }

        public String getShsd() {
            return shsd;
        }

        public void setShsd(String shsd) {
            this.shsd = shsd;
        }

        public String getZjb() {
            return zjb;
        }

        public void setZjb(String zjb) {
            this.zjb = zjb;
        }
    }

    /**
     * A parameter of the good with its chosen value.
     */
    public static class Paragram implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * id, name and value start as "", so a parameter with no chosen value reads as empty text.
         */
        private String id = "";
        private String name = "";
        private String value = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
