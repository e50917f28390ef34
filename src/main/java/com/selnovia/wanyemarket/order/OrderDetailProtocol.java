/*
 * Fills one Order with the details of an order from a response: its attributes, including payment
 * totals, delivery, gift package and status fields, plus one Good for each direct good child
 * element. The Order is created in the constructor and shared by every order element found, so
 * with several order elements the later ones overwrite the scalar fields. Callers read the result
 * through getOrder after parse; setOrder swaps in another Order, which parse will then fill.
 */
package com.selnovia.wanyemarket.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderDetailProtocol extends ResponseProtocol
{
	Order order;
	
	
	
	public OrderDetailProtocol()
	{
		super();
		order = new Order();
	}
	
	
	
	public Order getOrder()
	{
		return order;
	}



	public void setOrder(Order order)
	{
		this.order = order;
	}



	@Override
	public void parse(Element root) throws DecodeMessageException
	{
		super.parse(root);

		// getElementsByTagName matches order elements at any depth beneath root, in document
		// order.
		NodeList order_list = root.getElementsByTagName("order");
		for(int i = 0; i < order_list.getLength(); i++)
		{
			Element order_en = (Element)order_list.item(i);
			order.setId(order_en.getAttribute("id"));
			order.setOrder_id(order_en.getAttribute("order_id"));
			// status is optional: an empty or missing attribute leaves the Order's current status
			// untouched instead of parsing "".
			if (!order_en.getAttribute("status").equals(""))
				order.setStatus(Integer.parseInt(order_en.getAttribute("status")));
			order.setDate(order_en.getAttribute("date"));
			// all_goods has no guard, so a missing value makes Integer.parseInt throw
			// NumberFormatException out of parse.
			order.setAll_goods(Integer.parseInt(order_en.getAttribute("all_goods")));
			order.setTotal_price(order_en.getAttribute("total_price"));
			order.setZhifu_id(order_en.getAttribute("zhifu_id"));
			order.setTotal_price(order_en.getAttribute("totalmoney_price"));
			order.setTotal_jf(order_en.getAttribute("totaljf_price"));
			order.setTotal_hb(order_en.getAttribute("totalhb_price"));
			order.setDeliver_time(order_en.getAttribute("deliver_time"));
			order.setIs_bohui(order_en.getAttribute("is_bohui"));
			order.setPs_tel(order_en.getAttribute("ps_tel"));//配送人员电话
			order.setFk_status(order_en.getAttribute("fk_status"));
			order.setLibao_id(order_en.getAttribute("libao_id"));//礼包id
			order.setLibao_name(order_en.getAttribute("libao_name"));
			// TextUtils.isEmpty treats both null and "" as empty, so atstatus is parsed only when
			// present.
			if(!TextUtils.isEmpty(order_en.getAttribute("atstatus")))
				order.setAtstatus(Integer.parseInt(order_en.getAttribute("atstatus")));
			NodeList order_children = order_en.getChildNodes();
			
			for(int j = 0; j < order_children.getLength(); j++)
			{
				Node order_child = order_children.item(j);
				// Only direct good children are taken; getChildNodes does not reach goods nested
				// deeper.
				if(order_child.getNodeName().equals("good"))
				{
					Element goods_en = (Element)order_child;
					Good goods = new Good();
					goods.setId(goods_en.getAttribute("id"));
					goods.setName(goods_en.getAttribute("name"));
					goods.setCode(goods_en.getAttribute("code"));
					goods.setBrand(goods_en.getAttribute("brand"));
					if (!goods_en.getAttribute("status").equals(""))
						goods.setStatus(Integer.parseInt(goods_en.getAttribute("status")));
					goods.setOri_price(goods_en.getAttribute("ori_price"));
					goods.setNow_price(goods_en.getAttribute("now_price"));
					goods.setBuy_price(goods_en.getAttribute("buy_price"));
					// Unlike status above, buy_sum is required and throws NumberFormatException
					// when absent.
					goods.setBuy_sum(Integer.parseInt(goods_en.getAttribute("buy_sum")));
					goods.setOri_price(goods_en.getAttribute("money_price"));
					goods.setHb(goods_en.getAttribute("hb_price"));
					goods.setJf(goods_en.getAttribute("jf_price"));
					goods.setShop_id(goods_en.getAttribute("shop_id"));
				
					NodeList good_children = goods_en.getChildNodes();
					for(int k = 0; k < good_children.getLength(); k++)
					{
						Node good_child = good_children.item(k);
						if(good_child.getNodeName().equals("img"))
						{
							goods.setImg(good_child.getTextContent());
						}
					}
					order.setGood(goods);
				}
			}
		}
	}

}
