/*
 * Fills a single ServeOrder, created with the instance, from order elements found at any depth
 * under the root. Each match overwrites id, order_id, status, help_name and help_imid. With
 * several order elements the bean ends with the last one's values; with none it keeps whatever it
 * held before.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.ServeOrder;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServeOrderResponse extends BaseResponse {
    public ServeOrderResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        NodeList nodeList=doc.getElementsByTagName("order");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element orderElement=(Element)nodeList.item(i);
            order.setId(orderElement.getAttribute("id"));
            order.setOrder_id(orderElement.getAttribute("order_id"));
            order.setStatus(orderElement.getAttribute("status"));
            order.setHelp_name(orderElement.getAttribute("help_name"));
            order.setHelp_imid(orderElement.getAttribute("help_imid"));
        }
    }

    public ServeOrder getOrder() {
        return order;
    }

    public void setOrder(ServeOrder order) {
        this.order = order;
    }

    ServeOrder order=new ServeOrder();
}
