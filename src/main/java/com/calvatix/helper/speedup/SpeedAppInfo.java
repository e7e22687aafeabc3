/*
 * Holds one app entry (a BaseAppInfo, the package name, selected and hidden flags and a defType
 * number) and lets it travel through an Android Parcel. writeToParcel and the private Parcel
 * constructor must keep the same field order. SpeedAppInfoCreator rebuilds instances through the
 * package-private constructor.
 */
package com.calvatix.helper.speedup;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatix.helper.util.baseappinfo.BaseAppInfo;

public class SpeedAppInfo implements Parcelable{
    public BaseAppInfo appInfo;
    public String packageName;
    public boolean selected = false;
    public boolean hidden = false;
    public int defType = 0;

    /**
     * The byte argument only tells this overload apart from the private one, so
     * SpeedAppInfoCreator, which cannot reach a private constructor, can still build from a
     * Parcel.
     */
    SpeedAppInfo(Parcel in, byte unused) {
        this(in);
    }

    public SpeedAppInfo() {}

    public SpeedAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Only packageName and defType appear in the text; appInfo and the two flags are left out.
        return "SpeedAppInfo{" +
                "mPackageName='" + packageName + '\'' +
                ", defType=" + defType +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them (string, parcelable, two bytes,
     * int); reordering any step would misread every field after it.
     */
    private SpeedAppInfo(Parcel in) {
        packageName = in.readString();
        appInfo = in.readParcelable(BaseAppInfo.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false.
        selected = in.readByte() != 0;
        hidden = in.readByte() != 0;
        defType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeParcelable(appInfo, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(defType);
    }

    public static final Parcelable.Creator CREATOR = new SpeedAppInfoCreator();
}
