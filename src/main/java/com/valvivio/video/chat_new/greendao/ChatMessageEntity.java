/*
 * Holds one message row as a plain bean that greenDAO's ChatMessageEntityDao fills from and writes
 * to the table. The field order, the all-args constructor and the DAO's column ordinals all follow
 * the same sequence. id is the only nullable key; the DAO fills it after insert and uses it for
 * update and delete.
 */
package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * One stored chat message. Stored in table "CHAT_MESSAGE_ENTITY" by {@link ChatMessageEntityDao}.
 * <p>
 * send_state: 16 sent (or received and read), 17 send failed, 18 sending, 19 received and not yet
 * read. server_id is 0 until the server has acknowledged the message. message_send_time is in
 * seconds, as a string. message_content_type: "0" text, "1" image, "2" red pack, "3" solo invite,
 * "4" video, "5" gift, "6" living; the non-text types hold a JSON payload in message_content.
 */
@Entity(indexes = {@Index(value = "chat_room_id")})
public class ChatMessageEntity {

    // Null until the row is inserted. The DAO then writes the new row id back here, and its hasKey
    // treats null as not yet stored.
    @Id(autoincrement = true)
    private Long id;
    // 服务端消息ID
    private long server_id;
    // 所属会话
    private long chat_room_id;
    // 发送方IM用户ID
    private String sender_imuser;
    // 接收方IM用户ID
    private String receiver_imuser;
    // 消息类型
    private String message_type;
    // 消息内容类型
    private String message_content_type;
    // 消息内容
    private String message_content;
    // 发送时间（秒）
    private String message_send_time;
    // 是否自己发送
    private boolean by_self;
    // 发送状态
    private int send_state;
    // 时间分段显示的文字
    private String time_section;

    // The argument order matches the column order 0 to 11, which ChatMessageEntityDao.readEntity
    // relies on when it builds an entity straight from a cursor row.
    public ChatMessageEntity(Long id, long server_id, long chat_room_id, String sender_imuser,
            String receiver_imuser, String message_type, String message_content_type,
            String message_content, String message_send_time, boolean by_self, int send_state,
            String time_section) {
        this.id = id;
        this.server_id = server_id;
        this.chat_room_id = chat_room_id;
        this.sender_imuser = sender_imuser;
        this.receiver_imuser = receiver_imuser;
        this.message_type = message_type;
        this.message_content_type = message_content_type;
        this.message_content = message_content;
        this.message_send_time = message_send_time;
        this.by_self = by_self;
        this.send_state = send_state;
        this.time_section = time_section;
    }

    // Leaves id null and every number field at 0, so a fresh message has server_id 0 and
    // send_state 0 until they are set.
    public ChatMessageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServer_id() {
        return this.server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public long getChat_room_id() {
        return this.chat_room_id;
    }

    public void setChat_room_id(long chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public String getSender_imuser() {
        return this.sender_imuser;
    }

    public void setSender_imuser(String sender_imuser) {
        this.sender_imuser = sender_imuser;
    }

    public String getReceiver_imuser() {
        return this.receiver_imuser;
    }

    public void setReceiver_imuser(String receiver_imuser) {
        this.receiver_imuser = receiver_imuser;
    }

    public String getMessage_type() {
        return this.message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content_type() {
        return this.message_content_type;
    }

    public void setMessage_content_type(String message_content_type) {
        this.message_content_type = message_content_type;
    }

    public String getMessage_content() {
        return this.message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_send_time() {
        return this.message_send_time;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    // Named with get rather than is. The DAO calls getBy_self and setBy_self and stores the value
    // as 1 or 0.
    public boolean getBy_self() {
        return this.by_self;
    }

    public void setBy_self(boolean by_self) {
        this.by_self = by_self;
    }

    // Returns one of the state codes listed in the class comment; ChatMessageOptionDialog offers
    // resend only when this is 17 on an own message.
    public int getSend_state() {
        return this.send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public String getTime_section() {
        return this.time_section;
    }

    // May be null, in which case the DAO leaves its column as NULL.
    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }
}
