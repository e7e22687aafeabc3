/*
 * Orders UpdateInformation entries by appInfo.sortOrder in ascending order; UpdateCheckCallback
 * uses it to sort updateList.
 */
package com.calvatix.helper.util.baseappinfo;

import java.util.Comparator;

final class UpdateInformationComparator implements Comparator {
	final UpdateManager manager;
	
	UpdateInformationComparator(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	final public int compare(final Object obj1, final Object obj2) {
		return compareInformation((UpdateInformation) obj1,
				(UpdateInformation) obj2);
	}

	private static int compareInformation(final UpdateInformation info1,
			final UpdateInformation info2) {
		int result = 0;
		// Example: sortOrder 3 against 7 gives -1, so 3 sorts first. Any exception, such as a null
		// appInfo, yields 0, and the pair counts as equal.
		try {
			if (info1.appInfo.sortOrder > info2.appInfo.sortOrder) {
				result = 1;
			} else if (info1.appInfo.sortOrder == info2.appInfo.sortOrder) {
				result = 0;
			} else {
				result = -1;
			}
		} catch (final Exception e) {
		}
		return result;
	}

}
