/*
 * Parses an order list into ServeOrder beans, one per order element found at any depth under the
 * root. They are appended in document order to the list returned by getOrders. Each order's
 * attributes are copied under the same names, including fws_imid, fws_id, pay_type and price.
 * Parse appends to a list created with the object, so parsing into one instance twice keeps the
 * earlier orders.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.ServeOrder;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FullServeOrderListResponse extends BaseResponse {
    public FullServeOrderListResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        NodeList nodeList=doc.getElementsByTagName("order");
        for (int i = 0; i < nodeList.getLength(); i++) {
            // An attribute missing from an order element is stored as an empty string, not null.
            Element n=(Element)nodeList.item(i);
            ServeOrder order=new ServeOrder();
            order.setId(n.getAttribute("id"));
            order.setOrder_id(n.getAttribute("order_id"));
            order.setStatus(n.getAttribute("status"));
            order.setDate(n.getAttribute("date"));
            order.setJdnum(n.getAttribute("jdnum"));
            order.setCarinfo(n.getAttribute("carinfo"));
            order.setFw_type(n.getAttribute("fw_type"));
            order.setGzdes(n.getAttribute("gzdes"));
            order.setAddress(n.getAttribute("address"));
            order.setFws_name(n.getAttribute("fws_name"));
            order.setFws_tel(n.getAttribute("fws_tel"));
            order.setFws_add(n.getAttribute("fws_add"));
            order.setFws_imid(n.getAttribute("fws_imid"));
            order.setFws_id(n.getAttribute("fws_id"));
            order.setPay_type(n.getAttribute("pay_type"));
            order.setPrice(n.getAttribute("price"));
            orders.add(order);
        }
    }

    public List<ServeOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ServeOrder> orders) {
        this.orders = orders;
    }

    List<ServeOrder> orders=new ArrayList<ServeOrder>();
}
