/*
 * Reads six order counters from attributes of the root element into string fields that start
 * empty. Each field is written only when its attribute is present, so an absent attribute leaves
 * the earlier value in place. That value may be the empty default, one from a setter, or one from
 * an earlier parse. The counters stay strings, with no number conversion.
 */
package com.selnovia.wanyemarket.net.response2;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class OrderCountResponse extends BaseResponse {
    public OrderCountResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        // The hasAttribute check matters because getAttribute alone would return an empty string
        // and overwrite a value already set. The pairings are djd to pending, wwc to finished, wpj
        // to unrated, fws_sqdd to facilitatorPending and fws_wwc to facilitatorFinished.
        if(doc.hasAttribute("service"))
            service=doc.getAttribute("service");
        if(doc.hasAttribute("djd"))
            pending=doc.getAttribute("djd");
        if(doc.hasAttribute("wwc"))
            finished=doc.getAttribute("wwc");
        if(doc.hasAttribute("wpj"))
            unrated=doc.getAttribute("wpj");
        if(doc.hasAttribute("fws_sqdd"))
            facilitatorPending=doc.getAttribute("fws_sqdd");
        if(doc.hasAttribute("fws_wwc"))
            facilitatorFinished=doc.getAttribute("fws_wwc");
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getUnrated() {
        return unrated;
    }

    public void setUnrated(String unrated) {
        this.unrated = unrated;
    }

    public String getFacilitatorPending() {
        return facilitatorPending;
    }

    public void setFacilitatorPending(String facilitatorPending) {
        this.facilitatorPending = facilitatorPending;
    }

    public String getFacilitatorFinished() {
        return facilitatorFinished;
    }

    public void setFacilitatorFinished(String facilitatorFinished) {
        this.facilitatorFinished = facilitatorFinished;
    }

    private String service="";
    private String pending="";
    private String finished="";
    private String unrated="";
    private String facilitatorPending="";
    private String facilitatorFinished="";
}
