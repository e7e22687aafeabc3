/*
 * Orders BootPackages by label with String.compareTo; a null package or null label compares equal
 * to anything.
 */
package com.calvatix.helper.tools.bootopt;

import java.util.Comparator;

final class LabelComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        BootPackage left = (BootPackage) lhs;
        BootPackage right = (BootPackage) rhs;
        return (left != null && right != null && left.label != null && right.label != null) ? left.label.compareTo(right.label) : 0;
    }
}
