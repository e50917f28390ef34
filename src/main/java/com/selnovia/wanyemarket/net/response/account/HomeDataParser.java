/*
 * Parses the home-page response by walking the root's direct children and sending each known
 * section, identified by element name, into its own field. These fields are category types,
 * special-price goods, coupons, gift packs, promotions, one featured gift, recommended goods,
 * message ids, group-buy goods and knowledge items. The lists and objects are created with the
 * parser and filled in place, and the getters hand them back afterwards. Sections that do not
 * appear leave their list empty, and unknown element names are ignored. The root's "have_css"
 * attribute is kept as a string in css.
 */
package com.selnovia.wanyemarket.net.response.account;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.CardCopons;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Type;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 首页信息解析类
 */
public class HomeDataParser extends ResponseParser {
	List<Type> types = new ArrayList<Type>();
	List<Active> actives = new ArrayList<Active>();
	List<Gifts> gifts = new ArrayList<Gifts>();
	List<Gifts> promotions = new ArrayList<Gifts>();
	/**
	 * A single object shared by every "libao" in tslibao_list, so when there are several, the last
	 * one's values remain.
	 */
	Gifts giftInfo = new Gifts();
	
	List<CardCopons> coupons = new ArrayList<CardCopons>();
	List<Good> specialGoods = new ArrayList<Good>();
	List<Good> recommendGoods = new ArrayList<Good>();
	/**
	 * Filled only from the attributes of a msgdate_list element; otherwise its fields stay at
	 * their defaults.
	 */
	MessagePoint messagePoint = new MessagePoint();
	List<Good> groupGoods = new ArrayList<Good>();
	List<Knows> knows = new ArrayList<Knows>();
	
	public MessagePoint getMessagePoint() {
		return messagePoint;
	}

	public List<Good> getRecommendGoods() {
		return recommendGoods;
	}

	public void setRecommendGoods(List<Good> recommendGoods) {
		this.recommendGoods = recommendGoods;
	}

	private String css;

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public List<Type> getTypes() {
		return types;
	}

	public void setTypes(List<Type> types) {
		this.types = types;
	}

	public List<Active> getActives() {
		return actives;
	}

	public void setActives(List<Active> actives) {
		this.actives = actives;
	}

	public List<CardCopons> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<CardCopons> coupons) {
		this.coupons = coupons;
	}

	public List<Good> getSpecialGoods() {
		return specialGoods;
	}

	public void setSpecialGoods(List<Good> specialGoods) {
		this.specialGoods = specialGoods;
	}


	public List<Gifts> getGifts() {
		return gifts;
	}

	public void setGifts(List<Gifts> gifts) {
		this.gifts = gifts;
	}

	public List<Gifts> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<Gifts> promotions) {
		this.promotions = promotions;
	}

	public Gifts getGiftInfo() {
		return giftInfo;
	}

	public void setGiftInfo(Gifts giftInfo) {
		this.giftInfo = giftInfo;
	}
	
	public List<Good> getGroupGoods() {
		return groupGoods;
	}

	public void setGroupGoods(List<Good> groupGoods) {
		this.groupGoods = groupGoods;
	}

	public List<Knows> getKnows() {
		return knows;
	}

	public void setKnows(List<Knows> knows) {
		this.knows = knows;
	}

	@Override
	public void parseElement(Element element) throws DecodeMessageException {
		super.parseElement(element);
		// Only direct children of the root are examined, so a section nested deeper is not
		// recognised.
		NodeList nodes = element.getChildNodes();
		// css holds the raw attribute text; an absent attribute yields an empty string, not null.
		css = element.getAttribute("have_css");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeName().equals("good_classlist")) {
				Element el = (Element) n;
				// Each "class1" at any depth under good_classlist becomes one Type.
				NodeList ns = el.getElementsByTagName("class1");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el2 = (Element) ns.item(j);
					Type t = new Type();
					t.setId(el2.getAttribute("id"));
					t.setName(el2.getAttribute("name"));
					t.setPinyin(el2.getAttribute("pinyin"));
					
					// Every Type starts with a synthetic "全部类型" (all types) entry with empty id
					// and pinyin, so its class list is never empty and this entry always sits at
					// index 0.
					Type.Class_ allTypes = new Type.Class_();
					allTypes.setId("");
					allTypes.setName("全部类型");
					allTypes.setPinyin("");
					t.getClasses().add(allTypes);
					// Only img children are read here; no further Class_ entries are added in this
					// loop.
					NodeList ns1 = el2.getChildNodes();
					for (int k = 0; k < ns1.getLength(); k++) {
						Node n1 = ns1.item(k);
						if (n1.getNodeName().equals("img")) {
							t.setImg(n1.getTextContent());
						}
					}
					types.add(t);
				}
			}else if (n.getNodeName().equals("tejia_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("good");
				for (int j = 0; j < ns.getLength(); j++) {
					Element goodEl = (Element) ns.item(j);
					Good g = new Good();
					g.setId(goodEl.getAttribute("id"));
					g.setSp_id(goodEl.getAttribute("sp_id"));
					g.setShop_id(goodEl.getAttribute("shop_id"));
					g.setName(goodEl.getAttribute("name"));
					g.setOri_price(goodEl.getAttribute("money_price"));
					g.setOld_price(goodEl.getAttribute("oldmoney_price"));
					g.setIsTj(goodEl.getAttribute("is_tj"));
					g.setHb(goodEl.getAttribute("hb_price"));
					g.setHb_old(goodEl.getAttribute("oldhb_price"));
					g.setJf(goodEl.getAttribute("jf_price"));
					g.setJf_old(goodEl.getAttribute("oldjf_price"));
					// Every special-price item is marked "1", overriding whatever is_tj carried
					// two lines above.
					g.setIsTj("1");
					// Uses TextUtils.isEmpty, so an absent attribute leaves the default;
					// non-numeric text throws NumberFormatException.
					if (!TextUtils.isEmpty(goodEl.getAttribute("is_recommend"))) {
						g.setIs_recommend(Integer.parseInt(goodEl.getAttribute("is_recommend")));
					}
					if (!TextUtils.isEmpty(goodEl.getAttribute("is_commend"))) {
						g.setIs_commend(goodEl.getAttribute("is_commend"));
					}
					NodeList ns1 = goodEl.getChildNodes();
					for (int k = 0; k < ns1.getLength(); k++) {
						Node n1 = ns1.item(k);
						if (n1.getNodeName().equals("img")) {
							g.setImg(n1.getTextContent());
						} 
					}
					specialGoods.add(g);
				}
			}  else if (n.getNodeName().equals("kajuan_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("kajuan");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el1 = (Element) ns.item(j);
					CardCopons c = new CardCopons();
					c.setId(el1.getAttribute("id"));
					c.setName(el1.getAttribute("name"));
					NodeList ns1 = el1.getChildNodes();
					for(int k=0;k<ns1.getLength();k++){
						Node n1 = ns1.item(k);
						if(n1.getNodeName().equals("img")){
							c.setImg(n1.getTextContent());
						}
					}
					coupons.add(c);
				}
			}  else if (n.getNodeName().equals("libao_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("libao");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el1 = (Element) ns.item(j);
					Gifts gift = new Gifts();
					gift.setId(el1.getAttribute("id"));
					gift.setName(el1.getAttribute("name"));
					// The image is the element's whole text content, which includes the text of
					// any nested elements.
					gift.setImg(el1.getTextContent());
						
					gifts.add(gift);
				}
			} else if (n.getNodeName().equals("huodong_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("huodong");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el1 = (Element) ns.item(j);
					Gifts gift = new Gifts();
					gift.setId(el1.getAttribute("id"));
					gift.setName(el1.getAttribute("name"));
					// Promotions are built the same way as gift packs but go into a separate list.
					gift.setImg(el1.getTextContent());
					
					promotions.add(gift);
				}
			} else if (n.getNodeName().equals("tslibao_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("libao");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el1 = (Element) ns.item(j);
					
					// Writes into the shared giftInfo instead of creating a new object per
					// element.
					giftInfo.setId(el1.getAttribute("id"));
					giftInfo.setName(el1.getAttribute("name"));
					
					NodeList ns1 = el1.getChildNodes();
					for(int l = 0; l<ns1.getLength();l++){
						Node n2 = ns1.item(l);
						// The nested loop matches direct children named img and info only.
						if(n2.getNodeName().equals("img")){
							giftInfo.setImg(n2.getTextContent());
						}else if(n2.getNodeName().equals("info")){
							giftInfo.setInfo(n2.getTextContent());
						}
					}
				}
			}
			else if (n.getNodeName().equals("good_recommend")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("good");
				for (int j = 0; j < ns.getLength(); j++) {
					Element goodEl = (Element) ns.item(j);
					Good g = new Good();
					g.setId(goodEl.getAttribute("id"));
					g.setSp_id(goodEl.getAttribute("sp_id"));
					g.setShop_id(goodEl.getAttribute("shop_id"));
					g.setName(goodEl.getAttribute("name"));
					g.setOri_price(goodEl.getAttribute("money_price"));
					g.setOld_price(goodEl.getAttribute("oldmoney_price"));
					g.setHb(goodEl.getAttribute("hb_price"));
					g.setHb_old(goodEl.getAttribute("oldhb_price"));
					g.setJf(goodEl.getAttribute("jf_price"));
					g.setJf_old(goodEl.getAttribute("oldjf_price"));
					g.setIsTj(goodEl.getAttribute("is_tj"));
					NodeList ns1 = goodEl.getChildNodes();
					for (int k = 0; k < ns1.getLength(); k++) {
						Node n1 = ns1.item(k);
						if (n1.getNodeName().equals("img")) {
							g.setImg(n1.getTextContent());
						} else if (n1.getNodeName().equals("jkd")) {
							g.setImportLoc(n1.getTextContent());
						} else if (n1.getNodeName().equals("xsm")) {
							g.setXsm(n1.getTextContent());
						}
					}
					recommendGoods.add(g);
				}
			}else if (n.getNodeName().equals("msgdate_list")) {
				Element el = (Element) n;
				// Ids come straight from attributes; an absent attribute gives an empty string.
				messagePoint.setMes1_id(el.getAttribute("msg1_id"));
				messagePoint.setMsg2_id(el.getAttribute("msg2_id"));
			}  else if (n.getNodeName().equals("tuangou_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("tuangou");
				for (int j = 0; j < ns.getLength(); j++) {
					Element goodEl = (Element) ns.item(j);
					Good g = new Good();
					// For group-buy entries the product id comes from "goods_id", while the
					// element's own "id" becomes the group id.
					g.setId(goodEl.getAttribute("goods_id"));
					
					g.setSp_id(goodEl.getAttribute("sp_id"));
					g.setShop_id(goodEl.getAttribute("shop_id"));
					
					g.setGroupId(goodEl.getAttribute("id"));
					g.setName(goodEl.getAttribute("name"));
					
					g.setCode(goodEl.getAttribute("code"));

					g.setBrand(goodEl.getAttribute("brand"));
					
					// The current price is taken from "tg_price" and the previous price from
					// "old_price", not from the money_price pair used by other sections.
					g.setOri_price(goodEl.getAttribute("tg_price"));
					g.setOld_price(goodEl.getAttribute("old_price"));
					
					g.setHb(goodEl.getAttribute("hb_price"));
					g.setHb_old(goodEl.getAttribute("oldhb_price"));
					g.setJf(goodEl.getAttribute("jf_price"));
					g.setJf_old(goodEl.getAttribute("oldjf_price"));
					 g.setIsTj(goodEl.getAttribute("is_tj"));
					g.setTgNumNow(goodEl.getAttribute("now_sum"));
					
					g.setTgNumAll(goodEl.getAttribute("all_sum"));
					
					g.setXsm(goodEl.getAttribute("tuangou_xsm"));
					// Every group-buy entry is tagged with the fixed value "2" through setIsTg.
					g.setIsTg("2");
					// The check is for whether the attribute exists rather than whether it is
					// empty, so status="" reaches parseInt and throws NumberFormatException.
					if (goodEl.hasAttribute("status"))
						g.setTgStatus(Integer.parseInt(goodEl.getAttribute("status")));
					g.setS_ldate(goodEl.getAttribute("s_ldate"));
					g.setE_ldate(goodEl.getAttribute("e_ldate"));
					if (!goodEl.getAttribute("sales_sum").equals("")) {
						g.setSales_sum(Integer.parseInt(goodEl.getAttribute("sales_sum")));
					}
					if (!goodEl.getAttribute("xg_sum").equals("")) {
						g.setS_lsum(Integer.parseInt(goodEl.getAttribute("xg_sum")));
					}
					// Only img and jkd children change the Good; the xsm value was already set
					// from the "tuangou_xsm" attribute.
					NodeList ns1 = goodEl.getChildNodes();
					for (int k = 0; k < ns1.getLength(); k++) {
						Node n1 = ns1.item(k);
						if (n1.getNodeName().equals("img")) {
							g.setImg(n1.getTextContent());
						} else if (n1.getNodeName().equals("jkd")) {
							g.setImportLoc(n1.getTextContent());
						} else if (n1.getNodeName().equals("xsm")) {
						}
					}
					groupGoods.add(g);
				}
			}  else if (n.getNodeName().equals("know_list")) {
				Element el = (Element) n;
				NodeList ns = el.getElementsByTagName("know");
				for (int j = 0; j < ns.getLength(); j++) {
					Element el1 = (Element) ns.item(j);
					Knows know = new Knows();
					know.setId(el1.getAttribute("id"));
					// The knowledge item's name comes from its "title" attribute, and its image
					// and date are read as attributes, not child text.
					know.setName(el1.getAttribute("title"));
					know.setImg(el1.getAttribute("img"));
					know.setDate(el1.getAttribute("date"));
					knows.add(know);
				}
			}
		}
	}
}
