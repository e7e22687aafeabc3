/*
 * Binds a list of FileItem rows into one recycled layout that holds three alternative sections: a
 * general one, an APK one and an image one. Each item's file type picks which section is visible,
 * while the adapter's fixed category picks how the icon is bound; under the All category the file
 * type picks the binding again. Image and video thumbnails go through one shared
 * ImageRequestBuilder. Its settings are changed for each row before a request is stored as the
 * ImageView's tag and handed to the thumbnail engine with the current ThumbnailTask, which
 * startLoading and cancelLoading create and drop.
 */
package com.calvatix.helper.filemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.cache.LruBitmapCache;
import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.image.ImageRequestBuilder;
import com.calvatix.helper.filemanager.scan.ApkIconLoader;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.filemanager.thumbnail.ThumbnailLoader;
import com.calvatix.helper.filemanager.thumbnail.ThumbnailTask;
import com.calvatix.helper.filemanager.thumbnail.request.ThumbnailRequests;
import com.calvatix.helper.screen.ScreenScaler;

import java.util.ArrayList;

public final class FileListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Raw list whose elements are cast to FileItem in getView; getView checks an element for null
     * when choosing the visible section.
     */
    private ArrayList items;

    /**
     * Null until startLoading and again after cancelLoading; every icon load passes whatever value
     * it holds at that moment.
     */
    private ThumbnailTask thumbnailTask;

    /**
     * One builder shared by all rows, so each bind method sets its loading image again instead of
     * relying on what the previous row left.
     */
    private ImageRequestBuilder imageCache;

    /**
     * Replaced with a new loader on every APK row bind.
     */
    private ApkIconLoader apkIconLoader;

    /**
     * Fixed at construction; chooses the icon binding for every row.
     */
    private FileScanner.FileCategory category;

    private ThumbnailLoader thumbLoader;

    public FileListAdapter(Context context, ArrayList items,
                           FileScanner.FileCategory category) {
        this.context = context;
        this.items = items;
        this.category = category;
        // The loader and its request object get the application context, while the LRU bitmap
        // memory cache gets the context passed in.
        thumbLoader = new ThumbnailLoader(this.context.getApplicationContext(),
                new ThumbnailRequests.ThumbnailRequestBuilder()
                        .setMemoryCache(new LruBitmapCache(this.context, (byte) 0))
                        .build(this.context.getApplicationContext()));
        // The requested thumbnail size is 182 by 114, with width and height scaled to the screen
        // separately.
        imageCache = ImageRequestBuilder.create();
        imageCache
                .setHeight(com.calvatix.helper.ui.util.ScreenScaler.scaleHeight(114));
        imageCache
                .setWidth(com.calvatix.helper.ui.util.ScreenScaler.scaleWidth(182));
    }

    /**
     * Cancels and forgets the task, so a later startLoading creates a fresh one instead of keeping
     * a cancelled one.
     */
    public final void cancelLoading() {
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
            thumbnailTask = null;
        }
    }

    /**
     * Does nothing while a task exists, so repeated calls keep the same task.
     */
    public final void startLoading() {
        if (thumbnailTask == null) {
            thumbnailTask = ThumbnailTask.create();
        }
    }

    /**
     * Each bind method calls this before loadIcon on the same view, so the tag holds the request
     * for the current row.
     */
    private void setIconTag(ImageView wv, String urlStr, boolean cropSquare) {
        wv.setTag(imageCache.build(urlStr, cropSquare));
    }

    private void loadIcon(ImageView wv) {
        thumbLoader.getEngine().load(thumbnailTask, wv);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position boxed as an Integer, not the FileItem; callers that need the item must
     * read it from the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated once and later recycled; the holder with its twelve cached child
        // views is kept in the view's tag, so recycled rows skip the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_file_manager, null);
            PaintDrawable background = new PaintDrawable(Color.argb(255, 35, 40,
                    50));
            float topLeft = ScreenScaler.getInstance().scaleWidthPx(18);
            float bottomLeft = ScreenScaler.getInstance().scaleHeightPx(18);
            // setCornerRadii takes four (x, y) pairs, one per corner. Every corner therefore gets
            // an x radius of 18 scaled by width and a y radius of 18 scaled by height, whatever
            // the variable names say.
            background.setCornerRadii(new float[] { topLeft, bottomLeft,
                    topLeft, bottomLeft, topLeft, bottomLeft, topLeft,
                    bottomLeft });
            view.setBackgroundDrawable(background);
            holder.mainLayout = (LinearLayout) view
                    .findViewById(R.id.file_list_item_main);
            holder.mainIcon = (ImageView) view
                    .findViewById(R.id.file_list_item_main_icon);
            holder.mainMask = (ImageView) view
                    .findViewById(R.id.file_list_item_main_mask);
            holder.mainName = (TextView) view
                    .findViewById(R.id.file_list_item_main_name);

            holder.apkLayout = (LinearLayout) view
                    .findViewById(R.id.file_list_item_apk);
            holder.apkIcon = (ImageView) view
                    .findViewById(R.id.file_list_item_apk_icon);
            holder.apkSign = (ImageView) view
                    .findViewById(R.id.file_list_item_apk_sign);
            holder.apkName = (TextView) view
                    .findViewById(R.id.file_list_item_apk_name);

            holder.imageLayout = (LinearLayout) view
                    .findViewById(R.id.file_list_item_image);
            holder.imageIcon = (ImageView) view
                    .findViewById(R.id.file_list_item_image_icon);
            holder.imageMask = (ImageView) view
                    .findViewById(R.id.file_list_item_image_mask);
            holder.imageName = (TextView) view
                    .findViewById(R.id.file_list_item_image_name);

            // The three sections are scaled to the screen once, when the view is inflated.
            com.calvatix.helper.ui.util.ScreenScaler.scaleView(holder.mainLayout, true);
            com.calvatix.helper.ui.util.ScreenScaler.scaleView(holder.apkLayout, true);
            com.calvatix.helper.ui.util.ScreenScaler.scaleView(holder.imageLayout, true);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FileItem item = (FileItem) items.get(position);
        if (item != null) {
            // Types 0, 2, 4 and 5 use the general section, 1 the image section and 3 the APK
            // section. Any other type leaves the visibility a recycled row had before.
            switch (item.getFileType()) {
            case 0:
            case 2:
            case 4:
            case 5:
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.apkLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.mainLayout.setVisibility(View.GONE);
                holder.apkLayout.setVisibility(View.GONE);
                break;
            case 3:
                holder.mainLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.apkLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        } else {
            holder.mainLayout.setVisibility(View.GONE);
            holder.apkLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
        }

        // Clears any background a previous use of this row set on the mask.
        holder.mainMask.setBackgroundResource(0);
        holder.mainName.setText(item.getName());

        // The icon binding follows the category, even though the visible section follows the file
        // type. For example, under the Image category bindImageItem fills the image section, which
        // is shown only for type 1 items.
        switch (category) {
        case Image:
            bindImageItem(holder, item);
            break;
        case Video:
            bindVideoItem(holder.mainIcon, item.getPath());
            break;
        case Apk:
            bindApkItem(holder, item);
            break;
        case Music:
            setMusicIcon(holder.mainIcon);
            break;
        case All:
            String path = item.getPath();
            // Under All, type 0 gets the unknown-file icon, 1 an image thumbnail, 2 a video
            // thumbnail, 3 the APK binding, 4 the music icon and 5 the folder icon.
            switch (item.getFileType()) {
            case 0:
                holder.mainIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.unknown_file_type));
                break;
            case 1:
                bindImageItem(holder, item);
                break;
            case 2:
                bindVideoItem(holder.mainIcon, path);
                break;
            case 3:
                bindApkItem(holder, item);
                break;
            case 4:
                setMusicIcon(holder.mainIcon);
                break;
            case 5:
                holder.mainIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.filemanager_folder));
                break;
            default:
                break;
            }
            break;
        default:
        }

        return view;
    }

    /**
     * Fills the image section: clears its mask background, sets the name, gives the mask view to
     * the builder and loads a square-cropped thumbnail of the item's path into the image icon.
     */
    private void bindImageItem(ViewHolder holder, FileItem item) {
        holder.imageMask.setBackgroundResource(0);
        holder.imageName.setText(item.getName());
        imageCache.setLoadingResId(R.drawable.defalut);
        imageCache.setDefaultImageResId();
        imageCache.setImageView(holder.imageMask);
        setIconTag(holder.imageIcon, item.getPath(), true);
        loadIcon(holder.imageIcon);
    }

    /**
     * Loads an uncropped thumbnail into the given view with the video placeholder as its loading
     * image; unlike bindImageItem, it gives the builder no mask view.
     */
    private void bindVideoItem(ImageView iconView, String path) {
        imageCache.setLoadingResId(R.drawable.video_defalut_icon);
        imageCache.setDefaultImageResId();
        setIconTag(iconView, path, false);
        loadIcon(iconView);
    }

    /**
     * Fills the APK section with a status badge, a name and the icon read from the file at the
     * item's path. Any exception is printed and swallowed, so a failure leaves the row with
     * whatever was set before it.
     */
    private void bindApkItem(ViewHolder holder, FileItem item) {
        try {
            apkIconLoader = new ApkIconLoader(context);
            // installStatus 3 shows the update badge, 0 shows none, and every other value shows
            // the installed badge.
            if (3 == item.installStatus) {
                holder.apkSign.setImageResource(R.drawable.game_item_update);
            } else if (0 == item.installStatus) {
                holder.apkSign.setImageDrawable(null);
            } else {
                holder.apkSign.setImageResource(R.drawable.game_item_installed);
            }
            if (item.packageName != null) {
                // A selected item with a package name shows the installing message in place of its
                // app name, at the smaller size and in the accent color.
                if (item.selected) {
                    String message = context
                            .getString(R.string.download_installing);
                    Spannable msgSpan = new SpannableString(message);
                    msgSpan.setSpan(new AbsoluteSizeSpan(
                                    com.calvatix.helper.ui.util.ScreenScaler
                                            .scaleWidth(21), false), 0,
                            msgSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msgSpan.setSpan(new ForegroundColorSpan(-8798469), 0,
                            msgSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.apkName.setText(msgSpan);
                } else {
                    // Example: appName "Maps" and versionName "2.1" give "Maps V2.1", nine
                    // characters. The size 24 span covers 0 to 4, and the size 21 and color spans
                    // start at min(5, 9) = 5 and cover "V2.1", leaving the space at index 4
                    // unstyled.
                    Spannable appSpan = new SpannableString(item.appName
                            + (item.versionName != null ? " V"
                            + item.versionName : ""));
                    appSpan.setSpan(new AbsoluteSizeSpan(
                                    com.calvatix.helper.ui.util.ScreenScaler
                                            .scaleWidth(24), false), 0,
                            item.appName != null ? item.appName.length() : 0,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // without a version the version part is empty, so its start is clamped to the text length
                    appSpan.setSpan(new AbsoluteSizeSpan(
                                    com.calvatix.helper.ui.util.ScreenScaler
                                            .scaleWidth(21), false),
                            Math.min(item.appName != null ? item.appName.length() + 1
                                    : 0, appSpan.length()), appSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Uses the same range as the smaller-size span above, so the version text gets
                    // both the smaller size and the color.
                    appSpan.setSpan(new ForegroundColorSpan(-8798469),
                            Math.min(item.appName != null ? item.appName.length() + 1
                                    : 0, appSpan.length()), appSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.apkName.setText(appSpan);
                }
            } else {
                // Without a package name, the plain file name is shown.
                holder.apkName.setText(item.getName());
            }
            // The icon is loaded last, so a failure here still leaves the badge and name already
            // set.
            holder.apkIcon.setImageDrawable(apkIconLoader.loadApkIcon(item
                    .getPath()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setMusicIcon(ImageView iconView) {
        iconView.setImageDrawable(context.getResources().getDrawable(
                R.drawable.music_default_icon));
    }

    /**
     * Caches the child views of one row, grouped by section; one is created for each inflated
     * view.
     */
    final class ViewHolder {
        LinearLayout mainLayout;
        ImageView mainIcon;
        ImageView mainMask;
        TextView mainName;

        LinearLayout apkLayout;
        ImageView apkIcon;
        ImageView apkSign;
        TextView apkName;

        LinearLayout imageLayout;
        ImageView imageIcon;
        ImageView imageMask;
        TextView imageName;
    }
}
