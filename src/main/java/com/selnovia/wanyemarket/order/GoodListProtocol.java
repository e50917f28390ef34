/*
 * Reads good elements nested in good_list elements of a response into Good beans, which collect in
 * a list readable through getGoods after parse. Each good gets its attributes copied, is marked
 * checked, gets a computed total price when possible and takes its image from an img child
 * element. Parsing does not clear the list, so repeated calls append.
 */
package com.selnovia.wanyemarket.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListProtocol extends ResponseProtocol
{
	List<Good> goods = new ArrayList<Good>();
	
	
	
	public List<Good> getGoods()
	{
		return goods;
	}



	public void setGoods(List<Good> goods)
	{
		this.goods = goods;
	}



	@Override
	public void parse(Element root) throws DecodeMessageException
	{
		super.parse(root);
		
		//获取数据
		
		NodeList good_list = root.getElementsByTagName("good_list");
		for(int i = 0; i < good_list.getLength(); i++)
		{
			Element goods_en = (Element)good_list.item(i);
			NodeList g_List = goods_en.getElementsByTagName("good");
			for(int j = 0; j < g_List.getLength(); j++)
			{
				Element g_en = (Element)g_List.item(j);
				Good good = new Good();
				good.setId(g_en.getAttribute("id"));
				good.setName(g_en.getAttribute("name"));
				good.setCode(g_en.getAttribute("code"));
				good.setBrand(g_en.getAttribute("brand"));
				good.setBuy_price(g_en.getAttribute("buy_price"));
				// buy_sum is required: a missing attribute gives "", and Integer.parseInt then
				// throws NumberFormatException, which ends the parse.
				good.setBuy_sum(Integer.parseInt(g_en.getAttribute("buy_sum")));
				good.setRefund_sum(Integer.parseInt(g_en.getAttribute("buy_sum")));
				good.setCheck(true);
				good.setIsComment(g_en.getAttribute("is_com"));
				// The total is computed only when a price exists and the quantity is positive; for
				// example, buy_price "2.50" and buy_sum 4 give 10.0, formatted by MONEY_FORMAT.
				// Otherwise total_price stays unset.
				if(!TextUtils.isEmpty(good.getBuy_price()) && good.getBuy_sum() > 0)
					good.setTotal_price(UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getBuy_price())*good.getBuy_sum()));
				
				
				// Only direct children are scanned, and text nodes never match; with several img
				// children, the last one's text wins.
				NodeList good_children = g_en.getChildNodes();
				for(int k = 0; k < good_children.getLength(); k++)
				{
					Node good_child = good_children.item(k);
					if(good_child.getNodeName().equals("img"))
					{
						good.setImg(good_child.getTextContent());
					}
				}
				goods.add(good);
			}
		}
	}

}
