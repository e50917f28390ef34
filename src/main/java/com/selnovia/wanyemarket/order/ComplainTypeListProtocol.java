/*
 * Turns a response's XML into a list of complaint types: each item element found under any
 * item_list element becomes one ComplainType holding its id and its content attribute as the name.
 * Parsed types are appended to a list that callers read through getComplainTypes after parse, and
 * parsing again keeps appending to the same list.
 */
package com.selnovia.wanyemarket.order;

import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainTypeListProtocol extends ResponseProtocol
{
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();
	
	


	public List<ComplainType> getComplainTypes()
	{
		return complainTypes;
	}



	public void setComplainTypes(List<ComplainType> complainTypes)
	{
		this.complainTypes = complainTypes;
	}



	@Override
	public void parse(Element root) throws DecodeMessageException
	{
		super.parse(root);
		
		//获取数据
		
		NodeList complain_list = root.getElementsByTagName("item_list");
		for(int i = 0; i < complain_list.getLength(); i++)
		{
			Element complain_en = (Element)complain_list.item(i);
			// getElementsByTagName searches descendants at any depth, so an item inside a nested
			// item_list is also reached through each enclosing item_list, once per enclosing list.
			NodeList c_list = complain_en.getElementsByTagName("item");
			for(int j = 0; j < c_list.getLength(); j++)
			{
				Element c_en = (Element)c_list.item(j);
				ComplainType complainType = new ComplainType();
				complainType.setId(c_en.getAttribute("id"));
				complainType.setName(c_en.getAttribute("content"));
				complainTypes.add(complainType);
			}
		}
	}

}
