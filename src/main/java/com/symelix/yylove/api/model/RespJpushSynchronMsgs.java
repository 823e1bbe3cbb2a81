/*
 * Serializable record of one message with ids, timestamps, status, content and type fields.
 * Everything is read through getters; only ask has a setter.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class RespJpushSynchronMsgs implements Serializable {
    /**
     * Boxed fields stay null when absent, so compare or unbox them only after a null check.
     */
    private Long id;
    private Long uid;
    private Long tuid;
    private Long minid;
    private Long updated;
    private Long created;
    private Integer status;
    private String content;
    private String timeDifference;//时间差
    private String timeDifferenceUpdate;//时间差
    private Integer model;     //消息类型
    private Integer isSend;   //发送状态
    private Integer ask;      //打招呼状态

    public Integer getAsk() {
        return this.ask;
    }

    /**
     * The only setter, which makes ask the one field that can change after the record is built.
     */
    public void setAsk(Integer ask) {
        this.ask = ask;
    }

    public String getContent() {
        return this.content;
    }

    public Long getCreated() {
        return this.created;
    }


    public Long getId() {
        return this.id;
    }

    public Integer getIsSend() {
        return this.isSend;
    }

    public Long getMinid() {
        return this.minid;
    }

    public Integer getModel() {
        return this.model;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getTimeDifference() {
        return this.timeDifference;
    }

    public String getTimeDifferenceUpdate() {
        return this.timeDifferenceUpdate;
    }

    public Long getTuid() {
        return this.tuid;
    }

    public Long getUid() {
        return this.uid;
    }

    public Long getUpdated() {
        return this.updated;
    }


}
