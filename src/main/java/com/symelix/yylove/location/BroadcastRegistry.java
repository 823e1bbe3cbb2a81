/*
 * Routes an observer to a broadcaster by flag: 1 for location, 2 and 3 for the other singletons.
 * Any other flag does nothing. Flag 1 also needs LocationHelper.init to have run first, or
 * getInstance throws.
 */
package com.symelix.yylove.location;

public class BroadcastRegistry {

	public static void register(DataObserver observer, int flags) {
		switch (flags) {
		case 1:
			LocationHelper.getInstance().addObserver(observer);
			LocationHelper.getInstance().start();
			break;
		case 2:
			SecondaryBroadcaster.getInstance().addObserver(observer);
			break;
		case 3:
			TertiaryBroadcaster.getInstance().addObserver(observer);
		default:
			break;
		}
	}

	public static void unregister(DataObserver observer, int flags) {
		switch (flags) {
		case 1:
			LocationHelper.getInstance().removeObserver(observer);
			// The client stops only when no observers are left, so it keeps running while any
			// other type-1 registrant still listens.
			if (LocationHelper.getInstance().countObservers() == 0) {
				LocationHelper.getInstance().stop();
			}
			break;
		case 2:
			SecondaryBroadcaster.getInstance().removeObserver(observer);
			break;
		case 3:
			TertiaryBroadcaster.getInstance().removeObserver(observer);
		default:
			break;
		}
	}
}
