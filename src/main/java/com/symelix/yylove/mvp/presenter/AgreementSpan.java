package com.symelix.yylove.mvp.presenter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreementSpan extends ClickableSpan {
	final RegistPresenter presenter;

	public AgreementSpan(RegistPresenter registpresenter) {
		super();
		presenter = registpresenter;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateDrawState(TextPaint textpaint) {
		textpaint.setColor(textpaint.linkColor);
		textpaint.setUnderlineText(false);
	}
}
