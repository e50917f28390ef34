/*
 * Collects the goods of an order from a response into one Order built in the constructor,
 * appending a Good for each good element to that Order's goods list. Besides name and status, each
 * Good receives purchase limits, a limit period and an inventory count, with empty numeric
 * attributes read as zero. The order's order_id comes from the id attribute; later order elements
 * overwrite it while their goods keep accumulating.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderGoodsProtocol extends ResponseProtocol
{
	 Order order;
	 
	
	
	public OrderGoodsProtocol()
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
			order.setOrder_id(order_en.getAttribute("id"));
			// Unlike the other order parsers, this search reaches good elements at any depth under
			// the order, not only direct children.
			NodeList goods_list = order_en.getElementsByTagName("good");
			for(int j = 0; j < goods_list.getLength(); j++)
			{
				Element goods_en = (Element)goods_list.item(j);
				Good goods = new Good();
				goods.setId(goods_en.getAttribute("id"));
				// Each numeric field maps "" to "0" before parsing, so a missing attribute yields
				// 0; a non-numeric value still throws NumberFormatException.
				goods.setStatus(Integer.parseInt(goods_en.getAttribute("status").equals("")?"0":goods_en.getAttribute("status")));
				goods.setName(goods_en.getAttribute("name"));
				goods.setBuy_sum( Integer.parseInt(goods_en.getAttribute("buy_sum").equals("")?"0":goods_en.getAttribute("buy_sum")));
				MyApplication.getInstance().getLogger().log("goods.buy_sum == "+goods.getBuy_sum());
				goods.setS_ldate(goods_en.getAttribute("s_ldate"));
				goods.setE_ldate(goods_en.getAttribute("e_ldate"));
				goods.setS_lsum(Integer.parseInt(goods_en.getAttribute("s_lsum").equals("")?"0":goods_en.getAttribute("s_lsum")));
				goods.setS_lsum_buy(Integer.parseInt(goods_en.getAttribute("s_lsum_buy").equals("")?"0":goods_en.getAttribute("s_lsum_buy")));
				goods.setInventory_sum(Integer.parseInt(goods_en.getAttribute("inventory_sum").equals("")?"0":goods_en.getAttribute("inventory_sum")));
				MyApplication.getInstance().getLogger().log("goods.Inventory_sum == "+goods.getInventory_sum());
				MyApplication.getInstance().getLogger().log("en.Inventory_sum == "+goods_en.getAttribute("inventory_sum"));
				order.getGoods().add(goods);
			}
		}
	}

}
