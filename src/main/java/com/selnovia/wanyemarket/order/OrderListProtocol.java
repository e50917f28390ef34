/*
 * Builds an order list from a response: every order element becomes a new Order, appended to the
 * list returned by getOrders. Each Order gets its ids, status, counts, payment attributes and the
 * is_tg and tuangou_state values, then one Good for each direct good child element, with images
 * taken from their img children. Numeric attributes are parsed only when present, some with zero
 * defaults, and repeated parse calls keep appending to the same list.
 */
package com.selnovia.wanyemarket.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderListProtocol extends ResponseProtocol
{
	List<Order> orders = new ArrayList<Order>();

	public List<Order> getOrders()
	{
		return orders;
	}

	public void setOrders(List<Order> orders)
	{
		this.orders = orders;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException
	{
		super.parse(root);

		NodeList order_list = root.getElementsByTagName("order");
		// Orders are read from order elements at any depth under root, in document order.
		for(int i = 0; i < order_list.getLength(); i++)
		{
			Element order_en = (Element)order_list.item(i);
			Order order = new Order();
			order.setId(order_en.getAttribute("id"));
			order.setOrder_id(order_en.getAttribute("order_id"));
			// A missing overdue attribute gives "", which leaves the Order's default value.
			if (!TextUtils.isEmpty(order_en.getAttribute("overdue")))
				order.setOverdue(Integer.parseInt(order_en.getAttribute("overdue")));
			if (!TextUtils.isEmpty(order_en.getAttribute("status")))
				order.setStatus(Integer.parseInt(order_en.getAttribute("status")));
			order.setDate(order_en.getAttribute("date"));
			// An empty all_goods sets 0 explicitly rather than leaving the Order's default.
			if(!order_en.getAttribute("all_goods").equals("")){
				order.setAll_goods(Integer.parseInt(order_en.getAttribute("all_goods")));
			}else{
				order.setAll_goods(0);
			}
			// Missing prices fall back to "0.00" rather than "".
			if(order_en.getAttribute("pay_price").equals("")){
				order.setTotal_price("0.00");
			}else{
				order.setTotal_price(order_en.getAttribute("pay_price"));
			}
			order.setZhifu_id(order_en.getAttribute("zhifu_id"));
			if(order_en.getAttribute("totalmoney_price").equals("")){
				order.setTotal_price("0.00");
			}else{
				order.setTotal_price(order_en.getAttribute("totalmoney_price"));
			}
			order.setTotal_hb(order_en.getAttribute("totalhb_price"));
			order.setTotal_jf(order_en.getAttribute("totaljf_price"));
			order.setPs_tel(order_en.getAttribute("ps_tel"));//配送人员电话
			order.setFk_status(order_en.getAttribute("fk_status"));
			order.setIs_bohui(order_en.getAttribute("is_bohui"));
			order.setLibao_id(order_en.getAttribute("libao_id"));//礼包id
			order.setIsTg(order_en.getAttribute("is_tg"));//是否是团购商品
			order.setIsTgValid(order_en.getAttribute("tuangou_state"));//团购活动状态
			order.setLibao_name(order_en.getAttribute("libao_name"));
			if(!TextUtils.isEmpty(order_en.getAttribute("atstatus")))
				order.setAtstatus(Integer.parseInt(order_en.getAttribute("atstatus")));
			
			NodeList order_children = order_en.getChildNodes();
			
			for(int j = 0; j < order_children.getLength(); j++)
			{
				Node order_child = order_children.item(j);
				if(order_child.getNodeName().equals("good"))
				{
					Element goods_en = (Element)order_child;
					Good goods = new Good();
					goods.setId(goods_en.getAttribute("id"));
					goods.setName(goods_en.getAttribute("name"));
					// Current and old prices are kept as the raw strings from money_price and
					// oldmoney_price; nothing is parsed here, so any format passes through.
					goods.setOri_price(goods_en.getAttribute("money_price"));
					goods.setOld_price(goods_en.getAttribute("oldmoney_price"));
					goods.setNow_price(goods_en.getAttribute("now_price"));
					goods.setBuy_price(goods_en.getAttribute("buy_price"));
					// hb/jf prices are read from the order element, not the good
					goods.setHb(order_en.getAttribute("hb_price"));
					goods.setHb_old(order_en.getAttribute("oldhb_price"));
					goods.setJf(order_en.getAttribute("jf_price"));
					goods.setJf_old(order_en.getAttribute("oldjf_price"));
					// buy_sum is optional here; when it is absent, the Good keeps its default
					// quantity.
					if(!goods_en.getAttribute("buy_sum").equals("")){
						goods.setBuy_sum(Integer.parseInt(goods_en.getAttribute("buy_sum")));
					}
					
					NodeList good_children = goods_en.getChildNodes();
					for(int k = 0; k < good_children.getLength(); k++)
					{
						Node good_child = good_children.item(k);
						if(good_child.getNodeName().equals("img"))
						{
							goods.setImg(good_child.getTextContent());
						}
					}
					// Each matching good is handed to setGood in document order.
					order.setGood(goods);
				}
			}

			// Every order element yields its own Order, so the list keeps the response's order and
			// count.
			orders.add(order);
		}
	}

}
