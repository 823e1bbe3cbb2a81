/*
 * Holds one chat message as a serializable bean of boxed fields, filled either through the
 * all-fields constructor or one field at a time through its setters. None of the field types is
 * primitive, so a null field means the value is absent rather than zero. Beside the data it keeps
 * a greenDAO session and the ChatListDao taken from it. Both are transient, so they are lost on
 * serialization and must be set again through setDaoSession.
 */
package com.symelix.yylove.greendao;

import java.io.Serializable;

/**
 * There is no declared serialVersionUID, so Java computes one from the class shape. Adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class ChatMessage implements Serializable {

    /**
     * The data field names match property names in ChatMessageDao.Properties, but that DAO reads
     * and writes ChatMessage2 objects.
     */
    private Long chatId;
    private String content;
    private String timeDifference;
    private Integer model;
    private Short isSend;
    private Long updated;
    private Long minid;
    private Long uid;
    private Long tuid;
    private Integer status;
    private String timeDifferenceUpdate;
    private Integer ask;
    private Short messageStatus;
    /**
     * The six ext strings and six extlong values are plain storage here; nothing in this class
     * reads, checks or converts them.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private Long extlong1;
    private Long extlong2;
    private Long extlong3;
    private Long extlong4;
    private Long extlong5;
    private Long extlong6;

    /**
     * Being transient, this field is not serialized, so after deserialization it is null until
     * setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /**
     * Only setDaoSession assigns this field, so it always comes from the current daoSession and is
     * never set on its own.
     */
    private transient ChatListDao chatListDao;
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ChatMessage() {
    }

    /**
     * Parameters follow the field declaration order exactly. With eleven Long and nine String
     * parameters, two values of the same type passed in swapped positions still compile and land
     * in the wrong fields.
     */
    public ChatMessage(Long chatId, String content, String timeDifference, Integer model, Short isSend, Long updated, Long minid, Long uid, Long tuid, Integer status, String timeDifferenceUpdate, Integer ask, Short messageStatus, String ext1, String ext2, String ext3, String ext4, String ext5, String ext6, Long extlong1, Long extlong2, Long extlong3, Long extlong4, Long extlong5, Long extlong6) {
        this.chatId = chatId;
        this.content = content;
        this.timeDifference = timeDifference;
        this.model = model;
        this.isSend = isSend;
        this.updated = updated;
        this.minid = minid;
        this.uid = uid;
        this.tuid = tuid;
        this.status = status;
        this.timeDifferenceUpdate = timeDifferenceUpdate;
        this.ask = ask;
        this.messageStatus = messageStatus;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.ext5 = ext5;
        this.ext6 = ext6;
        this.extlong1 = extlong1;
        this.extlong2 = extlong2;
        this.extlong3 = extlong3;
        this.extlong4 = extlong4;
        this.extlong5 = extlong5;
        this.extlong6 = extlong6;
    }

    /** Stores the session and the ChatListDao taken from it. */
    public void setDaoSession(DaoSession daoSession) {
        // The session is stored first, and the DAO below is derived from it.
        this.daoSession = daoSession;
        // A null session clears the DAO instead of throwing, so setDaoSession(null) detaches both
        // references.
        chatListDao = daoSession != null ? daoSession.getChatListDao() : null;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public Short getIsSend() {
        return isSend;
    }

    public void setIsSend(Short isSend) {
        this.isSend = isSend;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getMinid() {
        return minid;
    }

    public void setMinid(Long minid) {
        this.minid = minid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getTuid() {
        return tuid;
    }

    public void setTuid(Long tuid) {
        this.tuid = tuid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTimeDifferenceUpdate() {
        return timeDifferenceUpdate;
    }

    public void setTimeDifferenceUpdate(String timeDifferenceUpdate) {
        this.timeDifferenceUpdate = timeDifferenceUpdate;
    }

    public Integer getAsk() {
        return ask;
    }

    public void setAsk(Integer ask) {
        this.ask = ask;
    }

    public Short getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(Short messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public void setExt6(String ext6) {
        this.ext6 = ext6;
    }

    public Long getExtlong1() {
        return extlong1;
    }

    public void setExtlong1(Long extlong1) {
        this.extlong1 = extlong1;
    }

    public Long getExtlong2() {
        return extlong2;
    }

    public void setExtlong2(Long extlong2) {
        this.extlong2 = extlong2;
    }

    public Long getExtlong3() {
        return extlong3;
    }

    public void setExtlong3(Long extlong3) {
        this.extlong3 = extlong3;
    }

    public Long getExtlong4() {
        return extlong4;
    }

    public void setExtlong4(Long extlong4) {
        this.extlong4 = extlong4;
    }

    public Long getExtlong5() {
        return extlong5;
    }

    public void setExtlong5(Long extlong5) {
        this.extlong5 = extlong5;
    }

    public Long getExtlong6() {
        return extlong6;
    }

    public void setExtlong6(Long extlong6) {
        this.extlong6 = extlong6;
    }
}
