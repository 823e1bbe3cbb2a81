/*
 * An empty marker that extends Serializable and adds no methods of its own.
 */
package com.symelix.yylove.callback;

import java.io.Serializable;

public interface SerializableMarker extends Serializable{
}
