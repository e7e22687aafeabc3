/*
 * Declares an empty final class with no members.
 */
package com.calvatix.helper.widget;

public final class WidgetUtils {
}
