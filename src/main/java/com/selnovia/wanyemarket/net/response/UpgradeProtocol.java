/*
 * Parses an upgrade response. Four root attributes, dq_v, dq2_v, fl_v and jxk_v, are copied into
 * version strings. Direct child elements then fill an UpgradeInfo from upgrade, keep the raw text
 * of rsa1 and rsa2, and keep the text of s_img as smallImage.
 */
package com.selnovia.wanyemarket.net.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.update.UpgradeInfo;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeProtocol extends BaseProtocol {

    /**
     * Stays null until parse reaches the line that creates it. From then on it exists even when
     * the response has no upgrade child.
     */
    UpgradeInfo upgradeInfo;

    /**
     * These hold the text of rsa1 and rsa2 exactly as received, and nothing in this class decrypts
     * or saves them.
     */
    String rsa1Key = "";
    String rsa2Key = "";
    String smallImage = "";


    public String getSmallImage() {
        return smallImage;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);
        MyApplication.getInstance().getLogger().debug(response.toString());

        // These fields are declared lower in the class, but their initializers run at
        // construction, so they already hold "" before parse overwrites them.
        currentRegion = response.getAttribute("dq_v");
        currentRegion2 = response.getAttribute("dq2_v");
        category = response.getAttribute("fl_v");
        featuredVersion = response.getAttribute("jxk_v");

        NodeList upgrade = response.getChildNodes();
        upgradeInfo = new UpgradeInfo();

        for(int i=0;i<upgrade.getLength();i++){

            Node node = upgrade.item(i);
            // Non-element children such as whitespace are skipped so that the cast below cannot
            // fail.
            if(node.getNodeType()!=Node.ELEMENT_NODE) continue;
            Element item = (Element) upgrade.item(i);

            if(node.getNodeName().equals("upgrade")){

                upgradeInfo.setDescription(item.getAttribute("des"));
                upgradeInfo.setUrl(item.getAttribute("url"));
                upgradeInfo.setVersion(version);
                // size must parse as a long. An empty or missing attribute makes parseLong throw
                // NumberFormatException, which leaves the rest of the loop unread.
                upgradeInfo.setSize(Long.parseLong(item.getAttribute("size")));
                // status 2 is a forced update
                upgradeInfo.setForce(upgradeState == 2 ? 1 : 0);
                MyApplication.getInstance().getLogger().debug("app地址：" +upgradeInfo.getUrl());

            }else if(node.getNodeName().equals("rsa1")){

                rsa1Key = item.getTextContent();

            }else if(node.getNodeName().equals("rsa2")){

                rsa2Key = item.getTextContent();

            }else if(node.getNodeName().equals("s_img")){

                // If several s_img children exist, the last one wins.
                smallImage = node.getTextContent();

            }

        }


    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    //地区
    String currentRegion = "";
    String currentRegion2 = "";
    //分类
    String category = "";
    //推荐
    String featuredVersion = "";

    public String getCurrentRegion() {
        return currentRegion;
    }

    public String getCurrentRegion2() {
        return currentRegion2;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Callers may overwrite the values read by parse, but a later parse replaces them again.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getFeaturedVersion() {
        return featuredVersion;
    }

    public void setFeaturedVersion(String featuredVersion) {
        this.featuredVersion = featuredVersion;
    }
}
