/*
 * Holds one user's profile as boxed values, where null means the value is absent, and turns some
 * of them into display text. The avatar URL is built from head through ImageUrlBuilder. The two
 * summary methods join age with salary and job, or with height and a figure label, using " ·" as
 * separator; they skip each missing part and drop a trailing separator. The figure label depends
 * on userIsWoman, so sex feeds the second summary. Only a few fields have setters; the rest can
 * only be read.
 */
package com.symelix.yylove.api.model;

import android.content.Context;

import com.symelix.yylove.R;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.utils.StringUtils;
import com.symelix.yylove.utils.ProfileLabelUtils;

import java.io.Serializable;

/**
 * Implements Serializable, and every field type here is itself serializable, so the whole profile
 * can be written with Java serialization.
 */
public class UserInfo implements Serializable {

    private Long day;
    private String timeDifference;
    private Integer industry;
    private Integer marriage;
    private Integer race;
    private Integer religion;
    private Integer salary;
    private String car;
    private Integer pass;
    private Integer auth;
    private Integer age;
    private Integer headStatus;
    private String head;
    private String checkingHead;
    private String addrproStr;
    private String addrcityStr;
    private Integer sex;
    private Integer figure;
    private Integer height;
    private Integer edu;
    private Long uid;
    private String nick;
    private Integer isLike;
    private Long year;
    private Long month;
    private String intro;
    private Integer introStatus;
    private Integer mate;
    private String job;
    private String location;
    private Integer vip;
    private Long vipendday;
    private String wish;
    private Integer wishStatus;
    private String label;
    private Long minid;

    public Long getMinid() {
        return minid;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public Integer getIndustry() {
        return industry;
    }

    public Integer getMarriage() {
        return marriage;
    }

    public Integer getRace() {
        return race;
    }

    public Integer getReligion() {
        return religion;
    }

    public String getCar() {
        return car;
    }

    public Integer getHeadStatus() {
        return headStatus;
    }

    public void setHeadStatus(Integer headStatus) {
        this.headStatus = headStatus;
    }

    public String getCheckingHead() {
        return checkingHead;
    }

    public void setCheckingHead(String checkingHead) {
        this.checkingHead = checkingHead;
    }

    public String getIntro() {
        return intro;
    }

    public Integer getIntroStatus() {
        return introStatus;
    }

    public Integer getPass() {
        return pass;
    }

    public void setPass(Integer pass) {
        this.pass = pass;
    }

    public Long getVipendday() {
        return vipendday;
    }

    public void setVipendday(Long vipendday) {
        this.vipendday = vipendday;
    }

    public String getWish() {
        return wish;
    }

    public Integer getWishStatus() {
        return wishStatus;
    }

    public Integer getAuth() {
        return auth;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getJob() {
        return job;
    }

    public String getLocation() {
        return location;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getMate() {
        return mate;
    }

    public String getLabel() {
        return label;
    }

    public String getAddrcityStr() {
        return addrcityStr;
    }

    public String getAddrproStr() {
        return addrproStr;
    }

    public Integer getFigure() {
        return figure;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getSalary() {
        return salary;
    }

    public Integer getEdu() {
        return edu;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getYear() {
        return year;
    }

    public Long getMonth() {
        return month;
    }

    public Long getDay() {
        return day;
    }

    /**
     * Builds a square image URL: the same size is passed as width and height, the API host plus
     * "/" is the base, and head is the path.
     */
    public String getHeadAllUrlForSize(int size) {
        return ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", head, size, size);
    }

    /**
     * Each present part adds its text and " ·", but the job adds no separator. A trailing "·" is
     * therefore left only when job is empty, and it is then cut. Example: age 25, salary set and
     * no job give "25<yearold> · <income> ·", returned as "25<yearold> · <income> " with the space
     * kept. With no parts it returns "".
     */
    public String getUserInfoMationAgeSalaryJob(Context context) {
        StringBuilder sb = new StringBuilder();
        if (age != null) {
            sb.append((age + context.getString(R.string.yearold) + " ·"));
        }

        if (salary != null) {
            sb.append((" " + ProfileLabelUtils.getIncomeText(context, salary) + " ·"));
        }

        if (StringUtils.isNotEmpty(job)) {
            sb.append((" " + job));
        }
        // Only the final "·" character is removed; the space before it stays in the result.
        if (StringUtils.isNotEmpty(sb.toString()) && sb.toString().endsWith("·")) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Same scheme as the age, salary and job summary: age 30, height 165 and no figure text give
     * "30<yearold> · 165cm " after the trailing "·" is cut.
     */
    public String getUserInfoMationAgeHeightFigure(Context context) {
        StringBuilder sb = new StringBuilder();
        if (age != null) {
            sb.append(age + context.getString(R.string.yearold) + " ·");
        }

        if (height != null) {
            sb.append(" " + height + "cm" + " ·");
        }

        // figure is passed even when null; ProfileLabelUtils decides the text, and an empty result
        // adds nothing.
        String text = ProfileLabelUtils.getWeightText(context, figure, userIsWoman());
        if (StringUtils.isNotEmpty(text)) {
            sb.append(" " + text);
        }

        if (StringUtils.isNotEmpty(sb.toString()) && sb.toString().endsWith("·")) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            return sb.toString();
        }
    }


    /**
     * True only when sex is exactly 2; null or any other value gives false. The null check runs
     * first, so the unboxing never sees null.
     */
    public boolean userIsWoman() {
        return (null != sex && sex == 2);
    }
}
