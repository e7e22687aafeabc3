package com.calvatix.helper.rubbish;

/**
 * One launcher (or home) activity found by LocalAppManager.getLaunchableApps.
 */
public final class LaunchableApp {
	public String packageName;
	public String className;
	public String label;
	private boolean systemApp;

	public final void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}
}
