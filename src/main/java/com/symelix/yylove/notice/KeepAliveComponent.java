package com.symelix.yylove.notice;

/**
 * Second receiver enabled by WatchDogService, declared for an everyday broadcast (user present)
 * so that WorkService is started again while the app runs.
 */
public class KeepAliveComponent extends AutoStartComponent {
}
