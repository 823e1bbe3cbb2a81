package com.symelix.yylove.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Extra page events that PagerTabTopLike forwards; override the ones you need.
 */
public class ExtraPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
