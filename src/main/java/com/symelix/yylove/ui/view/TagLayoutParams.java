package com.symelix.yylove.ui.view;

import android.view.ViewGroup;

/**
 * Layout params of a tag inside a TagGroup.
 */
public class TagLayoutParams extends ViewGroup.LayoutParams {

    public TagLayoutParams(int width, int height) {
        super(width, height);
    }
}
