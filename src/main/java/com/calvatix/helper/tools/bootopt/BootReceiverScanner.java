/*
 * Lists the installed packages that declare ACTION_BOOT_COMPLETED receivers. It queries twice,
 * once for enabled receivers only and once including disabled ones, and uses the first result to
 * set each receiver's enabled flag. Receivers are grouped per package, the ignored packages are
 * skipped, and the groups are sorted by label. The result holds user apps, then a null separator,
 * then system apps, or is null when no receiver is found.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calvatix.helper.application.APPGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BootReceiverScanner {

	public static List queryBootPackages(PackageManager pm) {
		List<BootPackage> result = null;

		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);

		// Keys take the form package/class, so receivers with the same class name in different
		// packages stay distinct.
		Set<String> enabledReceivers = new HashSet<String>();
		for (ResolveInfo info : pm.queryBroadcastReceivers(intent, 0))
			enabledReceivers.add(info.activityInfo.packageName + "/"
					+ info.activityInfo.name);

		// Including disabled components lists every receiver once; enabledReceivers then decides
		// each receiver's flag.
		List<ResolveInfo> list = pm.queryBroadcastReceivers(intent,
				PackageManager.GET_DISABLED_COMPONENTS);
		if (list.size() > 0) {
			Map<String, BootPackage> map = new HashMap<String, BootPackage>();

			for (ResolveInfo info : list) {
				String pn = info.activityInfo.packageName;
				// Only the label of the first receiver seen for a package is used, because later
				// receivers find the package already in the map.
				CharSequence label = info.activityInfo.loadLabel(pm);
				int flags = info.activityInfo.applicationInfo.flags;

				if (!ignoredPackages.contains(pn)) {
					BootPackage bp = map.get(pn);
					if (bp == null) {
						// translateLabel may return null; LabelComparator treats a null label as
						// equal to anything.
						bp = new BootPackage(pn, translateLabel(label), flags);
						map.put(pn, bp);
					}

					bp.addReceiver(
							info.activityInfo.name,
							enabledReceivers.contains(pn + "/"
									+ info.activityInfo.name));
				}

			}

			result = new ArrayList<BootPackage>(map.values());
			Collections.sort(result, new LabelComparator());

			int count = result.size();
			// a null entry separates user apps from the system apps moved behind it
			result.add(null);
			// i is not advanced after a move because the next element shifts into slot i. For
			// example, [S1, U1, null] with count 2 becomes [U1, null, S1] with count 1, then U1 is
			// kept and the loop ends. Relative sorted order is kept on both sides.
			for (int i = 0; i < count;) {
				if (result.get(i).isSystemApp()) {
					result.add(result.remove(i));
					count--;
					continue;
				}
				i++;
			}
		}

		// When any receiver exists, the null separator is present even if one side is empty.
		return result;
	}
	
	/**
	 * Returns null for a null label or when the service call throws anything.
	 */
	private static String translateLabel(CharSequence label) {
		if (label != null) {
			try {
				return APPGlobal.instance.getCalvatixService().convertLabel(label.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The framework package and this app's own package are never listed.
	 */
	private static final List<String> ignoredPackages = Arrays.asList(
		"android",
		"com.calvatix.helper");

}
