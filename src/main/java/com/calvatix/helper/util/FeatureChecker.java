/*
 * Maps feature ids to availability: the only known id, 8888, is enabled when a particular package
 * is installed, and every other id is disabled. isFeatureEnabled is static, so it does not use the
 * lazily created singleton.
 */
package com.calvatix.helper.util;

import com.calvatix.helper.application.APPGlobal;

public final class FeatureChecker {

  private volatile static FeatureChecker instance;

  public static FeatureChecker getInstance() {
    if (instance == null) {
      synchronized (FeatureChecker.class) {
        if (instance == null) {
          instance = new FeatureChecker();
        }
      }
    }

    return instance;
  }

  /**
   * 判断功能是否可用，未知的功能返回false
   * 
   * @param featureId
   * @return enabled
   */
  public static boolean isFeatureEnabled(int featureId) {
    boolean enable = false;

    switch (featureId) {
    // 由 com.hiveview.bluelight 包决定是否可用
    case 8888: {
      enable = APPGlobal.instance.getLocalAppManager().isInstalled("com.hiveview.bluelight");
      break;
    }
    default:
      break;
    }

    return enable;
  }

}
