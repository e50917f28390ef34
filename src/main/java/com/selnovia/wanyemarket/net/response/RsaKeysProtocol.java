/*
 * Saves two RSA keys and their versions from the response into application storage. Only direct
 * child elements named rsa1 and rsa2 are read. Each ver attribute is stored as it is, and each
 * text content is passed through StringUtils.decrypt before it is stored. Nothing is kept on the
 * instance itself.
 */
package com.selnovia.wanyemarket.net.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.cj.util.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RsaKeysProtocol extends BaseProtocol {

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        NodeList rsas = response.getChildNodes();
        for(int i=0;i<rsas.getLength();i++){
            Node node = rsas.item(i);
            // Skips whitespace text and other non-element nodes so that the cast below cannot
            // fail.
            if(node.getNodeType()!=Node.ELEMENT_NODE) continue;
            Element item = (Element) node;
            // 解密后保存密钥及版本
            if(node.getNodeName().equals("rsa1")){
                MyApplication.getInstance().saveValue("rsaVer1", item.getAttribute("ver"));
                MyApplication.getInstance().saveValue("rsaKey1", StringUtils.decrypt(item.getTextContent(),"<DES_KEY>"));
            }else if(node.getNodeName().equals("rsa2")){
                MyApplication.getInstance().saveValue("rsaVer2", item.getAttribute("ver"));
                // VerifyCodeProtocol reads the value stored under rsaKey2 back with an
                // empty-string default.
                MyApplication.getInstance().saveValue("rsaKey2", StringUtils.decrypt(item.getTextContent(),"<DES_KEY>"));
            }
        }

    }

}
