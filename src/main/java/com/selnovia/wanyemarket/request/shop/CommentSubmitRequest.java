/*
 * Submits a review for one good in an order. The full document is built in toXml: the session
 * fields and a checksum that includes the order id, then goods_id, score and order_id, then a good
 * element with the rating values, the comment text and a list of image paths. One image file is
 * read separately, through the comment's image path.
 */
package com.selnovia.wanyemarket.request.shop;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 评论提交请求
 */
public class CommentSubmitRequest extends BaseXmlRequest {
	String orderId = "";
	String goodsId = "";
	Good.Comment comment = new Good.Comment();
	/**
	 * The defaults are overwritten by the constructor, so a null comment or list passed in is kept
	 * as null.
	 */
	List<String> imagePaths = new ArrayList<String>();

	public CommentSubmitRequest(String orderId, String goodsId,
			Good.Comment comment, List<String> imagePaths) {
		super();
		this.orderId = orderId;
		this.goodsId = goodsId;
		this.comment = comment;
		this.imagePaths = imagePaths;
	}

	/**
	 * Any exception, including a null field causing a NullPointerException, is caught and logged
	 * here. The caller then gets the partly written XML rather than an error.
	 */
	@Override
	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			serializer.setOutput(sw);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "req");

			serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
			serializer.attribute(null, "r_key", getRKey() + "");

			serializer.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
			serializer.attribute(null, "time", getTime());
			// The hash input is sid + time + orderId + c_s + r_key. orderId sits between time and
			// c_s, unlike the shop checksums that put it after c_s. For example, "s1" + "t9" +
			// "o5" + "3" + "7" hashes "s1t9o537".
			serializer.attribute(
					null,
					"checksum",
					Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime() + orderId
							+ AppConfig.getInstance().getCs() + getRKey()));

			serializer.attribute(null, "goods_id", goodsId);
			serializer.attribute(null, "score", comment.getScore());
			serializer.attribute(null, "order_id", orderId);

			// The good element's attributes are all written before the comment child is opened, as
			// the serializer requires.
			serializer.startTag(null, "good");

			serializer.attribute(null, "id", comment.getGood_id());
			serializer.attribute(null, "shsd", comment.getShsd());
			serializer.attribute(null, "spzl", comment.getSpzl());
			serializer.attribute(null, "xjb", comment.getZjb());

			serializer.startTag(null, "comment");
			serializer.text(comment.getNcontent());
			serializer.endTag(null, "comment");

			// img_list is always written. An empty list yields an empty element, and each path is
			// sent as text, not as file bytes.
			serializer.startTag(null, "img_list");
			for (int i = 0; i < imagePaths.size(); i++) {
				 serializer.startTag(null, "img");
				 serializer.text(imagePaths.get(i));
				 serializer.endTag(null, "img");
			}
			serializer.endTag(null, "img_list");

			serializer.endTag(null, "good");

			serializer.endTag(null, "req");

			serializer.endDocument();
		} catch (Exception e) {
			MyApplication.getApp().getLogger().error(e);
		}
		return sw.toString();
	}


	/**
	 * Adds the XML size in bytes and the image size to the base text. When an image path is set,
	 * the file is read twice; when there is none, the size shows as 0.
	 */
	@Override
	public String describe() {
		return new StringBuffer()
				.append(super.describe()
						+ "\n")
				.append("xmllen="
						+ toXml().getBytes().length
						+ "\n")
				.append("imglen="
						+ (getImageBytes() == null ? 0 : getImageBytes().length))
				.toString();
	}

	/**
	 * The image comes from comment.getImg(), not from imagePaths. A null or empty value gives
	 * null.
	 */
	@Override
	public byte[] getImageBytes() {
		return TextUtils.isEmpty(comment.getImg()) ? null : Tools.readBytes(comment.getImg());
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_commentsubmit" + getUrlSuffix();
	}

}
