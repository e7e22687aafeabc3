/*
 * Declares the calls made on CalvatixService, together with their Binder glue. The Stub registers
 * itself under the descriptor "com.calvatix.helper.ICalvatixService" in its constructor, and
 * asInterface looks that descriptor up on a binder. A match yields the Stub object itself, so each
 * call is a plain Java call on the implementation, in the caller's thread. Any other binder is
 * wrapped in the Proxy, which carries no marshalling: each of its calls throws RemoteException.
 * onTransact answers only one code, so no interface method can be invoked through a transaction.
 */
package com.calvatix.helper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.download.DownloadInfo;

import java.util.List;

/**
 * Interface of CalvatixService (handed out by CalvatixServiceBinder). The service runs in the app's own
 * process, so asInterface returns the local Stub; the Proxy only serves asBinder and refuses calls.
 */
public interface ICalvatixService extends IInterface {

    /**
     * Every method declares RemoteException as part of the Binder interface. A local Stub
     * implementation may never throw it, but a caller holding the Proxy gets it from every call.
     */
    boolean addTask(DownloadInfo downloadInfo, boolean showNotify) throws RemoteException;

    void addToWhitelist(String key) throws RemoteException;

    /**
     * startDownload has three overloads, and Java picks among them by argument types. A call such
     * as startDownload(info, 1024L, true) binds to this (DownloadInfo, long, boolean) form,
     * because a long cannot go where the other DownloadInfo form wants a boolean.
     */
    boolean startDownload(DownloadInfo downloadInfo, long length, boolean showNotify) throws RemoteException;

    boolean addTask2(String key, DownloadInfo downloadInfo, long length, boolean flag) throws RemoteException;

    boolean checkAccess(String key, String taskKey, boolean flag) throws RemoteException;

    /**
     * Only the order and types of the parameters bind a caller. The names first, second and third
     * carry nothing the compiler checks, so callers have to match the order the implementing Stub
     * reads them in.
     */
    boolean checkSignature(String first, String second, int value, String third) throws RemoteException;

    boolean cleanTask(String key) throws RemoteException;

    void clearAllCache() throws RemoteException;

    void clearLogs() throws RemoteException;

    void cleanUp() throws RemoteException;

    void deleteApk(ApkFileInfo apkFileInfo) throws RemoteException;

    int getAppCount() throws RemoteException;

    /**
     * The List results are raw types, so this interface fixes no element type. Callers cast each
     * element, and a wrong cast fails only at run time with a ClassCastException.
     */
    List getAppList() throws RemoteException;

    int getAppState(String key) throws RemoteException;

    List getAppsByPackage(String key) throws RemoteException;

    int getCurrentMode() throws RemoteException;

    int getErrorCode() throws RemoteException;

    String getMD5(String text) throws RemoteException;

    /**
     * The array results here and in getPids and getTotalSystemNetworkStats have no declared
     * length, so callers check the length before indexing.
     */
    long[] getMemoryStats() throws RemoteException;

    List getMemoryInfos(int type) throws RemoteException;

    int getNetworkType() throws RemoteException;

    List getTrafficApps() throws RemoteException;

    String getDeviceId() throws RemoteException;

    int getStatus() throws RemoteException;

    int getAdbState() throws RemoteException;

    int[] getPids() throws RemoteException;

    long[] getTotalSystemNetworkStats() throws RemoteException;

    int getUpdateCount() throws RemoteException;

    int getVersion() throws RemoteException;

    String getVersionName() throws RemoteException;

    List getUserApps() throws RemoteException;

    void hideApp(String key) throws RemoteException;

    void hideSubTab() throws RemoteException;

    boolean hasUpdate() throws RemoteException;

    void init() throws RemoteException;

    List getMyApps() throws RemoteException;

    List getMyAppFolders() throws RemoteException;

    List getMyFolderApps(String folder) throws RemoteException;

    void installApk(ApkFileInfo apkFileInfo) throws RemoteException;

    boolean runShellCommand(String command) throws RemoteException;

    boolean isRootGranted() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isFlagSet(int flag) throws RemoteException;

    boolean isInstalled(String key) throws RemoteException;

    boolean resumeDownload(String key, boolean first, boolean second) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isSystemApp(String key) throws RemoteException;

    boolean isWhitelisted(String packageName) throws RemoteException;

    void pause() throws RemoteException;

    boolean pullRemoveTask(DownloadInfo downloadInfo, long length) throws RemoteException;

    void reboot() throws RemoteException;

    void reload() throws RemoteException;

    void retryInstall(String packageName) throws RemoteException;

    boolean addDownload(DownloadInfo downloadInfo, boolean first, long length, boolean second) throws RemoteException;

    /**
     * recoverApps takes a raw List as well, so the compiler cannot check what elements a caller
     * passes in.
     */
    void recoverApps(List list) throws RemoteException;

    List getUpdateList() throws RemoteException;

    List getUpdates(boolean flag) throws RemoteException;

    void saveSettings() throws RemoteException;

    void setAllowAll(boolean allow) throws RemoteException;

    void setAutoUpdate(boolean autoUpdate) throws RemoteException;

    /**
     * The parameter is a long, so values above Integer.MAX_VALUE (2147483647) can be passed; an
     * int argument widens to it without a cast.
     */
    void setLimitBytes(long capacity) throws RemoteException;

    void setDebug(boolean canDownload) throws RemoteException;

    void setDeviceMode(int mode) throws RemoteException;

    boolean setLimit(String packageName, int versionCode) throws RemoteException;

    void setNotify(boolean notify) throws RemoteException;

    void setPackagePriority(String key, int priority) throws RemoteException;

    boolean setPackageEnabled(String key, boolean first, boolean second) throws RemoteException;

    /**
     * Both int parameters accept any int, since the interface puts no range on them; any range
     * check is left to the implementing Stub.
     */
    void setTrafficOption(int flag, int value) throws RemoteException;

    void showApp(String key) throws RemoteException;

    boolean startDownload(DownloadInfo downloadInfo, boolean first, boolean second) throws RemoteException;

    void startMonitor() throws RemoteException;

    boolean startUpdateByUri(String key, String uri, boolean flag) throws RemoteException;

    boolean toggleFeature(boolean enable) throws RemoteException;

    void updateApk(String key, ApkFileInfo apkFileInfo, boolean flag) throws RemoteException;

    void uninstallPackage(String packageName) throws RemoteException;

    /**
     * This startDownload overload takes a String key rather than a DownloadInfo. Its first five
     * parameter types match verifyPackage, and it differs only by the sixth boolean.
     */
    boolean startDownload(String key, String title, int priority, boolean firstType, boolean showNotify, boolean immediate) throws RemoteException;

    boolean verifyPackage(String key, String title, int priority, boolean firstType, boolean showNotify) throws RemoteException;

    String convertLabel(String label) throws RemoteException;

    /**
     * Stub is abstract: an implementation supplies every interface method, while Stub itself gives
     * the descriptor registration, asBinder and onTransact.
     */
    public static abstract class Stub extends Binder implements ICalvatixService {
        /**
         * Proxy is private and is reached only through asInterface, for a binder whose local
         * interface is absent or of another type.
         */
        private static final class Proxy implements ICalvatixService {
            /**
             * The binder handed to asInterface; the Proxy keeps it only so that asBinder can
             * return it.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                // There is no null check here, because asInterface returns null for a null binder
                // before it ever builds a Proxy.
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                // asBinder returns the wrapped binder unchanged, so a Proxy can still be passed on
                // or compared as a binder even though its calls fail.
                return remote;
            }

            @Override
            public boolean addTask(DownloadInfo downloadInfo, boolean showNotify) throws RemoteException {
                // The call is refused, not sent: no Parcel is written and the remote binder is
                // never touched. A caller learns at once that it did not get the local Stub.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void addToWhitelist(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean startDownload(DownloadInfo downloadInfo, long length, boolean showNotify) throws RemoteException {
                // This is the Proxy side of the first startDownload overload; like the other two
                // forms, it throws before reading any argument.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean addTask2(String key, DownloadInfo downloadInfo, long length, boolean flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean checkAccess(String key, String taskKey, boolean flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean checkSignature(String first, String second, int value, String third) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean cleanTask(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void clearAllCache() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void clearLogs() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void cleanUp() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void deleteApk(ApkFileInfo apkFileInfo) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getAppCount() throws RemoteException {
                // For int results the throw means no default such as 0 is ever returned, so a
                // caller catching RemoteException has to choose its own fallback.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getAppList() throws RemoteException {
                // A caller that treats null or an empty list as "nothing found" gets neither here;
                // the exception takes the place of any list.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getAppState(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getAppsByPackage(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getCurrentMode() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getErrorCode() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public String getMD5(String text) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public long[] getMemoryStats() throws RemoteException {
                // No array is produced, not even an empty one. Code that indexes the result has to
                // handle the exception first.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getMemoryInfos(int type) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getNetworkType() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getTrafficApps() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // A String result from the Proxy is never null; the call ends in the exception
                // instead.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getStatus() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getAdbState() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int[] getPids() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public long[] getTotalSystemNetworkStats() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getUpdateCount() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public int getVersion() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public String getVersionName() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getUserApps() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void hideApp(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void hideSubTab() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean hasUpdate() throws RemoteException {
                // With boolean results, a caller cannot read false as the service's answer.
                // Through the Proxy the call never returns a value at all.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void init() throws RemoteException {
                // init throws here too, so no setup happens through a Proxy, and every later call
                // fails the same way.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getMyApps() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getMyAppFolders() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getMyFolderApps(String folder) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void installApk(ApkFileInfo apkFileInfo) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean runShellCommand(String command) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isRootGranted() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isConnected() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isFlagSet(int flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isInstalled(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean resumeDownload(String key, boolean first, boolean second) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isReady() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isSystemApp(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean isWhitelisted(String packageName) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void pause() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean pullRemoveTask(DownloadInfo downloadInfo, long length) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void reboot() throws RemoteException {
                // For void methods the exception is the only sign that nothing happened.
                // Swallowing it would leave the caller believing the call was made.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void reload() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void retryInstall(String packageName) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean addDownload(DownloadInfo downloadInfo, boolean first, long length, boolean second) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void recoverApps(List list) throws RemoteException {
                // The Proxy neither reads nor keeps the list argument; it throws before touching
                // it.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getUpdateList() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public List getUpdates(boolean flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void saveSettings() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setAllowAll(boolean allow) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setAutoUpdate(boolean autoUpdate) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setLimitBytes(long capacity) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setDebug(boolean canDownload) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setDeviceMode(int mode) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean setLimit(String packageName, int versionCode) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setNotify(boolean notify) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setPackagePriority(String key, int priority) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean setPackageEnabled(String key, boolean first, boolean second) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void setTrafficOption(int flag, int value) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void showApp(String key) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean startDownload(DownloadInfo downloadInfo, boolean first, boolean second) throws RemoteException {
                // The Proxy mirrors the interface's overloads one for one, and each startDownload
                // form throws the same message.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void startMonitor() throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean startUpdateByUri(String key, String uri, boolean flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean toggleFeature(boolean enable) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void updateApk(String key, ApkFileInfo apkFileInfo, boolean flag) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public void uninstallPackage(String packageName) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean startDownload(String key, String title, int priority, boolean firstType, boolean showNotify, boolean immediate) throws RemoteException {
                // The six-parameter startDownload is refused like the rest, so neither String
                // overload reaches the service through a Proxy.
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public boolean verifyPackage(String key, String title, int priority, boolean firstType, boolean showNotify) throws RemoteException {
                throw new RemoteException("CalvatixService runs in the app's process");
            }

            @Override
            public String convertLabel(String label) throws RemoteException {
                // Every Proxy method throws with this same message, so the message does not tell
                // which call failed; the stack trace does.
                throw new RemoteException("CalvatixService runs in the app's process");
            }
        }

        public Stub() {
            // Registering the Stub under its descriptor is what lets the lookup in asInterface
            // find this object. Without it the lookup would fail, and every caller would get the
            // throwing Proxy.
            attachInterface(this, "com.calvatix.helper.ICalvatixService");
        }
        public static ICalvatixService asInterface(IBinder iBinder) {
            // A null binder yields null, not a Proxy, so callers check for null before calling
            // anything.
            if (iBinder == null) return null;
            IInterface localInterface = iBinder.queryLocalInterface("com.calvatix.helper.ICalvatixService");
            // The instanceof test also covers a local interface of another type registered under
            // the same descriptor. That case falls back to the Proxy rather than failing on a
            // cast.
            if (localInterface == null || !(localInterface instanceof ICalvatixService)) return new Proxy(iBinder);
            return (ICalvatixService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it to asInterface returns the same object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The one code handled here replies with the descriptor string; nothing else is
                // read from the data Parcel.
                case 1598968902:
                    reply.writeString("com.calvatix.helper.ICalvatixService");
                    return true;
                default:
                    // Every other code goes to Binder's own handling. No code maps to an interface
                    // method, so none of the calls above can be reached through a transaction.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
