/*
 * Type-3 broadcaster singleton. getInstance checks for null, then checks again under a class lock,
 * so concurrent first calls create only one instance.
 */
package com.symelix.yylove.location;

public class TertiaryBroadcaster extends Broadcaster {
	private static TertiaryBroadcaster instance;

	private TertiaryBroadcaster() {
	};

	public static TertiaryBroadcaster getInstance() {
		if (instance == null) {
			synchronized (TertiaryBroadcaster.class) {
				if (instance == null)
					instance = new TertiaryBroadcaster();
			}
		}
		return instance;
	}

	public int getType() {
		return 3;
	}
}
