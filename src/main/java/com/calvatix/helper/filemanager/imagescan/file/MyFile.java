/*
 * A Parcelable wrapper around a File that crosses a parcel as its path string alone. MyFileCreator
 * rebuilds the object from that path, so position always comes back as -1. listChildren wraps the
 * non-hidden entries of a directory.
 */
package com.calvatix.helper.filemanager.imagescan.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFile implements Parcelable {
    private File file;
    /**
     * Starts at -1 and is -1 again on any copy rebuilt from a parcel, since writeToParcel does not
     * write it.
     */
    int position = -1;
    /**
     * The static CREATOR field is the Parcelable contract's entry point for rebuilding objects
     * from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new MyFileCreator();

    public MyFile(File file) {
        this.file = file;
    }

    public MyFile(String path) {
        this.file = new File(path);
    }

    public final File getFile() {
        return this.file;
    }

    /**
     * Returns null when file is null or listFiles returns null, as for a plain file or an
     * unreadable directory. An empty array means the directory has no visible entries.
     */
    public final MyFile[] listChildren() {
        MyFile[] subs = null;
        if (this.file != null) {
            File[] files = this.file.listFiles();
            if (files != null) {
                List myFiles = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    File child = files[i];
                    if (!child.isHidden())
                        myFiles.add(new MyFile(child));
                }

                // The array is sized after filtering, so skipped hidden entries leave no null
                // slots.
                subs = new MyFile[myFiles.size()];
                for (int i = 0; i < myFiles.size(); i++)
                    subs[i] = ((MyFile) myFiles.get(i));
            }
        }
        return subs;
    }

    public final String getPath() {
        // Gives an empty string, not null, when there is no file; getParentPath gives null in that
        // case instead.
        String path = "";
        if (this.file != null)
            path = this.file.getPath();
        return path;
    }

    public final String getParentPath() {
        // Also null when the path has no parent part, such as a bare file name like "a.jpg".
        String parent = null;
        if (this.file != null)
            parent = this.file.getParent();
        return parent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // file must be non-null here; this path is the only state MyFileCreator reads back.
        dest.writeString(this.file.getPath());
    }
}
