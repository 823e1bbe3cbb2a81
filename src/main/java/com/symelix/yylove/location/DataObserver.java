/*
 * Callback that receives a broadcast's data and its broadcaster's type code.
 */
package com.symelix.yylove.location;

public interface DataObserver {
	void onEvent(Object data, int type);
}
