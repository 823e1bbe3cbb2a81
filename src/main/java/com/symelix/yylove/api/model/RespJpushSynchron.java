/*
 * Serializable record pairing uid and tuid with head, nick and vip fields and a list of
 * RespJpushSynchronMsgs. Server-supplied fields have only getters. The three fields ending in
 * _Cliend have setters, so they are the only ones code can change after the record is built.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;
import java.util.List;

public class RespJpushSynchron implements Serializable {
    /**
     * All numeric fields are boxed, so an absent value stays null, and unboxing it without a check
     * throws NullPointerException.
     */
    private Long uid;
    private Long tuid;
    private Long update;
    private String head;
    private String nick;
    private Long vipendday;
    private Integer vip;
    /**
     * Null when the source carried no msgs list.
     */
    private List<RespJpushSynchronMsgs> msgs;

    private Integer ask_Cliend;//客户端打招呼的状态

    private Integer model_Cliend;//客户端临时保存数据

    private String content_Cliend;//保存客户端拼接信息

    public Integer getAsk_Cliend() {
        return ask_Cliend;
    }

    public void setAsk_Cliend(Integer ask) {
        this.ask_Cliend = ask;
    }

    public Integer getModel_Cliend() {
        return model_Cliend;
    }

    public void setModel_Cliend(Integer model) {
        this.model_Cliend = model;
    }

    public String getContent_Cliend() {
        return content_Cliend;
    }

    public void setContent_Cliend(String content) {
        this.content_Cliend = content;
    }


    public String getHead() {
        return this.head;
    }

    public String getNick() {
        return this.nick;
    }

    public Long getTuid() {
        return this.tuid;
    }

    public Long getUid() {
        return this.uid;
    }

    public Long getUpdate() {
        return this.update;
    }

    public Integer getVip() {
        return this.vip;
    }

    public Long getVipendday() {
        return this.vipendday;
    }

    public List<RespJpushSynchronMsgs> getMsgs() {
        return this.msgs;
    }


}
