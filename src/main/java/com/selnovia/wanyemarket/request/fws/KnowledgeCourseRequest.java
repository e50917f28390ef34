/*
 * Builds a paged knowledge and course list request: the constructor stores start id, count, an id
 * and a search key, and writeBody writes the base body, sid, c_s, then start_id, sum, search_key
 * and id.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取知识课程列表
 */
public class KnowledgeCourseRequest extends BaseXmlRequest {

	int startId; // 开始id
	int sum;// 条数
	String id = "";
	String searchKey = ""; // 搜索关键字
			
	/**
	 * id comes before searchKey and both are strings, so arguments passed in the wrong order still
	 * compile and are sent under the wrong attribute.
	 */
	public KnowledgeCourseRequest(int startId, int sum, String id, String searchKey) {
		this.startId = startId;
		this.sum = sum;
		this.id = id;
		this.searchKey = searchKey;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
        serializer.attribute(null, "search_key", searchKey);
        serializer.attribute(null, "id", id);
    }

    @Override
    protected String getUrl() {
        return "yh_knowledge_and_course_1_0.do";
    }
}
