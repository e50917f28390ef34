/*
 * Fills one Order, created in the constructor, with a refund view of an order from a response:
 * th_status, the status taken from order_status, revc_status, totals, t_goods and t_price, plus
 * one Good for each direct good child. th_status, order_status and all_goods have no empty check
 * and must be numeric. revc_status, and each good's status and buy_sum, are parsed only when
 * present. Later order elements overwrite the same Order.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefundOrderProtocol extends ResponseProtocol
{
	Order order;
	
	
	
	public RefundOrderProtocol()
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

		NodeList order_list = root.getElementsByTagName("order");
		for(int i = 0; i < order_list.getLength(); i++)
		{
			Element order_en = (Element)order_list.item(i);
			order.setId(order_en.getAttribute("id"));
			order.setOrder_id(order_en.getAttribute("order_id"));
			order.setTh_status(Integer.parseInt(order_en.getAttribute("th_status")));
			// In this response, the Order's status is read from order_status, not from status.
			order.setStatus(Integer.parseInt(order_en.getAttribute("order_status")));
			if (!order_en.getAttribute("revc_status").equals(""))
			order.setRevc_status(Integer.parseInt(order_en.getAttribute("revc_status")));
			order.setDate(order_en.getAttribute("date"));
			order.setAll_goods(Integer.parseInt(order_en.getAttribute("all_goods")));
			order.setTotal_price(order_en.getAttribute("total_price"));
			order.setDeliver_time(order_en.getAttribute("deliver_time"));
			
			// t_goods and t_price are kept as strings and are not parsed.
			order.setT_goods(order_en.getAttribute("t_goods"));
			order.setT_price(order_en.getAttribute("t_price"));
			
			NodeList order_children = order_en.getChildNodes();
			
			for(int j = 0; j < order_children.getLength(); j++)
			{
				Node order_child = order_children.item(j);
				// getChildNodes covers direct children only, so goods nested deeper are skipped.
				if(order_child.getNodeName().equals("good"))
				{
					Element goods_en = (Element)order_child;
					Good goods = new Good();
					goods.setId(goods_en.getAttribute("id"));
					goods.setName(goods_en.getAttribute("name"));
					goods.setCode(goods_en.getAttribute("code"));
					goods.setBrand(goods_en.getAttribute("brand"));
					// An empty status or buy_sum leaves the Good's defaults in place instead of
					// throwing.
					if (!goods_en.getAttribute("status").equals(""))
					goods.setStatus(Integer.parseInt(goods_en.getAttribute("status")));
					goods.setOri_price(goods_en.getAttribute("ori_price"));
					goods.setNow_price(goods_en.getAttribute("now_price"));
					goods.setBuy_price(goods_en.getAttribute("buy_price"));
					if (!goods_en.getAttribute("buy_sum").equals(""))
					goods.setBuy_sum(Integer.parseInt(goods_en.getAttribute("buy_sum")));
					
					
					// Only direct img children are read; with several, the last one's text wins.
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
