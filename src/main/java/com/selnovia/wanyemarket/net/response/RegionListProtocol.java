/*
 * Parses a region tree of provinces, cities and counties. The root attributes dq_v and dq2_v are
 * kept as two region strings. Each sf element becomes a Province, each cs inside it a City, and
 * each qx inside a city a County. A province named 全国 first gets an extra city of the same name
 * with an empty id, placed ahead of its parsed cities.
 */
package com.selnovia.wanyemarket.net.response;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegionListProtocol extends BaseProtocol {

    String currentRegion = "";
    String currentRegion2 = "";
    /**
     * parse fills this list, and getProvinces returns the same list rather than a copy.
     */
    ArrayList<Province> provinces = new ArrayList<Province>();
    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        currentRegion = response.getAttribute("dq_v");
        currentRegion2 = response.getAttribute("dq2_v");
        //获得节点,即子的列表
        NodeList sfs = response.getElementsByTagName("sf");

        // Descendants at any depth match, so an sf nested inside another sf would also be listed
        // as a province of its own.
        for(int i=0;i<sfs.getLength();i++){
            Province province = new Province();
            Element sf = (Element) sfs.item(i);
            province.setId(sf.getAttribute("id"));
            province.setName(sf.getAttribute("name"));

            // getAttribute returns "" for a missing name, so this equals call cannot hit null.
            if(province.getName().equals("全国")){
                City city = new City();
                city.setId("");
                city.setName("全国");
                province.getCities().add(city);
            }

            // This is a descendant search under the current sf, so cs elements nested deeper are
            // gathered as well.
            NodeList css = sf.getElementsByTagName("cs");
            for(int j=0;j<css.getLength();j++){
                Element cs = (Element) css.item(j);
                City city = new City();
                //ID
                city.setId(cs.getAttribute("id"));
                city.setName(cs.getAttribute("name"));
                // Counties are collected per city in document order and added to that city's list.
                NodeList qxs = cs.getElementsByTagName("qx");
                for(int k=0;k<qxs.getLength();k++){
                    Element qx = (Element) qxs.item(k);
                    County county = new County();
                    county.setId(qx.getAttribute("id"));
                    county.setName(qx.getAttribute("name"));
                    city.getList().add(county);
                }
                province.getCities().add(city);
            }
            provinces.add(province);

        }

    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public String getCurrentRegion2() {
        return currentRegion2;
    }

    public ArrayList<Province> getProvinces() {
        return provinces;
    }


}
