package com.symelix.yylove.ui.view;

public interface TagSelectListener {
    /**
     * Gets the tapped TagView together with its text.
     */
    void onTagClick(TagView view, String text);
}
