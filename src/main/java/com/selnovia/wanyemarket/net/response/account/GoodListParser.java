/*
 * Parses a product search response into a list of Good objects, one for each "good" element found
 * anywhere under the root. Each Good takes its identity, price and limit fields from attributes,
 * plus image, origin and xsm text from direct child elements. Results are appended to the goods
 * list, which getGoods returns directly.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 产品搜索解析类
 * @ClassName GoodListParser
 */
public class GoodListParser extends ResponseParser {
	/**
	 * Never cleared by parseElement, so parsing twice with the same parser appends the second
	 * result set after the first.
	 */
	List<Good> goods = new ArrayList<Good>();

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}

	@Override
	public void parseElement(Element element) throws DecodeMessageException {
		super.parseElement(element);
		NodeList nodesList = element.getElementsByTagName("good");
		for (int i = 0; i < nodesList.getLength(); i++) {
			Element goodEl = (Element) nodesList.item(i);
			Good g = new Good();
			g.setId(goodEl.getAttribute("id"));
			g.setSp_id(goodEl.getAttribute("sp_id"));
			g.setShop_id(goodEl.getAttribute("shop_id"));
			g.setName(goodEl.getAttribute("name"));
			// Unlike the detail parser, the code here is read from the "code" attribute.
			g.setCode(goodEl.getAttribute("code"));
			g.setBrand(goodEl.getAttribute("brand"));

			g.setOri_price(goodEl.getAttribute("money_price"));
			g.setOld_price(goodEl.getAttribute("oldmoney_price"));
			g.setHb(goodEl.getAttribute("hb_price"));
			g.setHb_old(goodEl.getAttribute("oldhb_price"));
			g.setJf(goodEl.getAttribute("jf_price"));
			g.setJf_old(goodEl.getAttribute("oldjf_price"));

			g.setIsTj(goodEl.getAttribute("is_tj"));
			g.setS_ldate(goodEl.getAttribute("s_ldate"));
			g.setE_ldate(goodEl.getAttribute("e_ldate"));
			// Empty or absent attributes leave the Good's defaults in place; non-numeric text
			// throws NumberFormatException.
			if (!goodEl.getAttribute("sales_sum").equals("")) {
				g.setSales_sum(Integer.parseInt(goodEl
						.getAttribute("sales_sum")));
			}
			if (!goodEl.getAttribute("xg_sum").equals("")) {
				g.setS_lsum(Integer.parseInt(goodEl.getAttribute("xg_sum")));
			}
			NodeList nodes1 = goodEl.getChildNodes();
			// Only direct children named img, jkd or xsm are read; when a name repeats, the last
			// one wins.
			for (int j = 0; j < nodes1.getLength(); j++) {
				Node n = nodes1.item(j);
				if (n.getNodeName().equals("img")) {
					g.setImg(n.getTextContent());
				}else if (n.getNodeName().equals("jkd")){
					g.setImportLoc(n.getTextContent());
				}else if (n.getNodeName().equals("xsm")){
					g.setXsm(n.getTextContent());
				}
			}
			goods.add(g);
		}
	}

}
