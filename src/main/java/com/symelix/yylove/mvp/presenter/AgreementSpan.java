/*
 * A clickable text span that draws in the paint's own link colour with no underline; its click
 * handler is empty, so a caller such as RegistPresenter overrides onClick to give it behaviour.
 */
package com.symelix.yylove.mvp.presenter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreementSpan extends ClickableSpan {
	final RegistPresenter presenter;

	public AgreementSpan(RegistPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(textPaint.linkColor);
		textPaint.setUnderlineText(false);
	}
}
