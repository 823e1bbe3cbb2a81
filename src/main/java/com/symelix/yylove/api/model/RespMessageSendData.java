/*
 * Serializable chat message record holding the message's ids, content and state, its created and
 * updated times, and the sender's nick, head and VIP fields. Every field is a boxed type with a
 * plain getter and setter, so any value the source leaves out reads as null.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class RespMessageSendData implements Serializable {
    /**
     * Unboxing any of these getters, for example assigning getIsSend() to an int, throws
     * NullPointerException when the field is unset, so callers check for null first.
     */
    private Long id;
    private Long uid;
    private Long tuid;
    private String content;
    private Integer model;
    /**
     * ask, status and messageStatus share names with ChatMessage fields that ChatListDao stores
     * under UNREAD, MODEL and RECEIVED.
     */
    private Integer ask;
    private Integer status;
    private Integer messageStatus;
    /**
     * created, updated and minid are kept as given Long values; this class converts nothing.
     */
    private Long created;
    private Long updated;
    private Long minid;
    /**
     * Text fields set beside created and updated; the class stores them as given and derives
     * nothing from the times.
     */
    private String timeDifference;
    private String timeDifferenceUpdate;
    private Integer isSend;
    /**
     * These four match the NICK, HEAD, VIP and VIPENDDAY columns that ChatListDao keeps per
     * conversation.
     */
    private String nick;
    private String head;
    private Integer vip;
    private Long vipendday;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getTuid() {
        return this.tuid;
    }

    public void setTuid(Long tuid) {
        this.tuid = tuid;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getModel() {
        return this.model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public Integer getAsk() {
        return this.ask;
    }

    public void setAsk(Integer ask) {
        this.ask = ask;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMessageStatus() {
        return this.messageStatus;
    }

    public void setMessageStatus(Integer messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Long getCreated() {
        return this.created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return this.updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getMinid() {
        return this.minid;
    }

    public void setMinid(Long minid) {
        this.minid = minid;
    }

    public String getTimeDifference() {
        return this.timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getTimeDifferenceUpdate() {
        return this.timeDifferenceUpdate;
    }

    public void setTimeDifferenceUpdate(String timeDifferenceUpdate) {
        this.timeDifferenceUpdate = timeDifferenceUpdate;
    }

    public Integer getIsSend() {
        return this.isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public Integer getVip() {
        return this.vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Long getVipendday() {
        return this.vipendday;
    }

    public void setVipendday(Long vipendday) {
        this.vipendday = vipendday;
    }
}
