/*
 * Shows a list of device facts and a score computed from CPU, memory and storage, and sends
 * hardware details to a server. All rows but the last are filled in onCreate; the root row is
 * filled when RootCheckTask finishes, which reaches the list and adapter through static fields, so
 * its index 7 depends on the order rows are added here. The score is placed at the head of a
 * descending list of generated values for the flip view, which gets them only when the score
 * reaches 3500.
 */
package com.calvatix.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatix.helper.adapter.DeviceInfoAdapter;
import com.calvatix.helper.adapter.FractionAdapter;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.ui.flip.FlipMode;
import com.calvatix.helper.ui.flip.FlipView;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.deviceinfo.DeviceInfoUtils;
import com.calvatix.helper.util.gpu.GpuGLSurfaceView;
import com.calvatix.helper.screen.ScreenScaler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceInfoAct extends BaseAct {

    private ListView infoList;

    private String cpuFlags;

    private String cacheBytes;

    /**
     * Static so RootCheckTask can reach the rows; each onCreate replaces the list.
     */
    static List deviceInfoItems;

    static DeviceInfoAdapter infoAdapter;

    private RootCheckTask infoTask;

    Handler handler;

    View rootLayout;

    List scoreList;

    private GpuGLSurfaceView glSurfaceView;

    private long score;

    private FractionAdapter scoreAdapter;

    FlipView coreNumberView;

    private TextView lowScorePrompt;

    FlipRunnable flipRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_info);
        infoList = (ListView) findViewById(R.id.device_info);
        coreNumberView = (FlipView) findViewById(R.id.core_number);
        glSurfaceView = (GpuGLSurfaceView) findViewById(R.id.gl_surface);
        lowScorePrompt = (TextView) findViewById(R.id.low_score_prompt);
        rootLayout = findViewById(R.id.root_layout);
        coreNumberView.setFlipMode(FlipMode.DEFAULT);
        coreNumberView.setPromptView(lowScorePrompt);
        ScreenScaler.applyScale(rootLayout, null, ScreenScaler.ScaleMode.MIXED);
        handler = new Handler();
        deviceInfoItems = new ArrayList();
        InfoItem modelItem = new InfoItem();
        modelItem.title = getString(R.string.device_info_title_device_name);
        modelItem.value = Build.MODEL;
        deviceInfoItems.add(modelItem);
        InfoItem sdkVersionItem = new InfoItem();
        sdkVersionItem.title = getString(R.string.device_info_title_sdk_version);
        sdkVersionItem.value = DeviceInfoUtils.getAndroidVersion();
        deviceInfoItems.add(sdkVersionItem);
        InfoItem cpuInfo = new InfoItem();
        cpuInfo.title = getString(R.string.device_info_title_cpu);
        String[] cpuInfos = DeviceInfoUtils.getCpuInfo();
        String cpuModel = cpuInfos[0];
        cpuFlags = cpuInfos[1];
        int coreNum = DeviceInfoUtils.getCpuCoreCount();
        // Only 1 and 2 cores have their own wording; any other count, including 0, is formatted
        // into the general string.
        if (coreNum == 1) {
            cpuInfo.value = cpuModel + getString(R.string.device_info_title_cpu_number_single);
        } else if (coreNum == 2) {
            cpuInfo.value = cpuModel + getString(R.string.device_info_title_cpu_number_double);
        } else {
            cpuInfo.value = cpuModel
                    + getString(R.string.device_info_title_cpu_number,
                    Integer.toString(coreNum));
        }
        deviceInfoItems.add(cpuInfo);
        InfoItem gpuInfo = new InfoItem();
        gpuInfo.title = getString(R.string.device_info_title_gpu);
        if(TextUtils.isEmpty(APPGlobal.instance.language)) {
        	gpuInfo.value = getString(R.string.device_info_title_gpu_no);
        } else {
        	gpuInfo.value = APPGlobal.instance.language;
        }
        deviceInfoItems.add(gpuInfo);

        InfoItem cache = new InfoItem();
        cache.title = getString(R.string.device_info_title_cache);
        long cacheSize = DeviceInfoUtils.getTotalMemory();
        cache.value = DeviceInfoUtils.formatSize(cacheSize * 1000);
        deviceInfoItems.add(cache);
        // Sent to the server later as a decimal string, 1024 times the memory value.
        cacheBytes = (1024 * cacheSize) + "";

        InfoItem storageItem = new InfoItem();
        storageItem.title = getString(R.string.device_info_title_storage);
        storageItem.value = DeviceInfoUtils.getStorageSummary(this);
        deviceInfoItems.add(storageItem);

        InfoItem adbItem = new InfoItem();
        adbItem.title = getString(R.string.device_info_title_adb);
        boolean adbStatus = false;
        // Any exception from the service leaves adbStatus false, which is shown as closed.
        try {
            adbStatus = APPGlobal.instance.getCalvatixService().isReady();
        } catch (Exception e) {
        }
        if (adbStatus) {
            adbItem.value = getString(R.string.device_info_title_adb_open);
        } else {
            adbItem.value = getString(R.string.device_info_title_adb_close);
        }
        deviceInfoItems.add(adbItem);

        InfoItem rootItem = new InfoItem();
        rootItem.title = getString(R.string.device_info_title_root);
        // Added with no value; RootCheckTask sets it later as row 7 after model, version, CPU,
        // GPU, memory, storage and adb.
        deviceInfoItems.add(rootItem);


        // 设置数据
        infoAdapter = new DeviceInfoAdapter(deviceInfoItems, this);
        new DeviceInfoAdapter(deviceInfoItems, this);
        infoList.setAdapter(infoAdapter);

        // 读取硬件信息并与服务器交互
        int rawCore = DeviceInfoUtils.getCpuCoreCount();
        float rawFrequency = DeviceInfoUtils.getMaxCpuFreq();
        double rawRAM = 1.0f * DeviceInfoUtils.getTotalMemoryGb();
        // Whole GiB of the value from getExternalStorageSize; integer division floors, so 15.9 GiB
        // counts as 15.
        long rawInnerStorage = DeviceInfoUtils.getExternalStorageSize() / (1024 * 1024 * 1024);
        // Worked example: 4 cores at a frequency of 1.5 gives log 4 / log 1.99 ≈ 2.0146, so (1 +
        // 4.0292) × 845 × 1.5 ≈ 6374; 2 GB of RAM adds (2 + 2) × 476 = 1904 and 8 GiB of storage
        // adds (8 + 2) × 317 = 3170, for 11448. A single core makes the log term 0, leaving 845
        // times the frequency.
        long cpuScore = (long) (rawFrequency * ((1.0 + 2.0 * (Math.log(rawCore) / Math.log(1.99))) * 845.0));
        long ramScore = (long) ((rawRAM + 2.0) * 476.0);
        long storageScore = (rawInnerStorage + 2L) * 317L;
        score = cpuScore + ramScore + storageScore;
        // One specific device model, compared case-insensitively, gets 2000 added.
        if ("Xiaomi MiTV2-55".toLowerCase().equals(MiscUtils.getDeviceModel().toLowerCase())) {
            score += 2000;
        }
        long[] array = MiscUtils.randomUniqueLongs(score * 0.25, score);
        Arrays.sort(array);
        scoreList = new ArrayList();
        // Walks the sorted array from the end down to index 1, so values go in largest first and
        // the smallest is left out: [3, 5, 9] adds 9, then 5.
        for (int index = array.length - 1; index > 0; index--) {
            scoreList.add(array[index]);
        }

        boolean showScore = false;

        // Below 3500 the flip view gets a null adapter and no current item is set.
        if (score >= 3500) {
            showScore = true;
        }

        // The real score goes first, giving [score, 9, 5] for the example above.
        scoreList.add(0, score);


        if (showScore) {
            scoreAdapter = new FractionAdapter(this, scoreList);
        } else {
            scoreAdapter = null;
        }
        coreNumberView.setAdapter(scoreAdapter);

        // root check
        if (infoTask != null && infoTask.getStatus() == AsyncTask.Status.RUNNING) {
            infoTask.cancel(true);
            infoTask = null;
        }
        // Queries the service off the main thread and fills the root row in onPostExecute.
        infoTask = new RootCheckTask(this);
        infoTask.execute();
        String mfgs = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVer = Build.VERSION.RELEASE;
        String androidSDK = Build.VERSION.SDK;
        String internal = DeviceInfoUtils.getInternalStorageSize() + "";
        String external = DeviceInfoUtils.getExternalStorageSize() + "";
        // The response is handled by a DeviceInfoResponseListener given this activity.
        ApiRequests.reportDeviceInfo(
                mfgs,
                model,
                androidVer,
                androidSDK,
                cpuFlags,
                "1",
                cacheBytes,
                "",
                internal,
                external,
                new DeviceInfoResponseListener(this));


        if (showScore) {
            // Starts the flip view at the last, smallest entry; the real score sits at index 0.
            coreNumberView.setCurrentItem(scoreList.size() - 1);
        }
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DeviceInfoLayoutListener(this, showScore));
        glSurfaceView.setSurfaceListener(new GpuInfoCallback(this));
        findViewById(R.id.back).setOnClickListener(new BackPressClickListener(this));
    }

    /**
     * Holds the flip view weakly and flips it when run; onDestroy removes a pending flipRunnable
     * from handler.
     */
    static final class FlipRunnable implements Runnable {

        private WeakReference viewRef;

        private List list;

        public FlipRunnable(FlipView view, List list) {
            viewRef = new WeakReference(view);
            this.list = list;
        }

        @Override
        public final void run() {
            if (viewRef != null && list != null) {
                ((FlipView)viewRef.get()).flip();
            }
        }

    }

    private static final class RootCheckTask extends AsyncTask {

        /**
         * Activity的引用
         */
        private static WeakReference contextRef;

        /**
         * 默认传入activity引用
         */
        public RootCheckTask(Context context) {
            // contextRef is static, so it is shared by every RootCheckTask and each new task
            // replaces it.
            contextRef = new WeakReference(context);
        }

        /**
         * 异步检测是否有ROOT
         */
        private static Boolean checkRoot() {
            // Reports the service's hasUpdate result, and false on any exception.
            try {
                return APPGlobal.instance.getCalvatixService().hasUpdate();
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return checkRoot();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean hasRoot = (Boolean) result;
            // 得到ROOT信息执行更新
            if (deviceInfoItems != null) {
                // The update is skipped when the activity is no longer referenced or when
                // onDestroy has cleared infoAdapter.
                Context context = (Context) contextRef.get();
                if (context != null && infoAdapter != null) {
                    InfoItem item = (InfoItem) (deviceInfoItems.get(7));
                    item.value =
                            (hasRoot ? (context
                                            .getString(R.string.device_info_root_open))
                                    : (context
                                            .getString(R.string.device_info_root_close)));
                    infoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (flipRunnable != null) {
            handler.removeCallbacks(flipRunnable);
        }
        // The static adapter is cleared only if it still belongs to this activity's list, so a
        // newer instance's adapter is left in place.
        if (infoList.getAdapter() == infoAdapter) {
            infoAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Plain title and value pair for one row of the list.
     */
    public static final class InfoItem {

        /**
         * 标题
         */
        public String title;

        /**
         * 值
         */
        public String value;
    }
}
