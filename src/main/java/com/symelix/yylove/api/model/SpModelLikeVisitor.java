/*
 * Serializable pair of int counters with getters and setters. Both start at 0, and the fields are
 * declared after their accessors.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class SpModelLikeVisitor implements Serializable {
    public int getTopLikeNum() {
        return topLikeNum;
    }

    public void setTopLikeNum(int topLikeNum) {
        this.topLikeNum = topLikeNum;
    }

    public int getTopVisitorNum() {
        return topVisitorNum;
    }

    public void setTopVisitorNum(int topVisitorNum) {
        this.topVisitorNum = topVisitorNum;
    }

    private int topLikeNum;//喜欢数量
    private int topVisitorNum;//会过数量
}
