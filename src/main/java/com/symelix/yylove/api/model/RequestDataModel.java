/*
 * Plain request parameters in public fields; step starts at 0 and count at 3.
 */
package com.symelix.yylove.api.model;

public class RequestDataModel<T> extends UserInfoPlaceholder {
    public long id;
    public String key;
    public int requestType;
    public boolean sign;
    public int step = 0;//步骤
    public int count = 3;//循环次数
}
