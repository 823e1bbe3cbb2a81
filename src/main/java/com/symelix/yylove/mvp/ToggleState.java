/*
 * An empty subclass of ToggleFlag that serves as the view bound for presenters. The chat classes
 * extend it.
 */
package com.symelix.yylove.mvp;

public class ToggleState extends ToggleFlag {
}
