/*
 * Turns one product-detail XML response into the single shared Good held by this parser, which
 * callers read back with getGood after parsing. parseElement runs the base parse first, then
 * visits every "good" element at any depth. For each one it copies attributes into scalar fields
 * and walks the direct child elements to fill the image, comment, purchase-parameter and spec
 * lists. Because the same Good is reused, a later "good" element overwrites the scalar fields, and
 * its list entries are appended after the earlier ones.
 */
package com.selnovia.wanyemarket.net.response.account;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 商品详细解析类
 * @ClassName GoodDetailParser
 */
public class GoodDetailParser extends ResponseParser {
	/**
	 * Created once per parser and filled in place by parseElement, so values from a second parse
	 * overwrite or add to the first.
	 */
	Good good = new Good();

	public Good getGood() {
		return good;
	}

	public void setGood(Good good) {
		this.good = good;
	}

	@Override
	public void parseElement(Element element) throws DecodeMessageException {
		super.parseElement(element);
		// getElementsByTagName matches nested "good" elements at any depth, not just direct
		// children of the root.
		NodeList nodes = element.getElementsByTagName("good");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element goodEl = (Element) nodes.item(i);
			good.setId(goodEl.getAttribute("id"));
			good.setSp_id(goodEl.getAttribute("sp_id"));
			good.setShop_id(goodEl.getAttribute("shop_id"));
			good.setName(goodEl.getAttribute("name"));

			// The product code comes from "type_no", and the value passed to setIsTg comes from
			// "type".
			good.setCode(goodEl.getAttribute("type_no"));
			good.setIsTg(goodEl.getAttribute("type"));

			good.setBrand(goodEl.getAttribute("brand"));
			// DOM getAttribute returns "" for an absent attribute, so the empty check skips the
			// parse; a present but non-numeric value still throws NumberFormatException.
			if (!goodEl.getAttribute("status").equals("")) {
				good.setStatus(Integer
						.parseInt(goodEl.getAttribute("status")));
			}
			good.setTgNumNow(goodEl.getAttribute("now_sum"));
			good.setTgNumAll(goodEl.getAttribute("all_sum"));

			good.setOri_price(goodEl.getAttribute("money_price"));
			good.setOld_price(goodEl.getAttribute("oldmoney_price"));
			good.setHb(goodEl.getAttribute("hb_price"));
			good.setHb_old(goodEl.getAttribute("oldhb_price"));
			good.setJf(goodEl.getAttribute("jf_price"));
			good.setJf_old(goodEl.getAttribute("oldjf_price"));
			good.setIsTj(goodEl.getAttribute("is_tj"));
			good.setSj_type(goodEl.getAttribute("sj_type"));
			good.setIsreal(goodEl.getAttribute("isreal"));
			good.setIsassure(goodEl.getAttribute("isassure"));
			good.setLevel(goodEl.getAttribute("level"));
			good.setPostType(goodEl.getAttribute("postType"));

			// ---------------团购属性
			if (!goodEl.getAttribute("tg_status").equals("")) {
				good.setTgStatus(Integer.parseInt(goodEl
						.getAttribute("tg_status")));

			}
			good.setGroupId(goodEl.getAttribute("tg_id"));
			good.setNeed_bz(goodEl.getAttribute("Need_bz"));
			good.setBz_tishi(goodEl.getAttribute("need_tishi"));
			// ---------------团购属性

			if(!goodEl.getAttribute("is_recommend").equals(""))
				good.setIs_recommend(Integer.parseInt(goodEl.getAttribute("is_recommend")));
			if (!goodEl.getAttribute("is_collect").equals("")) {
				good.setIs_collect(Integer.parseInt(goodEl.getAttribute("is_collect")));
			}

			if(!TextUtils.isEmpty(goodEl.getAttribute("qiding_num"))){
				// The same "qiding_num" attribute is stored again through setQiding_num further
				// down.
				good.setQiding_sum(goodEl.getAttribute("qiding_num"));
			}

			good.setPeisong_tel(goodEl.getAttribute("peisong_tel"));

			good.setS_ldate(goodEl.getAttribute("s_ldate"));
			good.setE_ldate(goodEl.getAttribute("e_ldate"));
			if (!goodEl.getAttribute("sales_sum").equals("")) {
				good.setSales_sum(Integer.parseInt(goodEl
						.getAttribute("sales_sum")));
			}
			
			//预计送货
			if(!TextUtils.isEmpty(goodEl.getAttribute("deliver_time"))){
				good.setDeliver_time(goodEl.getAttribute("deliver_time"));
			}
			// Empty or missing stock becomes 0, and negative values are clamped, e.g. "-3" gives 0
			// while "12" gives 12.
			if(TextUtils.isEmpty(goodEl.getAttribute("inventory_sum"))){
				good.setInventory_sum( 0);
			}else{
				// 负数按 0 处理
				int invent_sum = Integer.parseInt(goodEl.getAttribute("inventory_sum")) < 0 ? 0: Integer.parseInt(goodEl.getAttribute("inventory_sum"));
				good.setInventory_sum( invent_sum);
			}
			
			if(!TextUtils.isEmpty(goodEl.getAttribute("qiding_num"))){
				good.setQiding_num( goodEl.getAttribute("qiding_num"));
			}
			
			if (!goodEl.getAttribute("xg_sum").equals("")) {
				good.setS_lsum(Integer.parseInt(goodEl.getAttribute("xg_sum")));
			}
			if (!goodEl.getAttribute("s_lsum_buy").equals("")) {
				good.setS_lsum_buy(Integer.parseInt(goodEl.getAttribute("s_lsum_buy")));
			}
			
			good.setGuige_cs(goodEl.getAttribute("guige_cs"));

			// Only direct children are examined here, each matched by exact node name; any
			// whitespace text nodes match no branch and are ignored.
			NodeList nodes1 = goodEl.getChildNodes();
			for (int j = 0; j < nodes1.getLength(); j++) {
				Node n = nodes1.item(j);
				if (n.getNodeName().equals("img")) {
					good.setImg(n.getTextContent());
				} else if (n.getNodeName().equals("bk")) {
					good.setBk(n.getTextContent());
				} else if (n.getNodeName().equals("imglist")) {
					Element el2 = (Element) n;
					NodeList ns2 = el2.getElementsByTagName("x_img");
					for (int k = 0; k < ns2.getLength(); k++) {
						Element el3 = (Element) ns2.item(k);
						String str = el3.getTextContent();
						good.getImgs().add(str);
					}
				} else if (n.getNodeName().equals("comment")) {
					Element el2 = (Element) n;
					// The "sum" attribute on comment is parsed with no empty check, so a comment
					// element without it throws NumberFormatException.
					good.setComment_sum(Integer.parseInt(el2
							.getAttribute("sum")));
					NodeList ns2 = el2.getElementsByTagName("item");
					for (int k = 0; k < ns2.getLength(); k++) {
						Element el3 = (Element) ns2.item(k);
						Good.Comment c = new Good.Comment();
						c.setName(el3.getAttribute("name"));
						c.setSum(el3.getAttribute("sum"));
						// The display string is name and sum joined with no separator, e.g. name
						// "A" and sum "5" give "A5", and the same text is added to
						// comment_contents.
						c.setStr(el3.getAttribute("name")
								+ el3.getAttribute("sum"));
						good.getComments().add(c);
						good.getComment_contents().add(
								el3.getAttribute("name")
										+ el3.getAttribute("sum"));
					}
				} else if (n.getNodeName().equals("buypare")) {
					Element el2 = (Element) n;
					NodeList ns2 = el2.getElementsByTagName("item");
					for (int l = 0; l < ns2.getLength(); l++) {
						Element el3 = (Element) ns2.item(l);
						Good.Paragram pa = new Good.Paragram();
						pa.setId(el3.getAttribute("id"));
						pa.setName(el3.getAttribute("name"));
						pa.setValue(el3.getAttribute("value"));
						// Each purchase parameter is written to the application logger as "para ==
						// name-value" before it is stored.
						MyApplication
								.getInstance()
								.getLogger()
								.log("para == "
										+ el3.getAttribute("name") + "-"
												+ el3.getAttribute("value"));
						good.getParas().add(pa);
					}
				} else if (n.getNodeName().equals("jkd")) {
					good.setImportLoc(n.getTextContent());
				} else if (n.getNodeName().equals("xsm")) {
					good.setXsm(n.getTextContent());
				} else if (n.getNodeName().equals("bk")) {
					good.setBk(n.getTextContent());
				} else if (n.getNodeName().equals("para")) {
					good.setPara(n.getTextContent());
				} else if (n.getNodeName().equals("cslist")) {
					Element el2 = (Element) n;
					NodeList ns2 = el2.getElementsByTagName("cs");
					for (int l = 0; l < ns2.getLength(); l++) {
						Element el3 = (Element) ns2.item(l);
						Good.CS cs = new Good.CS();
						cs.setName(el3.getAttribute("name"));
						cs.setContent(el3.getAttribute("content"));
						good.getCsList().add(cs);
					}
				}
			}
		}
	}
}
