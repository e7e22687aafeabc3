package com.calvatix.helper.view.preference;

/**
 * Listener type of HomePreference.setOnPreferenceSelectedListener, whose setter keeps nothing.
 */
public interface OnPreferenceSelectedListener {
}
