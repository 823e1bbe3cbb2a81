/*
 * Registration request built up over several screens, where each step sets its own fields on the
 * same object and passes it on. BirthdayFragment sets sex, nickname and birthday, and reads sex
 * back to decide whether Next is active. Only sex and headfile have getters. All numbers are
 * boxed, so an unset field is null rather than zero.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

/**
 * Serializable, so the half-filled request can go into the extras map that BirthdayFragment hands
 * to IntentUtils when it opens RegistThirdActivity.
 */
public class ReqReg implements Serializable {
    private String account;
    private String code;
    private String passwd;
    /**
     * 1 or 2 as set by BirthdayFragment; null until the sex radio group changes.
     */
    private Integer sex;
    private String nick;
    private Integer year;
    /**
     * 1-based: BirthdayFragment stores the picker's zero-based month plus one, so month index 0 is
     * saved as 1.
     */
    private Integer month;
    private Integer day;
    private Integer height;
    private Integer figure;
    private Integer edu;
    private Integer salary;
    private Integer mate;
    private Integer addrcountry;
    private Integer addrpro;
    private Integer addrcity;
    private String location;
    /**
     * Boxed doubles, so the coordinates stay null when not set.
     */
    private Double lat;
    private Double lng;
    private String headfile;
    private String imei;
    private String client;
    private String model;
    private String os;
    private String uuid;
    private String getuiClientId;
    private String version;
    /**
     * Like the device fields before it, channel has no getter and is only written.
     */
    private String channel;

    public Integer getSex() {
        return this.sex;
    }

    public String getHeadfile() {
        return this.headfile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setFigure(Integer figure) {
        this.figure = figure;
    }

    public void setEdu(Integer edu) {
        this.edu = edu;
    }

    public void setSalary(Integer salary) {
        this.salary = salary;
    }

    public void setMate(Integer mate) {
        this.mate = mate;
    }

    public void setAddrcountry(Integer addrcountry) {
        this.addrcountry = addrcountry;
    }

    public void setAddrpro(Integer addrpro) {
        this.addrpro = addrpro;
    }

    public void setAddrcity(Integer addrcity) {
        this.addrcity = addrcity;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setHeadfile(String headfile) {
        this.headfile = headfile;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
