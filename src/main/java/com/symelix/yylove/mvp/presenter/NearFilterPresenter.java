/*
 * Drives a near filter screen with three tag groups: distance and order are single-choice,
 * verification tags are multi-choice. initFilter loads the saved NearFilterClass from per-user
 * preferences as JSON, fills the LabelFilter view's label lists and the tag groups from
 * gender-specific string arrays, restores checked tags from the saved values, then attaches the
 * four listeners. Each tag click updates isSelected on the LabelFilter labels, which is the state
 * saveFilter later reads back to rebuild nearFilter and write it to the same preference key. Label
 * lists and tag groups share positions, so index i names the same option in both.
 */
package com.symelix.yylove.mvp.presenter;

import android.widget.TextView;

import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.Label;
import com.symelix.yylove.api.model.NearFilterClass;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.presenter.chat.LabelFilter;
import com.symelix.yylove.mvp.view.FinishableView;
import com.symelix.yylove.ui.view.TagGroup;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.util.Arrays;

public class NearFilterPresenter extends BasePresenter<FinishableView, LabelFilter> {

    /**
     * orderGroup and distanceGroup are package-private because OrderTagListener and
     * DistanceTagListener clear them directly; centerInfoGroup holds the multi-choice verification
     * tags.
     */
    TagGroup orderGroup;
    TagGroup distanceGroup;
    private TagGroup centerInfoGroup;
    /**
     * Starts as a fresh NearFilterClass and is replaced by the parsed saved JSON when present;
     * SubmitClickListener posts this same object after saveFilter.
     */
    NearFilterClass nearFilter;

    /**
     * Option arrays loaded from resources in initFilter; only the auth and order pair matching the
     * user's gender feeds the view, while distanceOptions is shared.
     */
    private String[] manOrderOptions;
    private String[] manAuthOptions;
    private String[] womanOrderOptions;
    private String[] womanAuthOptions;
    private String[] distanceOptions;

    /**
     * Field initializers run after super(view) returns, so getModel() here sees a presenter whose
     * base constructor has finished; SubmitClickListener reads this field for event logging.
     */
    BaseActivity activity = getModel().getActivity();

    private PreferenceHelper userPrefs;
    private TextView submitButton;

    public NearFilterPresenter(FinishableView view) {
        super(view);
    }


    public void initFilter() {

        // Preferences are per user: the uid is appended to the file name, so each account keeps
        // its own saved filter.
        userPrefs = new PreferenceHelper(activity, "userinfo_filename" + UserManager.getInstance().getUid());
        nearFilter = new NearFilterClass();

        String filterJson = userPrefs.get("sp_near_filter", "");
        if (StringUtils.isNotEmpty(filterJson)) {
            // On a parse failure the stack trace is printed and nearFilter keeps the default
            // instance created above.
            try {
                Gson gson = new Gson();
                nearFilter = gson.fromJson(filterJson, NearFilterClass.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        distanceGroup = getModel().getView(R.id.tg_distance);
        centerInfoGroup = getModel().getView(R.id.tg_cen_info);
        orderGroup = getModel().getView(R.id.tg_order);

        submitButton = getModel().getView(R.id.btn_filter_submit);
        distanceOptions = activity.getResources().getStringArray(R.array.distance);
        womanAuthOptions = activity.getResources().getStringArray(R.array.auth_info_woman_filter);
        manAuthOptions = activity.getResources().getStringArray(R.array.auth_info_man_filter);

        womanOrderOptions = activity.getResources().getStringArray(R.array.order_type_woman);
        manOrderOptions = activity.getResources().getStringArray(R.array.order_type_man);

        // The LabelFilter must be set before the apply calls and every getView() use below.
        setView(new LabelFilter());
        if (UserManager.getInstance().getUser().userIsWoman()) {
            // The same arrays, in the same order, go to the view's labels and to the tag groups;
            // checkAuthTag and restoreSelections index both by one position.
            getView().applyFirstLabels(distanceOptions, womanAuthOptions, womanOrderOptions);

            distanceGroup.setTags(Arrays.asList(distanceOptions));
            centerInfoGroup.setTags(Arrays.asList(womanAuthOptions));
            orderGroup.setTags(Arrays.asList(womanOrderOptions));
        } else {
            getView().applySecondLabels(distanceOptions, manAuthOptions, manOrderOptions);

            distanceGroup.setTags(Arrays.asList(distanceOptions));
            centerInfoGroup.setTags(Arrays.asList(manAuthOptions));
            orderGroup.setTags(Arrays.asList(manOrderOptions));
        }

        // Runs only after the tags exist, because it checks tags by index.
        restoreSelections();

        // Each listener gets this presenter and writes back into its label selections on every
        // click.
        distanceGroup.setOnTagClickListener(new DistanceTagListener(this));
        centerInfoGroup.setOnTagClickListener(new AuthTagListener(this));
        orderGroup.setOnTagClickListener(new OrderTagListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    /**
     * Marks the verification label and tag at position i; any exception, such as an index past the
     * end of either list, is printed and swallowed, so an auth bit with no tag is skipped. The
     * label is set before the tag, so it stays selected if the tag lookup fails.
     */
    private void checkAuthTag(int i) {

        try {
            getView().getLevelLabels().get(i).isSelected = true;
            centerInfoGroup.getTagAt(i).setCheckedNearFilter(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void restoreSelections() {

        int distanceSelectId = 0;
        String distanceSelectName = "";
        boolean isNearFound = false;
        for (int i = 0, size = getView().getAmountLabels().size(); i < size; i++) {
            Label nearItem = getView().getAmountLabels().get(i);
            // Matches the saved distance against each label's numeric tagValue and the first match
            // wins; a non-numeric tagValue throws NumberFormatException, which is not caught here.
            if (nearFilter.getNear() == Integer.parseInt(nearItem.tagValue)) {
                distanceSelectId = i;
                distanceSelectName = nearItem.name;
                isNearFound = true;
                break;
            }
        }
        // With no match, tag 0 is shown checked and selected.
        if (!isNearFound) {
            distanceSelectId = 0;
            // Needs at least one distance label, or get(0) throws.
            distanceSelectName = getView().getAmountLabels().get(0).name;
        }
        distanceGroup.getTagAt(distanceSelectId).setCheckedNearFilter(true);
        // The tag is checked on screen and the label is marked selected separately; both must
        // agree for saveFilter to store what the user sees.
        selectNearByName(distanceSelectName);


        // auth is a bitmask; each set bit selects one verification tag
        Integer auth = nearFilter.getAuth();


        if (auth != null && auth > 0) {
            if (UserManager.getInstance().getUser().userIsWoman()) {
                // Women get all five bits mapped straight to tags 0 to 4: for example auth 13 is
                // 8+4+1, so tags 3, 2 and 0 are checked. Values above 31 match no case and check
                // nothing.
                switch (auth) {

                    case 1:
                        checkAuthTag(0);
                        break;
                    case 2:
                        checkAuthTag(1);
                        break;
                    case 3:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        break;
                    case 4:
                        checkAuthTag(2);
                        break;
                    case 5:
                        checkAuthTag(0);
                        checkAuthTag(2);
                        break;
                    case 6:
                        checkAuthTag(1);
                        checkAuthTag(2);
                        break;
                    case 7:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(2);
                        break;
                    case 8:
                        checkAuthTag(3);
                        break;
                    case 9:
                        checkAuthTag(0);
                        checkAuthTag(3);
                        break;
                    case 10:
                        checkAuthTag(1);
                        checkAuthTag(3);
                        break;
                    case 11:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(3);
                        break;
                    case 12:
                        checkAuthTag(2);
                        checkAuthTag(3);
                        break;
                    case 13:
                        checkAuthTag(0);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        break;
                    case 14:
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        break;
                    case 15:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        break;
                    case 16:
                        checkAuthTag(4);
                        break;
                    case 17:
                        checkAuthTag(0);
                        checkAuthTag(4);
                        break;
                    case 18:
                        checkAuthTag(1);
                        checkAuthTag(4);
                        break;
                    case 19:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(4);
                        break;
                    case 20:
                        checkAuthTag(2);
                        checkAuthTag(4);
                        break;
                    case 21:
                        checkAuthTag(0);
                        checkAuthTag(2);
                        checkAuthTag(4);
                        break;
                    case 22:
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(4);
                        break;
                    case 23:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(4);
                        break;
                    case 24:
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 25:
                        checkAuthTag(0);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 26:
                        checkAuthTag(1);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 27:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 28:
                        checkAuthTag(2);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 29:
                        checkAuthTag(0);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 30:
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                    case 31:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(2);
                        checkAuthTag(3);
                        checkAuthTag(4);
                        break;
                }
            } else {
                // Men have three tags: bit 1 to tag 0, bit 2 to tag 1, bit 16 to tag 2; for
                // example 18 is 16+2, checking tags 1 and 2. Any value with the 4 or 8 bit set
                // matches no case and checks no tag.
                switch (auth) {

                    case 1:
                        checkAuthTag(0);
                        break;
                    case 2:
                        checkAuthTag(1);
                        break;
                    case 3:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        break;
                    case 16:
                        checkAuthTag(2);
                        break;
                    case 17:
                        checkAuthTag(0);
                        checkAuthTag(2);
                        break;
                    case 18:
                        checkAuthTag(1);
                        checkAuthTag(2);
                        break;
                    case 19:
                        checkAuthTag(0);
                        checkAuthTag(1);
                        checkAuthTag(2);
                        break;

                }
            }
        }


        String orderSelectName = "";
        int orderSelectId = 0;
        boolean isOrderSelectFound = false;

        for (int i = 0, size = getView().getTypeLabels().size(); i < size; i++) {
            Label orderItem = getView().getTypeLabels().get(i);
            // Same first-match lookup as distance, against the order labels' numeric tagValue.
            if (nearFilter.getOrder() == Integer.parseInt(orderItem.tagValue)) {
                orderSelectId = i;
                orderSelectName = orderItem.name;
                isOrderSelectFound = true;
                break;
            }
        }
        // With no match, tag 0 is checked on screen, but no order label is marked selected.
        if (!isOrderSelectFound) {
            orderSelectId = 0;
            orderSelectName = "";
        }
        orderGroup.getTagAt(orderSelectId).setCheckedNearFilter(true);

        selectOrderByName(orderSelectName);
    }

    /**
     * Sets isSelected on the first verification label whose name equals the clicked tag's text;
     * later labels with the same name are left unchanged, and an unmatched name changes nothing.
     */
    final void setAuthSelected(boolean isSelected, String authTag) {
        for (int i = 0, size = getView().getLevelLabels().size(); i < size; i++) {
            Label authItem = getView().getLevelLabels().get(i);
            if (authTag.equals(authItem.name)) {
                authItem.isSelected = isSelected;
                return;
            }
        }
    }

    /**
     * Rewrites every distance label, true where the name equals nearTag and false elsewhere,
     * giving single-choice selection; DistanceTagListener and restoreSelections both call it.
     */
    void selectNearByName(String nearTag) {
        for (int i = 0, size = getView().getAmountLabels().size(); i < size; i++) {
            Label nearItem = getView().getAmountLabels().get(i);
            if (nearTag.equals(nearItem.name)) {
                nearItem.isSelected = true;
            } else {
                nearItem.isSelected = false;
            }
        }
    }

    /**
     * Order counterpart of selectNearByName; a name matching no label leaves all order labels
     * unselected.
     */
    final void selectOrderByName(String orderTag) {
        for (int i = 0, size = getView().getTypeLabels().size(); i < size; i++) {
            Label orderItem = getView().getTypeLabels().get(i);
            if (orderTag.equals(orderItem.name)) {
                orderItem.isSelected = true;
            } else {
                orderItem.isSelected = false;
            }
        }
    }


    /**
     * Rebuilds nearFilter from label selections and persists it as JSON under the key initFilter
     * reads. Distance and order take the first selected label; with none selected the previous
     * value in nearFilter is kept.
     */
    final void saveFilter() {
        for (int i = 0, size = getView().getAmountLabels().size(); i < size; i++) {
            Label nearItem = getView().getAmountLabels().get(i);
            if (nearItem.isSelected) {
                nearFilter.setNear(Integer.parseInt(nearItem.tagValue));
                break;
            }
        }

        // Auth is rebuilt from zero by adding each selected label's tagValue, so selected labels
        // with tagValues 1 and 4 give 5; with no selection it saves 0, which restoreSelections
        // treats as no verification tags.
        int auth = 0;
        for (int i = 0, size = getView().getLevelLabels().size(); i < size; i++) {
            Label authItem = getView().getLevelLabels().get(i);
            if (authItem.isSelected)
                auth = Integer.parseInt(authItem.tagValue) + auth;
        }
        nearFilter.setAuth(auth);

        for (int i = 0, size = getView().getTypeLabels().size(); i < size; i++) {
            Label orderItem = getView().getTypeLabels().get(i);
            if (orderItem.isSelected) {
                nearFilter.setOrder(Integer.parseInt(orderItem.tagValue));
                break;
            }
        }

        // Overwrites the saved filter for this user only, after all three fields are updated.
        userPrefs.put("sp_near_filter", new Gson().toJson(nearFilter));
    }
}
