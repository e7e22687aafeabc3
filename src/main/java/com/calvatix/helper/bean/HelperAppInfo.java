/*
 * Parcelable entry for one app in the helper's app list. Label, version, package, path and the
 * checked flag cross a parcel, and HelperAppInfoCreator rebuilds them.
 */
package com.calvatix.helper.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class HelperAppInfo implements Parcelable {

    public static final Parcelable.Creator<HelperAppInfo> CREATOR = new HelperAppInfoCreator();

    public String label;
    public String versionName;
    public String packageName;
    public String path;
    /**
     * Holds 1 or 0 so it can travel through writeInt; isChecked treats any value other than 1 as
     * unchecked.
     */
    public int checked;
    // Formatted size shown by the app manager; not parceled.
    transient public String size;

    /**
     * Transient and never written to the parcel, so a rebuilt copy has a null icon.
     */
    transient public Drawable icon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in HelperAppInfoCreator, or fields shift when
        // unparceled.
        dest.writeString(label);
        dest.writeString(versionName);
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeInt(checked);
    }

    public final void setChecked(boolean checked) {
        if (checked) {
            this.checked = 1;
        } else {
            this.checked = 0;
        }
    }

    public final boolean isChecked() {
        return checked == 1;
    }
}
