/*
 * Serializable order record holding identifiers, integer status codes, string amounts and its
 * goods, filled and read through plain accessors. Four amount getters (total_hb, total_jf,
 * total_price, t_price) return "0" in place of a value that DensityUtil.isEmpty reports as empty,
 * so callers get "0" instead of an empty amount. getId and setId override the _AbstractObject
 * accessors to use this class's own id field.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class Order extends _AbstractObject implements Serializable {
	private static final long serialVersionUID = 1L;
	String order_id = "";
	String id = "";
	/**
	 * Integer codes default to 0 when never set; their meanings are not defined here.
	 */
	int status;
	int overdue;
	int revc_status;
	int com_status;
	String date = "";
	int all_goods;
	String total_price = "";
	String deliver_time = "";
	/**
	 * A single good and a list of goods are both kept, each starting non-null; neither setter
	 * touches the other.
	 */
	Good good = new Good();
	List<Good> goods = new ArrayList<Good>();
	int th_status;
	String t_price = "";
	String t_goods = "";
	String ps_tel = "";
	String zhifu_id = "";
	String fk_status = "";
	String type = "";
	String libao_id = "";
	String libao_name = "";
	String is_bohui = "";
	String total_hb = "";
	String total_jf = "";
	int atstatus;
	String ps_type = "";
	/**
	 * Group-buy flags are strings compared against "1"; isTgValid has only a raw-string getter,
	 * unlike isTg.
	 */
	String isTg ="0"; //是否是团购
	String isTgValid ="0"; //团购是否有效

	public String getIsTgValid() {
		return isTgValid;
	}

	public void setIsTgValid(String isTgValid) {
		this.isTgValid = isTgValid;
	}

	public void setIsTg(String isTg) {
		this.isTg = isTg;
	}

	/**
	 * True only for the exact string "1": "0", "", "true" or " 1" all give false. setIsTg must not
	 * be given null, because this method calls equals on the stored value.
	 */
	public boolean isTg() {
		return isTg.equals("1");
	}

	String shop_id = "";

	/**
	 * For example, a stored "" returns "0" while "12.50" is returned unchanged; the setter keeps
	 * the raw value, so the field itself can still be empty.
	 */
	public String getTotal_hb() {
		return DensityUtil.isEmpty(total_hb) ? "0" : total_hb;
	}

	public void setTotal_hb(String total_hb) {
		this.total_hb = total_hb;
	}

	public String getTotal_jf() {
		return DensityUtil.isEmpty(total_jf) ? "0" : total_jf;
	}

	public void setTotal_jf(String total_jf) {
		this.total_jf = total_jf;
	}

	public String getPs_type() {
		return ps_type;
	}

	public void setPs_type(String ps_type) {
		this.ps_type = ps_type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Overrides the base accessor so id reads and writes go to this class's own field, separate
	 * from order_id.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOverdue() {
		return overdue;
	}

	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}

	public int getRevc_status() {
		return revc_status;
	}

	public void setRevc_status(int revc_status) {
		this.revc_status = revc_status;
	}

	public int getCom_status() {
		return com_status;
	}

	public void setCom_status(int com_status) {
		this.com_status = com_status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAll_goods() {
		return all_goods;
	}

	public void setAll_goods(int all_goods) {
		this.all_goods = all_goods;
	}

	/**
	 * Same empty-to-"0" substitution as getTotal_hb.
	 */
	public String getTotal_price() {
		return DensityUtil.isEmpty(total_price) ? "0" : total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getDeliver_time() {
		return deliver_time;
	}

	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}

	public Good getGood() {
		return good;
	}

	public void setGood(Good good) {
		this.good = good;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	public int getTh_status() {
		return th_status;
	}

	public void setTh_status(int th_status) {
		this.th_status = th_status;
	}

	/**
	 * Same empty-to-"0" substitution; t_goods next to it has no such default.
	 */
	public String getT_price() {
		return DensityUtil.isEmpty(t_price) ? "0" : t_price;
	}

	public void setT_price(String t_price) {
		this.t_price = t_price;
	}

	public String getT_goods() {
		return t_goods;
	}

	public void setT_goods(String t_goods) {
		this.t_goods = t_goods;
	}

	public String getPs_tel() {
		return ps_tel;
	}

	public void setPs_tel(String ps_tel) {
		this.ps_tel = ps_tel;
	}

	public String getZhifu_id() {
		return zhifu_id;
	}

	public void setZhifu_id(String zhifu_id) {
		this.zhifu_id = zhifu_id;
	}

	public String getFk_status() {
		return fk_status;
	}

	public void setFk_status(String fk_status) {
		this.fk_status = fk_status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLibao_id() {
		return libao_id;
	}

	public void setLibao_id(String libao_id) {
		this.libao_id = libao_id;
	}

	public String getLibao_name() {
		return libao_name;
	}

	public void setLibao_name(String libao_name) {
		this.libao_name = libao_name;
	}

	public String getIs_bohui() {
		return is_bohui;
	}

	public void setIs_bohui(String is_bohui) {
		this.is_bohui = is_bohui;
	}

	public int getAtstatus() {
		return atstatus;
	}

	public void setAtstatus(int atstatus) {
		this.atstatus = atstatus;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

}
