/*
 * Builds three label lists by pairing fixed tag values with caller-supplied names, index by index.
 * applyFirstLabels builds six amount, five level and four type labels. applySecondLabels builds
 * the same amounts but only three level and three type labels, overwriting any earlier lists. Each
 * build creates a new list, so lists already handed out keep their old contents.
 */
package com.symelix.yylove.presenter.chat;

import com.symelix.yylove.api.model.Label;
import com.symelix.yylove.mvp.ToggleState;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签过滤器
 *
 */
public class LabelFilter extends ToggleState {

    /**
     * Public and also returned by the getters. All three are null until an apply method runs.
     */
    public List<Label> amountLabels;
    public List<Label> levelLabels;
    public List<Label> typeLabels;


    public void applyFirstLabels(String[] amountNames, String[] levelNames, String[] typeNames) {
        buildAmountLabels(amountNames);
        buildLevelLabels(levelNames);
        buildTypeLabels(typeNames);
    }

    public void applySecondLabels(String[] amountNames, String[] levelNames, String[] typeNames) {
        buildAmountLabels(amountNames);
        buildShortTypeLabels(levelNames);
        buildLimitedTypeLabels(typeNames);
    }

    /**
     * Each name array must hold at least as many entries as its value table, or the indexing
     * throws ArrayIndexOutOfBoundsException. Extra names are ignored.
     */
    private void buildAmountLabels(String[] amountNames) {
        String[] amounts = new String[]{"20", "50", "100", "200", "500", "1000"};
        List<Label> amountLabels = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            Label label = new Label();
            label.tagValue = amounts[i];
            label.name = amountNames[i];
            amountLabels.add(label);
        }
        this.amountLabels = amountLabels;
    }

    private void buildLevelLabels(String[] levelNames) {
        String[] levels = new String[]{"1", "2", "4", "8", "16"};
        List<Label> levelLabels = new ArrayList<>();
        for (int i = 0; i < levels.length; i++) {
            Label label = new Label();
            label.tagValue = levels[i];
            label.name = levelNames[i];
            levelLabels.add(label);
        }
        this.levelLabels = levelLabels;
    }

    /**
     * Writes levelLabels rather than a field of its own. Example: names {a, b, c} give (1, a), (2,
     * b) and (16, c).
     */
    private void buildShortTypeLabels(String[] typeNames) {
        String[] types = new String[]{"1", "2", "16"};
        List<Label> levelLabels = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            Label label = new Label();
            label.tagValue = types[i];
            label.name = typeNames[i];
            levelLabels.add(label);
        }
        this.levelLabels = levelLabels;
    }

    private void buildTypeLabels(String[] typeNames) {
        String[] types = new String[]{"1", "2", "3", "4"};
        List<Label> typeLabels = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            Label label = new Label();
            label.tagValue = types[i];
            label.name = typeNames[i];
            typeLabels.add(label);
        }
        this.typeLabels = typeLabels;
    }

    /**
     * Omits tag 4 from buildTypeLabels' table, so any fourth name is ignored.
     */
    private void buildLimitedTypeLabels(String[] typeNames) {
        String[] types = new String[]{"1", "2", "3"};
        List<Label> typeLabels = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            Label label = new Label();
            label.tagValue = types[i];
            label.name = typeNames[i];
            typeLabels.add(label);
        }
        this.typeLabels = typeLabels;
    }


    public List<Label> getAmountLabels() {
        return amountLabels;
    }

    public List<Label> getLevelLabels() {
        return levelLabels;
    }

    public List<Label> getTypeLabels() {
        return typeLabels;
    }
}
