/*
 * A single-argument callback that extends Serializable, so every implementation is a Serializable
 * type.
 */
package com.symelix.yylove.callback;

import java.io.Serializable;

public interface Callback<T> extends Serializable {

    void accept(T t);
}
