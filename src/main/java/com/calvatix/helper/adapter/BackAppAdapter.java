/*
 * Builds grid cells for a list of BackAppBean entries and keeps three lookup maps, keyed by
 * download URL, package name and icon URL, that point at the view holder last bound to each entry,
 * so single cells can be updated without rebinding the grid. setData supplies the list, a map of
 * checked package names and a display mode that picks the icon source and status badge. Holders
 * are registered in getView and removed in recycleView. BackAppImageCallback reads
 * holdersByIconUrl to put asynchronously loaded icons into the matching cell.
 */
package com.calvatix.helper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.cache.ImageCacheManager;
import com.calvatix.helper.view.CalvatixProgressView;
import com.calvatix.helper.widget.HeaderGridView;

import java.util.HashMap;
import java.util.List;

public final class BackAppAdapter extends HeaderGridView.RecyclingAdapter {
    
    private List items;
    private Context context;
    /**
     * Mode 0 takes the icon from PackageManager and shows a backed-up badge, mode 1 loads the icon
     * through the image cache and checks download status, mode 2 loads the icon and shows only the
     * check state; any other value sets just the title.
     */
    public int mode = 0;
    /**
     * Only key presence is read: a package name found here draws the selected radio icon. It must
     * be non-null before an entry is bound in modes 0 to 2.
     */
    public HashMap checkedMap;
    
    private HashMap holdersByName;
    private HashMap holdersById;
    
    private ImageCacheManager imageLoader;
    
    /**
     * Shared by every cell; it finds the target cell through holdersByIconUrl when a bitmap
     * arrives later.
     */
    private ImageCacheManager.ImageLoadListener imageCallback = new BackAppImageCallback(BackAppAdapter.this);

    public BackAppAdapter(Context context) {
        this.context = context;
        imageLoader = APPGlobal.instance.getImageCacheManager();
        holdersByName = new HashMap();
        holdersById = new HashMap();
        holdersByIconUrl = new HashMap();
    }
    
    /**
     * The key is the entry's download URL, as stored in getView.
     */
    public final BackAppViewHolder getHolderByName(String url) {
        return url != null ? (BackAppViewHolder) holdersByName.get(url) : null;
    }

    public final BackAppViewHolder getHolderById(String id) {
        return id != null ? (BackAppViewHolder) holdersById.get(id) : null;
    }

    
    /**
     * The checked map is kept by reference, so later edits to it appear on the next bind without
     * another setData call.
     */
    public final void setData(List items, HashMap map, int mode) {
        this.mode = mode;
        this.items = items;
        this.checkedMap = map;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackAppViewHolder holder = null;
        if(convertView == null) {
            // The design size is set to 1920 by 1080 on every inflation, before applyScale scales
            // this cell.
            ScreenScaler.getInstance().setDesignSize(1920, 1080);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_back_item, parent, false);
            holder = new BackAppViewHolder();
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.calvatix_back_item_up_sign);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.calvatix_back_item_right_up_sign);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.calvatix_back_item_icon);
            holder.infoText = (TextView) convertView.findViewById(R.id.calvatix_back_item_info);
            holder.progressView = (CalvatixProgressView) convertView.findViewById(R.id.calvatix_back_item_progressbar);
            // The progress view gets its background and progress drawables once, when the cell is
            // created.
            holder.progressView.setDrawables(context.getResources().getDrawable(R.drawable.dl_update_item_progressbar_bg), context.getResources().getDrawable(R.drawable.dl_update_item_progressbar_progress));
            convertView.setTag(holder);
            ScreenScaler.getInstance();
            ScreenScaler.applyScale(convertView, null, ScreenScaler.ScaleMode.MIXED);
        } else {
            holder = (BackAppViewHolder) convertView.getTag();
        }
        // Hidden on each bind so a recycled cell never shows a previous entry's bar; mode 1 may
        // show it again below.
        holder.progressView.setVisibility(View.INVISIBLE);
        // Out-of-range positions return the cell with its earlier contents, apart from the hidden
        // bar.
        if(position < 0 || items == null || position >= items.size()) {
            return convertView;
        }
        
        BackAppBean info = (BackAppBean) items.get(position);
        // A null entry blanks text and all three images and registers no keys.
        if(info == null) {
            holder.infoText.setText("");
            holder.appIcon.setImageDrawable(null);
            holder.stateIcon.setImageDrawable(null);
            holder.checkedIcon.setImageDrawable(null);
        } else {
            // The holder fields record the same three keys so recycleView can remove these map
            // entries later.
            holdersByName.put(info.downloadUrl, holder);
            holdersById.put(info.packageName, holder);
            holdersByIconUrl.put(info.iconUrl, holder);
            holder.appId = info.packageName;
            holder.appName = info.downloadUrl;
            holder.iconUrl = info.iconUrl;
            holder.infoText.setText(info.title);
            if(mode == 0) {
                Drawable icon = null;
                try {
                    // Any failure getting the icon leaves it null, which clears the image.
                    icon = context.getPackageManager().getApplicationIcon(info.applicationInfo);
                } catch (Exception e) {
                }
                holder.appIcon.setImageDrawable(icon);

                // Backed-up entries show a badge and no check icon; others show the radio icon
                // that reflects checkedMap.
                if(info.backedUp) {
                    holder.stateIcon.setImageResource(R.drawable.game_item_backed);
                    holder.checkedIcon.setImageDrawable(null);
                } else {
                    holder.stateIcon.setImageDrawable(null);
                    if(checkedMap.containsKey(info.packageName)) {
                        holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_select);
                    } else {
                        holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_normal);
                    }
                }
            } else if(mode == 1) {
                String url = info.iconUrl;
                // When loadBitmap returns null the image is cleared now, and imageCallback can set
                // it later by matching the icon URL.
                Bitmap map = imageLoader.loadBitmap(url, imageCallback);
                if(map != null) {
                    holder.appIcon.setImageBitmap(map);
                } else {
                    holder.appIcon.setImageDrawable(null);
                }

                int status;
                try {
                    // Status is read again on every bind and written into the bean's flags; any
                    // exception from the downloader falls back to status 7.
                    status = APPGlobal.instance.getDownloader().getDownloadStatus(info.packageName, info.downloadUrl, info.packageName, info.versionCode, 
                            info.versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 7;
                }
                info.flags = status;
                // Statuses 4 and 10 on an entry that is not installed show the bar completely
                // filled at 1.0.
                if((info.flags == 4 || info.flags == 10)
                        && !info.installed) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setProgress(1.0F);
                } else {
                    holder.progressView.setVisibility(View.INVISIBLE);
                }

                if(info.installed) {
                    holder.stateIcon.setImageResource(R.drawable.game_item_installed);
                    holder.checkedIcon.setImageDrawable(null);
                } else {
                    holder.stateIcon.setImageDrawable(null);
                    if(checkedMap.containsKey(info.packageName)) {
                        holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_select);
                    } else {
                        holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_normal);
                    }
                }
            } else if(mode == 2) {
                String url = info.iconUrl;
                Bitmap map = imageLoader.loadBitmap(url, imageCallback);
                if(map != null) {
                    holder.appIcon.setImageBitmap(map);
                } else {
                    holder.appIcon.setImageDrawable(null);
                }
                holder.stateIcon.setImageDrawable(null);
                if(checkedMap.containsKey(info.packageName)) {
                    holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_select);
                } else {
                    holder.checkedIcon.setImageResource(R.drawable.download_dialog_radio_normal);
                }
            }
        }
        
        return convertView;
    }

    @Override
    public void recycleView(View view) {
        // Removes the three keys this holder was registered under; a view with no holder tag
        // throws inside the try, and the exception is ignored.
        if(view == null) {
            return;
        }
        
        BackAppViewHolder holder = (BackAppViewHolder) view.getTag();
        try {
            holdersByName.remove(holder.appName);
            holdersById.remove(holder.appId);
            holdersByIconUrl.remove(holder.iconUrl);
        } catch (Exception e1) {
        }
    }
    
    /**
     * Per-cell view references plus the three keys it was last registered under.
     */
    public static final class BackAppViewHolder {
        public ImageView checkedIcon;
        public ImageView appIcon;
        public TextView infoText;
        public ImageView stateIcon;
        public CalvatixProgressView progressView;
        public String appName;
        public String appId;
        public String iconUrl;
    }
    
    /**
     * Package-private, not private, so BackAppImageCallback in the same package can read it.
     */
    HashMap holdersByIconUrl;
}
