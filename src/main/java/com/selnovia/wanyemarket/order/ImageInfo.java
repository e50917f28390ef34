/*
 * Reads the text of img_path and img_url from the root's direct children into two strings that
 * start out empty. Other child names are ignored.
 */
package com.selnovia.wanyemarket.order;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImageInfo extends BaseResponse{
	String imgPath="";
	String imgUrl="";
	
	public ImageInfo()
	{
		
	}
	
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodeList=root.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++)
		{
			Node node=nodeList.item(i);
			if(node.getNodeName().equals("img_path"))
			{
				imgPath=node.getTextContent();
			}
			else if(node.getNodeName().equals("img_url"))
			{
				imgUrl=node.getTextContent();
			}			
			// Both log calls sit inside the loop, so they run once for each child node, whitespace
			// text nodes included. Each prints whatever has been read so far, which can still be
			// empty on early passes. They use the org.cj MyApplication logger.
			MyApplication.getInstance().getLogger().debug("imgurl == "+imgUrl);
			MyApplication.getInstance().getLogger().debug("imgpath == "+imgPath);
		}
	}
	
}
