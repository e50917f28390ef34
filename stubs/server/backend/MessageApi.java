/*
 * Backend stand-in (test support, not part of the app): message and complaint handlers of the
 * stand-in server - the system and promotion message lists, complaint types, filing, listing,
 * deleting and withdrawing complaints, and the message and complaint detail pages. The push
 * registration (yh_mobile_reg_1_0.do) is in AccountApi.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Named;
import backend.Store.User;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/** Registers and implements the message and complaint paths and pages. */
public final class MessageApi {

    private MessageApi() {
    }

    /** Complaint states as the app reads them: 1 not answered, 2 answered; 3 withdrawn by the user. */
    static final int OPEN = 1, ANSWERED = 2, WITHDRAWN = 3;

    /** A message to every user: type 1 system notice, 2 promotion. */
    public static final class Message {
        public String id, title, content, date;
        public int type;
    }

    public static final class Complaint {
        public String id, userId, typeId, text, countyId, date, image = "", reply = "";
        public int status = OPEN;
    }

    /** This area's state beside the shared store: messages, complaint types and complaints. */
    public static final class MessageState {
        /** Oldest first; lists show them newest first. */
        public final List<Message> messages = new ArrayList<>();
        public final List<Named> types = new ArrayList<>();
        public final List<Complaint> complaints = new ArrayList<>();

        public MessageState() {
            String[][] t = {{"1", "商品质量", "spzl"}, {"2", "物流配送", "wlps"}, {"3", "服务态度", "fwtd"}, {"4", "其他", "qt"}};
            for (String[] a : t) {
                Named n = new Named();
                n.id = a[0];
                n.name = a[1];
                n.pinyin = a[2];
                types.add(n);
            }
        }

        /** Posts a message and makes it the newest of its type (the home page's message badge). */
        public Message post(Store st, int type, String title, String content) {
            Message m = new Message();
            m.id = st.nextId();
            m.type = type;
            m.title = title;
            m.content = content;
            m.date = Store.time(0);
            messages.add(m);
            st.latestMessageId.put(String.valueOf(type), m.id);
            return m;
        }

        public Message message(String id) {
            for (Message m : messages) if (m.id.equals(id)) return m;
            return null;
        }

        public Named type(String id) {
            for (Named n : types) if (n.id.equals(id)) return n;
            return null;
        }

        /** The user's complaint of this id, or null. */
        public Complaint complaint(User u, String id) {
            for (Complaint c : complaints) if (c.id.equals(id) && c.userId.equals(u.id)) return c;
            return null;
        }
    }

    static void register(BackendServer s) {
        MessageState ms = s.state(MessageState.class);
        synchronized (s.store()) {
            ms.post(s.store(), 1, "系统升级通知", "平台将于本周日凌晨2:00-4:00进行系统升级，期间暂停下单。");
            ms.post(s.store(), 2, "配件节优惠", "滤芯、机油类配件限时九折，欢迎选购。");
        }
        s.handle("yh_msg_list_1_0.do", MessageApi::messages);
        s.handle("yh_ts_typelist_1_0.do", MessageApi::types);
        s.handle("yh_ts_sumbit_1_0.do", MessageApi::submit);
        s.handle("yh_ts_list_1_0.do", MessageApi::complaints);
        s.handle("yh_ts_op_1_0.do", MessageApi::operate);
        s.page("yh_msg_open_content_1_0", MessageApi::messagePage);
        s.page("yh_ts_info_1_0", MessageApi::complaintPage);
    }

    private static MessageState state(Req r) {
        return r.server.state(MessageState.class);
    }

    /** Messages of {@code type} (1 system, 2 promotion), newest first, paged by start_id and sum. */
    static Xml messages(Req r) {
        r.user();
        int type = r.i("type", 1);
        List<Message> list = new ArrayList<>();
        for (Message m : state(r).messages) if (m.type == type) list.add(0, m);
        Xml x = Xml.ok();
        for (Message m : r.page(list)) x.add("msg").a("id", m.id).a("date", m.date).add("title", m.title).add("content", m.content);
        return x;
    }

    static Xml types(Req r) {
        Xml x = Xml.ok();
        for (Named n : state(r).types) x.add("item").a("id", n.id).a("name", n.name).a("pinyin", n.pinyin).a("chuli", 1);
        return x;
    }

    /** Files a complaint: {@code <item type_id>text</item>}, county_id, and an optional photo after the XML. */
    static Xml submit(Req r) {
        User u = r.user();
        Element item = r.el("item");
        String text = item == null ? "" : item.getTextContent().trim();
        String typeId = item == null ? "" : item.getAttribute("type_id");
        if (state(r).type(typeId) == null) throw new ApiError(-1, "请选择投诉类型");
        if (text.isEmpty()) throw new ApiError(-1, "请填写投诉内容");
        Complaint c = new Complaint();
        c.id = r.store().nextId();
        c.userId = u.id;
        c.typeId = typeId;
        c.text = text;
        c.countyId = r.a("county_id");
        c.date = Store.stamp();
        if (r.image != null && r.image.length > 0) {
            c.image = "complain/" + c.id + ".jpg";
            r.store().uploads.put(c.image, r.image);
        }
        state(r).complaints.add(c);
        return Xml.ok().a("id", c.id);
    }

    /** The user's complaints, newest first: {@code <item id status date>text</item>}. */
    static Xml complaints(Req r) {
        User u = r.user();
        List<Complaint> list = new ArrayList<>();
        for (Complaint c : state(r).complaints) if (c.userId.equals(u.id)) list.add(0, c);
        Xml x = Xml.ok();
        for (Complaint c : r.page(list)) x.add("item").a("id", c.id).a("status", c.status).a("date", c.date).text(c.text);
        return x;
    }

    /** op 1 deletes the complaint, op 2 withdraws it (not once answered). */
    static Xml operate(Req r) {
        Complaint c = state(r).complaint(r.user(), r.a("id"));
        if (c == null) throw new ApiError(-1, "投诉不存在");
        switch (r.i("op", 0)) {
            case 1:
                state(r).complaints.remove(c);
                break;
            case 2:
                if (c.status == ANSWERED) throw new ApiError(-1, "投诉已回复，不能撤销");
                if (c.status == WITHDRAWN) throw new ApiError(-1, "投诉已撤销");
                c.status = WITHDRAWN;
                break;
            default:
                throw new ApiError(-1, "不支持的操作");
        }
        return Xml.ok();
    }

    static String messagePage(Req r) {
        Message m = state(r).message(r.a("msg_id"));
        if (m == null) throw new ApiError(-1, "消息不存在");
        return Pages.html(m.title, "<p class=\"date\">" + Pages.esc(m.date) + "</p><p>" + Pages.esc(m.content) + "</p>");
    }

    /** The complaint of id; only its author (sid) may see it. */
    static String complaintPage(Req r) {
        User u = r.userOrNull();
        if (u == null) throw new ApiError(-2, "请先登录");
        Complaint c = state(r).complaint(u, r.a("id"));
        if (c == null) throw new ApiError(-1, "投诉不存在");
        Named type = state(r).type(c.typeId);
        StringBuilder b = new StringBuilder();
        b.append("<p>投诉类型：").append(Pages.esc(type == null ? "" : type.name)).append("</p>");
        b.append("<p>投诉时间：").append(Pages.esc(c.date)).append("</p>");
        b.append("<p>状态：").append(c.status == ANSWERED ? "已回复" : c.status == WITHDRAWN ? "已撤销" : "未回复").append("</p>");
        b.append("<p>").append(Pages.esc(c.text)).append("</p>");
        if (!c.image.isEmpty()) b.append("<img src=\"").append(Pages.esc(r.url("img/" + c.image))).append("\">");
        if (!c.reply.isEmpty()) b.append("<p>平台回复：").append(Pages.esc(c.reply)).append("</p>");
        return Pages.html("投诉详情", b.toString());
    }
}
