/*
 * Callback set through adapter.setListener, through which the order list hands a tapped order to
 * its host to assign, accept, complete, call, chat, delete, view or reprice.
 */
package com.selnovia.wanyemarket.ui.serve.listener;

import com.selnovia.wanyemarket.bean.ServeOrder;

public interface ServeOrderActionListener {

    public void assignOrder(ServeOrder order);

    public void acceptOrder(ServeOrder order);

    public void completeOrder(ServeOrder order);

    public void callHelp(ServeOrder order);

    public void chatWithHelp(ServeOrder order);

    public void deleteOrder(ServeOrder order);

    public void viewOrderDetail(ServeOrder order);

    public void changePrice(ServeOrder order);
}
