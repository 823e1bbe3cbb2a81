/*
 * Selectable tag record whose equals compares only name, so two labels with different tagValue or
 * isSelected are still equal.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

/**
 * 标签
 */
public class Label implements Serializable {
    public String name = "";//标签名
    public String tagValue = "";//标签值
    public boolean isSelected = false;

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof Label && name.equals(((Label) obj).name));
    }
}
