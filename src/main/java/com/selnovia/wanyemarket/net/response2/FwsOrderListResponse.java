/*
 * Parses an order list into ServeOrder beans, one per order element at any depth under the root,
 * appended in document order to the list from getOrders. It reads the same attributes as
 * FullServeOrderListResponse up to fws_add, but does not read fws_imid, fws_id, pay_type or price.
 * Parse only appends, so a second parse on one instance adds to the earlier orders.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.ServeOrder;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FwsOrderListResponse extends BaseResponse {
    public FwsOrderListResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        NodeList nodeList=doc.getElementsByTagName("order");
        for (int i = 0; i < nodeList.getLength(); i++) {
            // Each missing attribute is stored as an empty string.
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
