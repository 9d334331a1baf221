package com.syronor.libs.mvvm;

/**
 * Marker of every events interface an ObservableObject notifies.
 */
public interface UpdateEvents {
}
