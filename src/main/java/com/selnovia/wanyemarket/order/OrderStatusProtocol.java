/*
 * Fills one Order, created in the constructor, with an order's state from a response: ids, status,
 * date, goods count, total and delivery time, plus one Good for each direct good child. A few
 * fields depend on the status value. status, all_goods and each good's buy_sum are parsed without
 * guards, so a missing value ends parse with NumberFormatException. Several order elements
 * overwrite the same Order.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderStatusProtocol extends ResponseProtocol
{
	Order order;
	
	
	
	public OrderStatusProtocol()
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
			order.setStatus(Integer.parseInt(order_en.getAttribute("status")));
			// extra attributes are only read for certain statuses
			if(order_en.getAttribute("status").equals("1") && !order_en.getAttribute("overdue").isEmpty())
				order.setOverdue(Integer.parseInt(order_en.getAttribute("overdue")));
			// revc_status must be present when status is "2", or parseInt throws.
			if(order_en.getAttribute("status").equals("2"))
				order.setRevc_status(Integer.parseInt(order_en.getAttribute("revc_status")));
			// Likewise, com_status is required only when status is "5".
			if(order_en.getAttribute("status").equals("5"))
				order.setCom_status(Integer.parseInt(order_en.getAttribute("com_status")));
			order.setDate(order_en.getAttribute("date"));
			order.setAll_goods(Integer.parseInt(order_en.getAttribute("all_goods")));
			order.setTotal_price(order_en.getAttribute("total_price"));
			order.setDeliver_time(order_en.getAttribute("deliver_time"));
			
			
			NodeList order_children = order_en.getChildNodes();
			
			for(int j = 0; j < order_children.getLength(); j++)
			{
				Node order_child = order_children.item(j);
				// Only direct good children count; each is passed to setGood in document order.
				if(order_child.getNodeName().equals("good"))
				{
					Element goods_en = (Element)order_child;
					Good goods = new Good();
					goods.setId(goods_en.getAttribute("id"));
					goods.setName(goods_en.getAttribute("name"));
					goods.setCode(goods_en.getAttribute("code"));
					goods.setBrand(goods_en.getAttribute("brand"));
					goods.setOri_price(goods_en.getAttribute("ori_price"));
					goods.setNow_price(goods_en.getAttribute("now_price"));
					// buy_sum is required for every good, and a missing value throws
					// NumberFormatException.
					goods.setBuy_sum(Integer.parseInt(goods_en.getAttribute("buy_sum")));
					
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
