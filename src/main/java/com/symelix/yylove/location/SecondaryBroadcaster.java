/*
 * Type-2 broadcaster singleton, created on the first getInstance call with a plain null check and
 * no locking.
 */
package com.symelix.yylove.location;

public class SecondaryBroadcaster extends Broadcaster {

	private static SecondaryBroadcaster instance;

	private SecondaryBroadcaster() {
	};

	public static SecondaryBroadcaster getInstance() {
		if (instance == null) {
			instance = new SecondaryBroadcaster();
		}
		return instance;
	}

	public int getType() {
		return 2;
	}

}
