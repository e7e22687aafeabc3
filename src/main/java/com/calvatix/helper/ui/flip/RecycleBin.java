/*
 * Keeps detached views for reuse, with one SparseArray per view type, each keyed by position.
 * setViewTypeCount must run first because it builds the arrays. addScrapView stores a view marked
 * in use, getScrapView removes and returns one for a position, and markAllUnused clears the in-use
 * flag on everything still held.
 */
package com.calvatix.helper.ui.flip;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds scrapped views, grouped by view type and keyed by position,
 * so that they can be reused instead of allocating new views.
 */
public final class RecycleBin {
  @SuppressWarnings("rawtypes")
  private SparseArray[] scrapViews;
  @SuppressWarnings("rawtypes")
  private SparseArray currentScrap;
  private int viewTypeCount;

  @SuppressWarnings("rawtypes")
  final void setViewTypeCount(int viewTypeCount) {
    if (viewTypeCount < 1) {
      throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
    }

    // Rebuilds the arrays on the first call or when the count changes, dropping every held view;
    // calling again with the same count keeps them.
    if (currentScrap == null || viewTypeCount != this.scrapViews.length) {
      SparseArray[] scrapViews = new SparseArray[viewTypeCount];
      for (int i = 0; i < viewTypeCount; i++) {
        scrapViews[i] = new SparseArray();
      }
      this.viewTypeCount = viewTypeCount;
      currentScrap = scrapViews[0];
      this.scrapViews = scrapViews;
    }
  }

  final ScrapView getScrapView(int position, int viewTypeToRetrieve) {
    // With a single type the requested type is ignored; an out-of-range type yields null rather
    // than throwing.
    if (this.viewTypeCount == 1) {
      return retrieveFromScrap(currentScrap, position);
    } else if (viewTypeToRetrieve >= 0 && viewTypeToRetrieve < scrapViews.length) {
      return retrieveFromScrap(scrapViews[viewTypeToRetrieve], position);
    } else {
      return null;
    }
  }
  
  @TargetApi(14)
  @SuppressWarnings("unchecked")
  final void addScrapView(View scrap, int position, int viewType) {
    ScrapView sv = new ScrapView(scrap);
    if (viewTypeCount == 1) {
      currentScrap.put(position, sv);
    } else {
      scrapViews[viewType].put(position, sv);
    }

    // Clears any accessibility delegate the view carried, only on API 14 and up where the method
    // exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      scrap.setAccessibilityDelegate(null);
    }
  }

  @SuppressWarnings("unchecked")
  private static ScrapView retrieveFromScrap(SparseArray scrapViews, int position) {
    final int size = scrapViews.size();

    if (size > 0) {
      ScrapView victim = (ScrapView) scrapViews.get(position,null);
      if (victim != null) {
        scrapViews.remove(position);
        return victim;
      }else{
        // No view is stored at this exact position, so the entry with the largest key is taken and
        // flagged unused; for example, asking for position 3 while only 1 and 7 are held returns
        // the view stored at 7.
        int index = size - 1;
        victim = (ScrapView) scrapViews.valueAt(index);
        scrapViews.removeAt(index);
        victim.inUse = false;
        return victim;
      }
    }
    return null;
  }
  
  final void markAllUnused(){
    for (@SuppressWarnings("rawtypes") SparseArray array : scrapViews) {
      for (int i = 0,length = array.size();i < length;i++) {
        ScrapView view =  (ScrapView) array.valueAt(i); 
        view.inUse = false;
      }
    }
  }

  static final class ScrapView{
    View view;
    boolean inUse;
    
    public ScrapView(View view) {
      super();
      this.view = view;
      this.inUse = true;
    }
  }
}
