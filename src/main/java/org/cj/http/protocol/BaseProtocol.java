package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Reply parser; see {@link Response}. Also keeps the root's version, and the status under the
 * name the update check reads.
 */
public class BaseProtocol extends Response {

    public int upgradeState;
    protected String version = "";

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        upgradeState = status;
        version = root.getAttribute("version");
    }
}
