/*
 * Inflates a header layout of three text tabs, each with an underline view, plus two numeric
 * badges, and keeps it in step with a ViewPager. The tabs and underlines sit in two parallel lists
 * whose index is the pager page. Tapping a tab sets that page on the attached pager, and selectTab
 * recolors the chosen tab and shows its underline while the others revert. setViewPager must be
 * called before any tab is tapped, because the click handlers dereference viewPager. The current
 * item travels through saved instance state in SavedState.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab header driven by a ViewPager. The position in tabs and tabLines is the pager page
 * index: 0 my likes, 1 likes me, 2 visitors.
 */
public class PagerTabTopLike extends RelativeLayout {

	public ViewPager.OnPageChangeListener scrollListener;
	private TextView visitorTab,myLikeTab, likeMeTab;
	private View  myLikeLine, likeMeLine,visitorLine;
	private BadgeView likeBadge;
	private BadgeView visitorBadge;

	/**
	 * Held only for the getter and setter below.
	 */
	ExtraPageChangeListener extraPageChangeListener;
	ViewPager viewPager;
	private List<TextView> tabs; // textView
	private List<View> tabLines; // textBottomLine

	/**
	 * Page index written to and read back from SavedState.
	 */
	int currentItem = 0;

	private int textColorNormal = Color.WHITE;
	private int textColorSelected = 0xFFE6B665;

	/**
	 * Built once with a reference to this view, and installed on the pager by setViewPager.
	 */
	private final CallbackPageChangeListener pageChangeListener = new CallbackPageChangeListener(
			this);

	public PagerTabTopLike(Context context) {
		super(context);
		initView(context);
	}

	public PagerTabTopLike(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PagerTabTopLike(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// With a non-null root the layout is attached to this view and the root itself is
		// returned, so view is this and the lookups below search this view's own children.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_like_topview, this);
		bindViews(view);
	}

	private void bindViews(View view) {
		myLikeTab = view.findViewById(R.id.chatmessage_tongzhi_id);
		likeMeTab = view.findViewById(R.id.chatmessage_comment_id);
		visitorTab = view.findViewById(R.id.chatmessage_siliao_id);
		likeMeLine = view.findViewById(R.id.chatmessage_comment_line);
		myLikeLine = view.findViewById(R.id.chatmessage_tongzhi_line);
		visitorLine = view.findViewById(R.id.chatmessage_siliao_line);
		likeBadge = view.findViewById(R.id.top_like_rednum_id);
		visitorBadge = view
				.findViewById(R.id.top_visitor_rednum_id);
		// Badges start hidden until a positive count arrives through the setters below.
		likeBadge.hide(false);
		visitorBadge.hide(false);

		// Insertion order fixes the page mapping, and selectTab reads both lists with the same
		// index, so they must stay the same length and order.
		tabs = new ArrayList<TextView>();
		tabLines = new ArrayList<View>();
		tabs.add(myLikeTab);
		tabs.add(likeMeTab);
		tabs.add(visitorTab);
		tabLines.add(myLikeLine);
		tabLines.add(likeMeLine);
		tabLines.add(visitorLine);

		myLikeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});

		likeMeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		visitorTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(2);
			}
		});

		// The first tab is highlighted at construction, before any pager is attached.
		selectTab(0);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The field is assigned before this check, so it keeps the pager even when the exception
		// is thrown.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		// This setter holds a single listener on the pager, so it replaces any listener set
		// earlier through the same method.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * A count of 0 or below hides the badge; 5 shows "5" at 14 dip, and 12 shows "12" at the
	 * smaller 11 dip so two digits fit.
	 */
	public void setBadgeViewLikeShowOrHide(int num) {
		if (likeBadge != null) {

			if (num <= 0) {
				likeBadge.hide(false);
			} else {
				if (num > 9) {
					likeBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				} else {
					likeBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}
				likeBadge.setText(String.valueOf(num));
				likeBadge.show(false);
			}
		}
	}

	public void setBadgeViewVisitorShowOrHide(int num) {
		if (visitorBadge != null) {
			if (num <= 0) {
				visitorBadge.hide(false);
			} else {
				if (num > 9) {
					visitorBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				} else {
					visitorBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}
				visitorBadge.setText(String.valueOf(num));
				visitorBadge.show(false);
			}
		}
	}

	/**
	 * Every tab other than currentPosition is deactivated, so an out-of-range value such as 3 or
	 * -1 leaves all three unselected.
	 */
	void selectTab(int currentPosition) {
		for (int i = 0; i < tabs.size(); i++) {
			if (i == currentPosition) {
				activateTab(tabs.get(i), tabLines.get(i));
			} else {
				deactivateTab(tabs.get(i), tabLines.get(i));
			}
		}
	}

	/**
	 * Only textView is null-checked, so textLine must be non-null whenever textView is.
	 */
	public void activateTab(TextView textView, View textLine) {

		if (textView != null) {

			textView.setTextColor(textColorSelected);
			textLine.setVisibility(View.VISIBLE);
		}

	}

	public void deactivateTab(TextView textView, View textLine) {
		if (textView != null) {
			textView.setTextColor(textColorNormal);
			textLine.setVisibility(View.INVISIBLE);
		}

	}

	public ExtraPageChangeListener getOnExtraPageChangeListener() {
		return extraPageChangeListener;
	}

	public void setOnExtraPageChangeListener(
			ExtraPageChangeListener onExtraPageChangeListener) {
		this.extraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentItem = currentItem;
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes state is the SavedState produced by onSaveInstanceState; any other
		// Parcelable throws ClassCastException.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentItem = savedState.currentItem;
		requestLayout();
	}

	/**
	 * Writes the parent state first and then currentItem, and the Parcel constructor reads them
	 * back in the same order.
	 */
	static class SavedState extends BaseSavedState {
		int currentItem;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentItem = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentItem);
		}

		/**
		 * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
