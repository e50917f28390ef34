package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply parser whose subclasses read the root in {@link #parseElement(Element)} or in
 * {@link #parse(Element)}; see {@link Response}.
 */
public class ResponseParser extends Response {

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        parseElement(root);
    }

    public void parseElement(Element root) throws DecodeMessageException {
    }
}
