package com.calvatix.helper.tools.bootopt;

import java.util.Comparator;

final class LabelComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        BootPackage a = (BootPackage) arg0;
        BootPackage b = (BootPackage) arg1;
        // Entries with a null label compare as equal to every other entry.
        return (a != null && b != null && a.label != null && b.label != null) ? a.label.compareTo(b.label) : 0;
    }
}
