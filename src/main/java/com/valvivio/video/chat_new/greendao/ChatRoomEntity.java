package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One conversation of the local chat store: the pair (owner, peer) for one message type ("2" is a
 * private letter). Messages point at it through ChatMessageEntity.chat_room_id. Stored in table
 * "CHAT_ROOM_ENTITY" by {@link ChatRoomEntityDao}.
 */
@Entity
public class ChatRoomEntity {

    @Id(autoincrement = true)
    private Long id;
    // 会话类型，与消息的 messageType 相同
    private String room_type;
    // 对方的IM用户ID
    private String chat_imuser;
    // 本机登录用户的IM用户ID
    private String owner_imuser;
    // 创建时间（毫秒）
    private long create_time;

    public ChatRoomEntity(Long id, String room_type, String chat_imuser, String owner_imuser,
            long create_time) {
        this.id = id;
        this.room_type = room_type;
        this.chat_imuser = chat_imuser;
        this.owner_imuser = owner_imuser;
        this.create_time = create_time;
    }

    public ChatRoomEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoom_type() {
        return this.room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getChat_imuser() {
        return this.chat_imuser;
    }

    public void setChat_imuser(String chat_imuser) {
        this.chat_imuser = chat_imuser;
    }

    public String getOwner_imuser() {
        return this.owner_imuser;
    }

    public void setOwner_imuser(String owner_imuser) {
        this.owner_imuser = owner_imuser;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
