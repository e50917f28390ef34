/*
 * Parses a goods response into a flat list of Good objects. First the root's all_goods attribute
 * is kept. Then every "good_list" element at any depth is read for its buy count and total price,
 * and every "good" element beneath it becomes a Good. The list-level fields are overwritten for
 * each good_list, so they end up holding the last group's values, while goods from all groups are
 * appended in document order. Numeric attributes go through Integer.parseInt, in most cases only
 * when they are non-empty.
 */
package com.selnovia.wanyemarket.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodList extends BaseResponse {
	String allGoods = "";
	String totalPrice = "";
	List<Good> goods = new ArrayList<Good>();
	int buyCount;

	public GoodList() {
		;
	}

	public String getAllGoods() {
		return allGoods;
	}

	public void setAllGoods(String allGoods) {
		this.allGoods = allGoods;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		allGoods = root.getAttribute("all_goods");
		NodeList nodeList = root.getElementsByTagName("good_list");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element good_list = (Element) nodeList.item(i);

			// An empty s_n_buy leaves buyCount at its previous value, which is 0 on a fresh
			// object. A non-integer value such as "2.5" throws NumberFormatException.
			if (!good_list.getAttribute("s_n_buy").equals("")) {
				buyCount = Integer.parseInt(good_list.getAttribute("s_n_buy"));
			}
			totalPrice = good_list.getAttribute("total_price");
			NodeList items = good_list.getElementsByTagName("good");
			for (int j = 0; j < items.getLength(); j++) {
				Element good_item = (Element) items.item(j);
				Good good = new Good();
				// onlineid becomes the Good's id, and the element's own id attribute becomes
				// sp_id.
				good.setId(good_item.getAttribute("onlineid"));
				good.setSp_id(good_item.getAttribute("id"));
				good.setShop_id(good_item.getAttribute("shop_id"));
				good.setName(good_item.getAttribute("name"));
				good.setCode(good_item.getAttribute("code"));
				good.setBrand(good_item.getAttribute("brand"));
				if (!good_item.getAttribute("status").equals("")) {
					good.setStatus(Integer.parseInt(good_item.getAttribute("status")));
				}
				good.setOri_price(good_item.getAttribute("money_price"));
				good.setOld_price(good_item.getAttribute("oldmoney_price"));
				// The cart row's price (TrolleyGoodAdapter sums buy_price) and the price the order
				// confirmation counts (now_price).
				good.setBuy_price(good_item.getAttribute("buy_price"));
				good.setNow_price(good_item.getAttribute("now_price"));
				good.setHb(good_item.getAttribute("hb_price"));
				good.setHb_old(good_item.getAttribute("oldhb_price"));
				good.setJf(good_item.getAttribute("jf_price"));
				good.setIsTj(good_item.getAttribute("is_tj"));
				good.setJf_old(good_item.getAttribute("oldjf_price"));
				good.setS_ldate(good_item.getAttribute("s_ldate"));
				good.setE_ldate(good_item.getAttribute("e_ldate"));
				good.setNeed_bz(good_item.getAttribute("need_bz"));
				good.setBz_tishi(good_item.getAttribute("need_tishi"));
				// deliver_time and qiding_num are set only when non-empty, so the Good keeps its
				// own values for those when the attributes are absent.
				if(!TextUtils.isEmpty(good_item.getAttribute("deliver_time"))){
					good.setDeliver_time(good_item.getAttribute("deliver_time"));
				}
				// buy_sum has no empty check, so every good must carry an integer buy_sum or parse
				// fails with NumberFormatException.
				good.setBuy_sum(Integer.parseInt(good_item.getAttribute("buy_sum")));
				// A missing total_price is stored as "0" rather than as an empty string.
				if (good_item.getAttribute("total_price").equals("")) {
					good.setTotal_price("0");
				}
				else {
					good.setTotal_price(good_item.getAttribute("total_price"));
				}
				good.setClass1_id(good_item.getAttribute("class1_id"));
				good.setClass2_id(good_item.getAttribute("class2_id"));
				good.setClass1_name(good_item.getAttribute("class1_name"));
				good.setClass2_name(good_item.getAttribute("class2_name"));
				// Zero or negative inventory is clamped to 0: "-3" gives 0 and "12" gives 12. In
				// the positive case the attribute is parsed twice.
				if (!good_item.getAttribute("inventory_sum").equals("")) {
					good.setInventory_sum(
							Integer.parseInt(good_item.getAttribute("inventory_sum")) <= 0 ? 0 :
									Integer.parseInt(good_item.getAttribute("inventory_sum")));
				}

				if (!good_item.getAttribute("s_lsum").equals("")) {
					good.setS_lsum(Integer.parseInt(good_item.getAttribute("s_lsum")));
				}
				// Logs the raw s_lsum and s_lsum_buy strings for every good, including empty ones,
				// before they are parsed.
				MyApplication.getInstance().getLogger()
						.debug("s_lsum == " +
										   good_item.getAttribute("s_lsum") + " || s_lsum_buy == " +
										   good_item.getAttribute("s_lsum_buy"));
				if (!good_item.getAttribute("s_lsum_buy").equals("")) {
					good.setS_lsum_buy(Integer.parseInt(good_item.getAttribute("s_lsum_buy")));
				}
				if(!TextUtils.isEmpty(good_item.getAttribute("qiding_num"))){
					good.setQiding_sum(good_item.getAttribute("qiding_num"));
				}
				good.setGuige_cs(good_item.getAttribute("guige_cs"));
				// Only direct img children are used, and each one found is passed to setImg in
				// document order.
				NodeList nodeList2 = good_item.getChildNodes();
				for (int k = 0; k < nodeList2.getLength(); k++) {
					Node node = nodeList2.item(k);
					if (node.getNodeName().equals("img")) {
						good.setImg(node.getTextContent());
					}
				}
				goods.add(good);
			}
		}
	}

}
