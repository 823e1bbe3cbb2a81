package com.symelix.yylove.notice;

/**
 * Second receiver enabled by WatchDogService, declared for everyday broadcasts (user present,
 * connectivity change) so that WorkService is started again while the app runs.
 */
public class KeepAliveComponent extends AutoStartComponent {
}
