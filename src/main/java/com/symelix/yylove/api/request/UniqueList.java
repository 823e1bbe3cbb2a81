/*
 * An ArrayList whose add skips any element already present by equals.
 */
package com.symelix.yylove.api.request;

import java.util.ArrayList;

class UniqueList<T> extends ArrayList<T> {
    @Override
    public boolean add(T object) {
        return !contains(object) && super.add(object);
    }
}
