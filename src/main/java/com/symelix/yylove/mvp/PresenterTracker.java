/*
 * Process-wide registry that keeps presenters in two lists, one for visibility tracking and one
 * for caching. register and registerCache ignore duplicates and show a newcomer at once when their
 * flag is set. showIfHidden and hideIfVisible act only on registered presenters, and resumeLast
 * clears the active flag and hides the most recently registered presenter.
 */
package com.symelix.yylove.mvp;

import java.util.ArrayList;
import java.util.List;

public class PresenterTracker {
    private static PresenterTracker instance;

    public static PresenterTracker getInstance() {
        if (instance == null) {
            synchronized (PresenterTracker.class) {
                instance = new PresenterTracker();
            }
        }
        return instance;
    }


    /**
     * Kept in registration order, so the last element is the newest presenter.
     */
    private List<BasePresenter> registered;
    private List<BasePresenter> cached;
    private boolean active;
    private boolean cacheActive;

    public PresenterTracker() {
        registered = new ArrayList<>();
        cached = new ArrayList<>();
    }


    public void register(BasePresenter presenter) {
        if (!registered.contains(presenter)) {
            if (active) {
                presenter.show();
            }
            registered.add(presenter);
        }
    }

    /**
     * Removes the first matching entry. Since register skips duplicates, the list holds at most
     * one.
     */
    public void unregister(BasePresenter presenter) {
        if (registered.contains(presenter)) {
            registered.remove(presenter);
        }
    }

    public void registerCache(BasePresenter presenter) {
        if (!cached.contains(presenter)) {
            if (cacheActive) {
                presenter.show();
            }
            cached.add(presenter);
        }
    }

    public void unregisterCache(BasePresenter presenter) {
        if (cached.contains(presenter)) {
            cached.remove(presenter);
        }
    }

    /**
     * Example: with A and then B registered and B visible, only B is hidden. An empty list only
     * clears the flag.
     */
    public void resumeLast() {
        active = false;
        int size = registered.size();
        if (size > 0) {
            BasePresenter presenter = registered.get(size - 1);
            if (presenter.isVisible()) {
                presenter.hide();
            }
        }
    }

    /**
     * Presenters that are not registered are left alone, so a resume before start changes
     * nothing.
     */
    public void showIfHidden(BasePresenter presenter) {
        if (registered.contains(presenter)) {
            if (!presenter.isVisible()) {
                presenter.show();
            }
        }
    }

    public void hideIfVisible(BasePresenter presenter) {
        if (registered.contains(presenter)) {
            if (presenter.isVisible()) {
                presenter.hide();
            }
        }
    }

    public boolean isActive() {
        return active;
    }
}
