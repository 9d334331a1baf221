package com.syronor.libs.mvvm;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of an observable. Subclasses walk mEvents themselves to notify them, in
 * whatever order they need.
 */
public class ObservableObject<T extends UpdateEvents> {
    /**
     * Subclasses loop by index over the current size, so a listener added during a notification is
     * called in that same pass.
     */
    protected final List<T> mEvents = new ArrayList<T>();

    /**
     * Adds a listener; the same listener added twice is notified twice.
     */
    public void registerEvent(T event) {
        mEvents.add(event);
    }

    public void clearEvents() {
        mEvents.clear();
    }
}
