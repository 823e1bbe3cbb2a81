package com.symelix.yylove.activity;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public class OptionClickListener implements View.OnClickListener{

	final ChangeSingelInfoActivity activity;
	List<TextView> textViews;
	String[] texts;
	int index;
	
	public OptionClickListener(ChangeSingelInfoActivity activity,List textViews,String[] texts,int index) {
		this.activity = activity;
		this.textViews = textViews;
		this.texts = texts;
		this.index = index;
	}
	
	/**
	 * Only texts[index] is ever written; index counts in texts, whose blank entries get no chip,
	 * so it may pass the number of textViews. Nothing happens when index is outside texts.
	 */
	@Override
	public void onClick(View v) {
		
		for(int i=0; i<texts.length; i++){
			if(i == index){
				if(this.activity.et_small_content!=null){
					this.activity.et_small_content.setText(texts[i]);
				}
			}
		}
	}
}
