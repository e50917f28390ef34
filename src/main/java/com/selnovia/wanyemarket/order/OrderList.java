/*
 * Builds a list of Order objects, one for each "order" element at any depth under the root. Ids,
 * status codes, date, goods count, prices and delivery time come from attributes. Each direct
 * "good" child of an order becomes a Good with id, name, code, brand, status, category, prices,
 * quantity and image, and is handed to the order through setGood in document order.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderList extends BaseResponse {
	List<Order> orders = new ArrayList<Order>();

	public OrderList() {
		;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodeList = root.getElementsByTagName("order");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element order_item = (Element) nodeList.item(i);
			Order order = new Order();
			order.setId(order_item.getAttribute("id"));
			order.setOrder_id(order_item.getAttribute("order_id"));
			// th_status, order_status, revc_status and all_goods are parsed only when non-empty,
			// so missing ones keep the Order's own values. A non-integer value still throws
			// NumberFormatException.
			if (!order_item.getAttribute("th_status").equals("")) {
				order.setTh_status(Integer.parseInt(order_item.getAttribute("th_status")));
			}
			if (!order_item.getAttribute("order_status").equals("")) {
				order.setStatus(Integer.parseInt(order_item.getAttribute("order_status")));
			}
			if (!order_item.getAttribute("revc_status").equals("")) {
				order.setRevc_status(Integer.parseInt(order_item.getAttribute("revc_status")));
			}
			order.setDate(order_item.getAttribute("date"));
			if (!order_item.getAttribute("all_goods").equals("")) {
				order.setAll_goods(Integer.parseInt(order_item.getAttribute("all_goods")));
			}
			order.setTotal_price(order_item.getAttribute("total_price"));
			// An empty total_price is replaced by "0.00": total_price="" stores "0.00", while
			// "15.5" is stored as it is.
			if (order_item.getAttribute("total_price").equals("")) {
				order.setTotal_price("0.00");
			}
			else {
				order.setTotal_price(order_item.getAttribute("total_price"));
			}
			order.setDeliver_time(order_item.getAttribute("deliver_time"));
			order.setT_goods(order_item.getAttribute("t_goods"));
			order.setT_price(order_item.getAttribute("t_price"));
			// Only direct children are scanned, so a good element nested deeper is not picked up,
			// even though orders themselves are found at any depth.
			NodeList nodeList1 = order_item.getChildNodes();
			for (int j = 0; j < nodeList1.getLength(); j++) {
				Node node = nodeList1.item(j);
				if (node.getNodeName().equals("good")) {
					Element element = (Element) node;
					Good good = new Good();
					good.setId(element.getAttribute("id"));
					good.setName(element.getAttribute("name"));
					good.setCode(element.getAttribute("code"));
					good.setBrand(element.getAttribute("brand"));
					if (!element.getAttribute("status").equals("")) {
						good.setStatus(Integer.parseInt(element.getAttribute("status")));
					}
					good.setClass1_id(element.getAttribute("class1_id"));
					// Here the original price comes from ori_price, whereas GoodList reads
					// money_price for the same setter.
					good.setOri_price(element.getAttribute("ori_price"));

					good.setNow_price(element.getAttribute("now_price"));

					good.setBuy_price(element.getAttribute("buy_price"));
					if (!element.getAttribute("buy_sum").equals("")) {
						good.setBuy_sum(Integer.parseInt(element.getAttribute("buy_sum")));
					}
					NodeList nodeList2 = element.getChildNodes();
					for (int k = 0; k < nodeList2.getLength(); k++) {
						Node node1 = nodeList2.item(k);
						if (node1.getNodeName().equals("img")) {
							good.setImg(node1.getTextContent());
						}
					}
					order.setGood(good);
				}
			}
			orders.add(order);
		}
	}
}
