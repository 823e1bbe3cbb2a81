/*
 * Single-method callback that receives a TagView and a Label.
 */
package com.symelix.yylove.ui.view;

import com.symelix.yylove.api.model.Label;

public interface TagClickListener {
    void onTagClick(TagView view, Label label);
}
