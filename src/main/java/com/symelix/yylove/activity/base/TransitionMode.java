package com.symelix.yylove.activity.base;

/**
 * Selects which enter and exit animation pair BaseActivity plays.
 */
public enum TransitionMode {
	LEFT, RIGHT, TOP, BOTTOM, BOTTOMSLOW, SCALE, FADE;
}
