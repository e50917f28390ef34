/*
 * Response type whose parse passes the root element straight to the inherited Response parsing.
 */
package com.selnovia.wanyemarket.net;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.Response;
import org.w3c.dom.Element;

public class XmlResponseParser extends Response {
    @Override
    public void parse(Element rootElement) throws DecodeMessageException {
        super.parse(rootElement);
    }
}
