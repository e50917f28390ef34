/*
 * Reads the result of an order payment request into one Order. After the base parse, status code
 * 501 means only an error description is read into message. Any other code copies the ids, the
 * totalmoney, totalhb and totaljf prices and zhifu_id from each order element, and later order
 * elements overwrite earlier ones.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Order;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http._Status;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderPayProtocol extends ResponseProtocol {
    Order order = new Order();

    public Order getOrder() {
        return order;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // status 501: the response only carries an error description
        if (statusCode == 501) {
            // If no DES element exists, item(0) returns null and the resulting exception is
            // caught, leaving message unchanged.
            try {
                message = root.getElementsByTagName(_Status.DES).item(0).getTextContent();
            } catch (Exception e) {
            }
        } else {
            NodeList order_list = root.getElementsByTagName("order");
            for (int i = 0; i < order_list.getLength(); i++) {
                Element order_en = (Element) order_list.item(i);
                order.setId(order_en.getAttribute("id"));
                order.setOrder_id(
                        order_en.getAttribute("order_id"));
                order.setTotal_price(order_en.getAttribute("totalmoney_price"));
                order.setTotal_hb(order_en.getAttribute("totalhb_price"));
                order.setTotal_jf(order_en.getAttribute("totaljf_price"));
                order.setZhifu_id(order_en.getAttribute("zhifu_id"));
                // pay_price is only logged, not stored on the Order.
                MyApplication.getInstance().getLogger().log("pay_price == " + order_en.getAttribute("pay_price"));
                NodeList order_child_list = order_en.getChildNodes();
                for (int j = 0; j < order_child_list.getLength(); j++) {
                }
            }
        }
    }

}
