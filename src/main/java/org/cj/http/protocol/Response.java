package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http._Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Base of every reply parser. {@link #parse(String)} reads the XML and hands its root to
 * {@link #parse(Element)}, which subclasses override (calling super first). The base reads the
 * root's status: an error or an expired session is thrown, any other status is kept in
 * {@link #status} for the subclass to read.
 */
public class Response {

    public int status;
    public int statusCode;
    public int code;
    public String message = "";

    public void parse(String xml) throws DecodeMessageException {
        Element root;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            root = document.getDocumentElement();
        } catch (Exception e) {
            throw new DecodeMessageException("not a reply: " + xml, e);
        }
        dropBlankText(root);
        parse(root);
    }

    public void parseResponse(String xml) throws DecodeMessageException {
        parse(xml);
    }

    public void parseXml(String xml) throws DecodeMessageException {
        parse(xml);
    }

    public void parse(Element root) throws DecodeMessageException {
        String value = root.getAttribute("status");
        status = value.length() == 0 ? _Status.SUCCESS : Integer.parseInt(value.trim());
        statusCode = status;
        code = status;
        NodeList des = root.getElementsByTagName(_Status.DES);
        if (des.getLength() > 0) {
            message = des.item(0).getTextContent();
        }
        if (status == _Status.ERROR) {
            throw new ServerErrorException(status, message);
        } else if (status == _Status.TIMEOUT) {
            throw new SessionTimeoutException(message);
        }
    }

    /** Parsers walk child nodes as elements, so whitespace between elements is removed. */
    private static void dropBlankText(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().length() == 0
                    && node.getChildNodes().getLength() > 1) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                dropBlankText(child);
            }
            child = next;
        }
    }
}
