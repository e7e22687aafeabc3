/*
 * Groups installed apps into folders defined by a patch file and answers folder queries once the
 * grouping is done. classify starts a ClassifyTask whenever the app list has changed. That task,
 * together with FolderLoaderThread, refills folderMap and then clears loading under loadLock.
 * getFolders and getAppsInFolder wait on loadLock while loading is set, so callers block until a
 * classification ends. The separate lock monitor handles the hand-offs between ClassifyTask, the
 * server callback and the loader thread.
 */
package com.calvatix.helper.pages.myapps;

import android.content.Context;
import android.text.TextUtils;

import com.calvatix.helper.db.FolderMapDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.http.bean.AppBrief;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.patch.PatchManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyAppsManager {

    private Context context;
    private PatchManager patchLoader;
    /**
     * Maps a folder id to a List of package names. It is cleared and refilled by each
     * FolderLoaderThread run.
     */
    private Map folderMap;
    /**
     * Copy of the last classified list, set by ClassifyTask; classify compares new input against
     * it to skip repeat work.
     */
    List apps;
    Object lock = null;
    /**
     * Guards loading and apps; waiters on it are released by the notifyAll calls in ClassifyTask.
     */
    Object loadLock = new Object();
    /**
     * Starts true, so a query made before the first ClassifyTask finishes blocks until that task
     * clears it.
     */
    boolean loading = true;

    public MyAppsManager(Context context, PatchManager patchLoader) {
        this.context = context;
        this.patchLoader = patchLoader;
        lock = new Object();
        folderMap = new HashMap();
    }


    public final void classify(List list) {
        boolean exec = false;
        // List.equals compares element by element in order, so the same apps in a different order
        // count as a change and rerun the task.
        if (apps == null || !apps.equals(list)) {
            exec = true;
        }
        if (exec) {
            synchronized (loadLock) {
                // Set before the thread starts, so a query made right after classify waits for
                // this run instead of reading the previous folders.
                loading = true;
            }
            MiscUtils.createThread(new ClassifyTask(this, list), "classfy").start();
        }
    }


    /**
     * Waits for one notify on loadLock, and only if loading was set when checked under the lock.
     */
    public final void waitForLoad() {
        synchronized (loadLock) {
            if (loading) {
                try {
                    loadLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the folders from readFolders that hold at least one grouped package, in file order,
     * or null when nothing has been grouped.
     */
    public final List getFolders() {
        synchronized (loadLock) {
            if (loading) {
                try {
                    loadLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List ret = null;
            if (folderMap != null && folderMap.size() > 0) {
                ret = new ArrayList();
                List folders = readFolders();
                for (int i = 0; i < folders.size() && folders != null; i++) {
                    BaseFolder bf = (BaseFolder) folders.get(i);
                    // Only folders whose id is a key of folderMap are kept; for example, with
                    // folderMap {game=[...]} a folder line starting "game" is returned and one
                    // starting "tools" is not.
                    if (folderMap.containsKey(bf.id)) {
                        ret.add(bf);
                    }
                }
            }
            return ret;
        }
    }


    /**
     * Returns the stored package list for fid itself, not a copy, or null when fid is empty,
     * unknown, or nothing has been grouped.
     */
    public final List getAppsInFolder(String fid) {
        synchronized (loadLock) {
            if (loading) {
                try {
                    loadLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List ret = null;
            if (folderMap != null && folderMap.size() > 0 && !TextUtils.isEmpty(fid)) {
                ret = (List) folderMap.get(fid);

            }
            return ret;
        }
    }

    // Reads the folder definitions between "folder begin" and "folder end" of the patch file, falling back to the bundled asset
    public final List readFolders() {
        List ret = null;
        BufferedReader br = null;
        // A cached patch file is used only when it is a File that opens; otherwise br stays null
        // and the bundled asset with the same name is tried.
        Object obj = patchLoader.getCachedFile("2bb7d4a3265976cb00e9a3b75b818970");
        if (obj != null && obj instanceof File) {
            File f = (File) obj;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (br == null) {
            try {
                br = new BufferedReader(new InputStreamReader(context.getAssets().open("patches/2bb7d4a3265976cb00e9a3b75b818970")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (br != null) {
            // The result is null only when neither source could be opened; an opened file with no
            // folder section gives an empty list.
            ret = new ArrayList();
            boolean inFolder = false;
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // Markers are matched after trimming and lower-casing, so "  Folder Begin "
                    // also opens the section.
                    if (!inFolder && line.toLowerCase().trim().equals("folder begin")) {
                        inFolder = true;
                    } else if (inFolder && line.toLowerCase().trim().equals("folder end")) {
                        break;
                    } else if (inFolder) {
                        // Folder lines are split on runs of whitespace, and the first four fields
                        // are passed to BaseFolder in order. Each line needs at least four fields,
                        // because a shorter one makes the index access throw out of the method.
                        String[] ss = line.split("[\\s]+");
                        BaseFolder bf = new BaseFolder(ss[0], ss[1], ss[2], ss[3]);
                        ret.add(bf);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return ret;
    }


    /**
     * Parses the folder and map sections of the patch file and seeds the database with system
     * packages once. It then rebuilds folderMap from the server's app briefs and notifies the
     * waiting ClassifyTask.
     */
    public final class FolderLoaderThread extends Thread {

        private List packages;
        private Map appBriefs;

        public FolderLoaderThread(Map appBriefs, List packages) {
            this.appBriefs = appBriefs;
            this.packages = packages;
        }

        @Override
        public final void run() {

            BufferedReader br = null;
            // Uses the same source order as readFolders: the cached file first, then the bundled
            // asset.
            Object obj = patchLoader.getCachedFile("2bb7d4a3265976cb00e9a3b75b818970");
            if (obj != null && obj instanceof File) {
                File f = (File) obj;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (br == null) {
                try {
                    br = new BufferedReader(new InputStreamReader(context.getAssets().open("patches/2bb7d4a3265976cb00e9a3b75b818970")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                Map map = new HashMap();
                List folders = new ArrayList();
                boolean inFolder = false;
                boolean inMap = false;
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // continue skips the begin marker itself. The end marker falls through,
                        // but it first switches inFolder off, so it is not recorded as a folder.
                        if (!inFolder && line.toLowerCase().trim().equals("folder begin")) {
                            inFolder = true;
                            continue;
                        } else if (inFolder && line.toLowerCase().trim().equals("folder end")) {
                            inFolder = false;
                        }

                        if (inFolder) {
                            String[] ss = line.split("[\\s]+");
                            // Only the folder id, the first whitespace-separated field, is kept;
                            // it is later used to check the folders that map lines point to.
                            folders.add(ss[0]);
                        }

                        // The two sections are tracked independently, so they may appear in either
                        // order in the file.
                        if (!inMap && line.toLowerCase().trim().equals("map begin")) {
                            inMap = true;
                            continue;
                        } else if (inMap && line.toLowerCase().trim().equals("map end")) {
                            inMap = false;
                        }
                        if (inMap) {
                            // Map lines split on single spaces into a compatibility key and a
                            // folder id; for example, "k1 game" maps k1 to game.
                            String[] map_entry = line.split(" ");
                            map.put(map_entry[0], map_entry[1]);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If opening the database fails, mapDao stays null and only the seeding step is
                // skipped; folder grouping still runs.
                FolderMapDao mapDao = null;
                try {
                    ReviewDbHelper dbHelper = ReviewDbHelper.getInstance(context);
                    mapDao = new FolderMapDao(dbHelper.getWritableDatabase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapDao != null) {
                    List packageSystem = mapDao.queryPackagesByFolder("SYSTEM");
                    // System packages are inserted under "SYSTEM" only when that folder has no
                    // rows yet, so later runs add none of the system apps found after the first
                    // seeding.
                    if (packageSystem.size() <= 0) {
                        if (packages != null) {
                            for (Object pkg : packages) {
                                mapDao.insertMapping((String) pkg, "SYSTEM");
                            }
                        }
                    }
                }

                // folderMap is refilled without loadLock. Readers are kept out because loading
                // stays true until ClassifyTask clears it after this thread notifies.
                folderMap.clear();
                if (appBriefs != null && appBriefs.size() > 0) {
                    for (Object entry : appBriefs.entrySet()) {
                        AppBrief ab = (AppBrief) ((Map.Entry) entry).getValue();
                        // Only the first compatibility entry decides the folder. For example,
                        // compatibility ["k1", ...] with map line "k1 game" puts the package under
                        // game, but only if game is listed in the folder section.
                        if (ab != null && ab.compatibility != null && ab.compatibility.length > 0) {
                            String cpt = ab.compatibility[0];
                            if (cpt != null && map.containsKey(cpt)) {
                                String folder = (String) map.get(cpt);
                                if (folders.contains(folder)) {
                                    if (ab.packageName != null) {
                                        List pkgGroup = (List) folderMap.get(folder);
                                        if (pkgGroup == null) {
                                            pkgGroup = new ArrayList();
                                            folderMap.put(folder, pkgGroup);
                                        }
                                        pkgGroup.add(ab.packageName);
                                    }
                                }
                            }
                        }
                    }
                }
                // Wakes the ClassifyTask blocked on lock so it can publish the results and clear
                // loading.
                synchronized (lock) {
                    lock.notify();
                }
            }
        }

    }
}
