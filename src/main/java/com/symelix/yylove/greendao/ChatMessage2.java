/*
 * Holds one chat message as stored locally: message text, sender and receiver uids, type and state
 * codes, timestamps, group and dialog ids, and media links and paths. Every field is a boxed type,
 * so any of them may be null. DaoSession registers this class with its ChatMessageDao. setSession
 * links an instance to that DAO. The DAO fields are transient, so Java serialization leaves them
 * out and a deserialized copy has none until setSession is called again.
 */
package com.symelix.yylove.greendao;

import java.io.Serializable;

/**
 * 收到或者发出的聊天消息实体
 *
 */
public class ChatMessage2 implements Serializable {
    /**
     * 本地消息id
     */
    private Long id;

    /**
     * 消息内容
     */
    private String text;

    /**
     * 发送者uid
     */
    private Long fromUid;

    /**
     * 接收者uid
     */
    private Long toUid;

    /**
     * 消息类型
     */
    private Short type;

    /**
     * 消息状态
     */
    private Short status;

    /**
     * 消息时间
     */
    private Long time;

    /**
     * Integer code with no meaning shown here; null when unset.
     */
    private Integer fileType;

    /**
     * 发送状态
     */
    private Integer sendState;

    /**
     * 扩展信息
     */
    private String extra;

    /**
     * 头像链接
     */
    private String avatar;

    /**
     * 是否阅读
     */
    private Integer readState;

    /**
     * Nullable Long. It is stored and returned unchanged.
     */
    private Long chatId;

    /**
     * 消息从属群id
     */
    private Long groupId;

    /**
     * Nullable Long. Nothing in this class orders or checks it.
     */
    private Long seq;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 头像链接
     */
    private String head;

    /**
     * 标题
     */
    private String title;

    /**
     * 本地消息图片url
     */
    private String url;

    /**
     * 本地消息图片压缩url
     */
    private String thumb;

    /**
     * 本地磁盘路径
     */
    private String localPath;

    /**
     * 当前登录uid
     */
    private Long ownerUid;

    /**
     * 聊天对方uid
     */
    private Long peerUid;

    /**
     * 消息id
     */
    private Long msgId;

    /**
     * 对话ID
     */
    private Long dialogId;

    /**
     * 服务器时间
     */
    private Long serverTime;

    /**
     * 过期时间
     */
    private Long expireTime;

    /**
     * 接收时间
     */
    private Long ackTime;

    /**
     * Transient, so it is null after deserialization or before setSession; only setSession assigns
     * it.
     */
    private transient ChatMessageDao chatMessageDao;
    /**
     * The session this instance came from, assigned only in setSession.
     */
    private transient DaoSession session;

    /**
     * Leaves every field null.
     */
    public ChatMessage2() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order. Many parameters
     * are Long or String, so swapping two positional arguments still compiles but stores the
     * values in the wrong fields.
     */
    public ChatMessage2(Long id, String text, Long fromUid, Long toUid, Short type, Short status, Long time, Integer fileType, Integer sendState, String extra, String avatar, Integer readState, Long chatId, Long groupId, Long seq, String nick, String head, String title, String url, String thumb, String localPath, Long ownerUid, Long peerUid, Long msgId, Long dialogId, Long serverTime, Long expireTime, Long ackTime) {
        this.id = id;
        this.text = text;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.type = type;
        this.status = status;
        this.time = time;
        this.fileType = fileType;
        this.sendState = sendState;
        this.extra = extra;
        this.avatar = avatar;
        this.readState = readState;
        this.chatId = chatId;
        this.groupId = groupId;
        this.seq = seq;
        this.nick = nick;
        this.head = head;
        this.title = title;
        this.url = url;
        this.thumb = thumb;
        this.localPath = localPath;
        this.ownerUid = ownerUid;
        this.peerUid = peerUid;
        this.msgId = msgId;
        this.dialogId = dialogId;
        this.serverTime = serverTime;
        this.expireTime = expireTime;
        this.ackTime = ackTime;
    }

    public void setSession(DaoSession session) {
        this.session = session;
        // A null session clears the DAO as well, so the two fields are always set or cleared
        // together.
        chatMessageDao = session != null ? session.getChatMessageDao() : null;
    }

    /**
     * The getters and setters below only read or write the field. None of them calls the DAO, so a
     * change is saved only when the entity is written back through ChatMessageDao.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getFromUid() {
        return fromUid;
    }

    public void setFromUid(Long fromUid) {
        this.fromUid = fromUid;
    }

    public Long getToUid() {
        return toUid;
    }

    public void setToUid(Long toUid) {
        this.toUid = toUid;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public Integer getSendState() {
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getSeq() {
        return seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(Long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public Long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(Long peerUid) {
        this.peerUid = peerUid;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public Long getAckTime() {
        return ackTime;
    }

    public void setAckTime(Long ackTime) {
        this.ackTime = ackTime;
    }

}
