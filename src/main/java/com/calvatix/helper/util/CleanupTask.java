/*
 * AsyncTask driving a one-shot cleanup screen. The caller wires views through chained setters and
 * then executes the task. onPreExecute starts the ripple and flame and builds the scanners.
 * runCleanup measures and then frees five categories in the background, and onPostExecute launches
 * the rocket. Each progress update pairs a state, 1 while measuring and 2 once freed, with a
 * catalog view id, which onProgressUpdate routes to that catalog's setState. Views are held
 * weakly, and the two animation listener classes read the package-private fields to chain the
 * closing animations and call the finish listener.
 */
package com.calvatix.helper.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.bean.ApkInfo;
import com.calvatix.helper.ui.Rocket;
import com.calvatix.helper.ui.common.ExhaustView;
import com.calvatix.helper.util.cache.ApkFileScanner;
import com.calvatix.helper.util.cache.AppSizeCalculator;
import com.calvatix.helper.util.cache.CacheScanner;
import com.calvatix.helper.util.cache.StorageWalker;
import com.calvatix.helper.util.memory.MemoryCleaner;
import com.calvatix.helper.view.CatalogView;
import com.calvatix.helper.view.RippleLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public final class CleanupTask extends AsyncTask<Void, Integer, Long>{
  /**
   * Package-private, like the other fields without a modifier, so RocketAnimListener and
   * FinishAnimListener in this package can read them.
   */
  OnFinishListener finishListener;
  WeakReference<Context> context;
  private WeakReference<CatalogView> cacheCatalog;
  private WeakReference<CatalogView> uninstallCatalog;
  private WeakReference<CatalogView> deepCatalog;
  private WeakReference<CatalogView> apkCatalog;
  private WeakReference<CatalogView> memoryCatalog;

  WeakReference<Rocket> rocket;
  WeakReference<View> animatedView;
  WeakReference<TextView> statusText;
  WeakReference<TextView> percentText;
  private WeakReference<RippleLayout> rippleLayout;
  private WeakReference<ExhaustView> exhaustView;

  private CacheScanner cacheScanner;
  private AppSizeCalculator appSizeCalculator;
  private ApkFileScanner apkScanner;
  private StorageWalker storageWalker;
  MemoryCleaner memoryCleaner;

  /**
   * Created once per task and attached by RocketAnimListener to the first flip, so it runs after
   * the rocket animation and that flip end.
   */
  Animation.AnimationListener finishAnimListener = new FinishAnimListener(this);

  public CleanupTask(Context context) {
    this.context = new WeakReference<Context>(context);
  }

  public final CleanupTask setCacheCatalog(CatalogView cacheCatalog) {
    this.cacheCatalog = new WeakReference<CatalogView>(cacheCatalog);
    return this;
  }

  public final CleanupTask setUninstallCatalog(CatalogView uninstallCatalog) {
    this.uninstallCatalog = new WeakReference<CatalogView>(uninstallCatalog);
    return this;
  }

  public final CleanupTask setDeepCatalog(CatalogView deepCatalog) {
    this.deepCatalog = new WeakReference<CatalogView>(deepCatalog);
    return this;
  }

  public final CleanupTask setApkCatalog(CatalogView apkCatalog) {
    this.apkCatalog = new WeakReference<CatalogView>(apkCatalog);
    return this;
  }

  public final CleanupTask setMemoryCatalog(CatalogView memoryCatalog) {
    this.memoryCatalog = new WeakReference<CatalogView>(memoryCatalog);
    return this;
  }

  public final CleanupTask setRippleLayout(RippleLayout rippleLayout) {
    this.rippleLayout = new WeakReference<RippleLayout>(rippleLayout);
    return this;
  }

  public final CleanupTask setAnimatedView(View animatedView) {
    this.animatedView = new WeakReference<View>(animatedView);
    return this;
  }

  public final CleanupTask setStatusText(TextView statusText) {
    this.statusText = new WeakReference<TextView>(statusText);
    return this;
  }

  public final CleanupTask setRocket(Rocket rocket) {
    this.rocket = new WeakReference<Rocket>(rocket);
    return this;
  }

  public final CleanupTask setPercentText(TextView percentText) {
    this.percentText = new WeakReference<TextView>(percentText);
    return this;
  }

  public final CleanupTask setExhaustView(ExhaustView exhaustView) {
    this.exhaustView = new WeakReference<ExhaustView>(exhaustView);
    return this;
  }

  @Override
  protected final void onPreExecute() {
    // Requires the five catalogs and the ripple layout to have been set, otherwise it throws
    // before any work starts; only the reference wrapper is tested, not the view it holds.
    if(cacheCatalog == null
        || uninstallCatalog == null
        || deepCatalog == null
        || apkCatalog == null
        || memoryCatalog == null
        || rippleLayout == null)
      throw new NullPointerException("some view is null");

    rippleLayout.get().start();
    rocket.get().startFlameAnimation();

    storageWalker = new StorageWalker(context.get());
    appSizeCalculator = new AppSizeCalculator(context.get());
    cacheScanner = new CacheScanner(context.get());
    apkScanner = new ApkFileScanner(context.get());

    // Resets the walker's callbacks and registers the APK scanner as the only one before the
    // background walk.
    storageWalker.clearCallbacks();
    storageWalker.addCallback(apkScanner);

    memoryCleaner = new MemoryCleaner(context.get());
  }

  @Override
  protected final Long doInBackground(Void... params) {
    return runCleanup();
  }

  private Long runCleanup() {
    try{
      // begin calcSize
      publishProgress(1, cacheCatalog.get().getId());
      cacheScanner.calculateInstalled();

      publishProgress(1, uninstallCatalog.get().getId());
      cacheScanner.calculateLeftover();

      publishProgress(1, deepCatalog.get().getId());
      appSizeCalculator.calculateSizes();

      publishProgress(1, apkCatalog.get().getId());
      storageWalker.walk();

      publishProgress(1, memoryCatalog.get().getId());
      memoryCleaner.getMemorySnapshot();

      // begin free
      if (cacheScanner.installedPaths != null)
        for (String path : cacheScanner.installedPaths)
          MiscUtils.deleteRecursively(new File(path));
      // Reported after the installed-app cache paths have been deleted; a null path list skips
      // deletion but still marks the catalog as freed.
      publishProgress(2, cacheCatalog.get().getId());

      if (cacheScanner.leftoverPaths != null)
        for (String path : cacheScanner.leftoverPaths)
          MiscUtils.deleteRecursively(new File(path));
      publishProgress(2, uninstallCatalog.get().getId());

      appSizeCalculator.freeStorage();
      publishProgress(2, deepCatalog.get().getId());

      List<ApkInfo> packages = apkScanner.getApkList();
      if (packages != null)
        for(ApkInfo apkInfo : packages)
          MiscUtils.deleteRecursively(new File(apkInfo.path));
      publishProgress(2, apkCatalog.get().getId());

      // Samples memory before and after killing background apps; FinishAnimListener later shows
      // MemoryCleaner.getFreedPercent.
      memoryCleaner.sampleMemory(true);
      memoryCleaner.killBackgroundApps();
      memoryCleaner.sampleMemory(false);
      publishProgress(2, memoryCatalog.get().getId());
    }catch(Exception e){
    }catch(Throwable t){
    }

    // Any exception or error ends the work at that step, and the result is always null, so
    // onPostExecute runs the closing animation however far cleanup got.
    return null;
  }

  @Override
  protected final void onProgressUpdate(Integer... values) {
    // values[0] is the state and values[1] the catalog's view id; an id matching no case is
    // ignored, so routing works only when each catalog carries one of these resource ids.
    switch(values[1]){
    case R.id.memory_clear:
      memoryCatalog.get().setState(values[0]);
      break;
    case R.id.cache_clear:
      cacheCatalog.get().setState(values[0]);
      break;
    case R.id.uninstall_remain:
      uninstallCatalog.get().setState(values[0]);
      break;
    case R.id.deep_clear:
      deepCatalog.get().setState(values[0]);
      break;
    case R.id.apk_remain:
      apkCatalog.get().setState(values[0]);
      break;
    }

  }

  @Override
  protected final void onPostExecute(Long result) {
    // Any failure here, such as a collected view, is swallowed, and then the closing animations
    // and the finish listener never run.
    try{
      rippleLayout.get().stop();
      // rocket up animation
      ViewPropertyAnimator rocketAnim = rocket.get().animate();
      // Moves the rocket up by the scaled 560 over 500 ms; RocketAnimListener moves it back by the
      // same amount when this ends.
      rocketAnim.translationYBy(-ScreenScaler.getInstance().scaleHeight(560))
      .setDuration(500)
      .start();
      exhaustView.get().startScroll();

      rocketAnim.setListener(new RocketAnimListener(this));
    }catch(Exception e){};
  }

  public interface OnFinishListener {
    void onFinish();
  }

  public final void setFinishListener(OnFinishListener finishListener) {
    this.finishListener = finishListener;
  }


}
