package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply parser whose subclasses read the root in {@link #decode(Element)} or in
 * {@link #parse(Element)}; see {@link Response}.
 */
public class ResponseProtocol extends Response {

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        decode(root);
    }

    public void decode(Element root) throws DecodeMessageException {
    }
}
