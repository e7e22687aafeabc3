/*
 * Holds the string values the service layer uses as intent actions, extra keys and preference
 * keys. Senders and receivers share the same field, so a value must not be changed on one side
 * only. The fields are static but not final, so any code can reassign them at runtime.
 */
package com.calvatix.helper.util.service;

/**
 * 服务用到的常量
 *
 */
@SuppressWarnings("SpellCheckingInspection")
public final class ServiceConstants {
    /**
     * 被安装的apk文件信息key
     */
    public static String installFileInfoKey = "service_install_apk_file_info";
    /**
     * apk包名 key
     */
    public static String packageNameKey = "service_apk_package_name";

    //*****************Actions******************************************

    /**
     * 安装开始action
     */
    public static String installStartAction = "com.calvatix.helper.service.install.start";
    /**
     * Separate action from installStartAction, so a receiver registered for one does not get the
     * other.
     */
    public static String normalInstallStartAction = "com.calvatix.helper.service.install.normal.start";
    /**
     * 安装失败action
     */
    public static String installFailedAction = "com.calvatix.helper.service.install.failed";
    /**
     * 安装结束action
     */
    public static String installSuccessAction = "com.calvatix.helper.service.install.success";
    /**
     * 删除安装包action
     */
    public static String deleteFileSuccessAction = "com.calvatix.helper.service.deletefile.success";
    /**
     * 更新apk成功
     */
    public static String updateApkSuccessAction = "com.calvatix.helper.service.updateapk.success";
    /**
     * 静默安装
     */
    public static String silentInstallAction = "com.calvatix.helper.service.silence.install";
    /**
     * 自动删除更新包
     */
    public static String autoDeleteFileAction = "com.calvatix.helper.autodelete.file";
    /**
     * 自动下载更新包
     */
    public static String autoDownloadUpdateFileAction = "com.calvatix.helper.service.autodownloadupdate.file";
    /**
     * 更新全部结束
     */
    public static String updateAllFinishAction = "com.calvatix.helper.service.updateall.finish";
    /**
     * BaseAppInfo发生变化
     */
    public static String baseAppInfoChangeAction = "com.calvatix.helper.service.baseappinfo.change";

    /**
     * 自动下载升级包
     */
    public static String autoDownloadUpdateFileKey = "SERVICE_AUTO_DOWNLOAD_UPDATE_FILE";
    /**
     * 自动下载升级包url地址
     */
    public static String autoDownloadUpdateUrlKey = "SERVICE_AUTO_DOWNLOAD_UPDATE_URL";
    /**
     * 自动删除升级安装包
     */
    public static String autoDeleteUpdateFileKey = "SERVICE_AUTO_DELETE_UPDATE_FILE";
    /**
     * 所有幽灵动画结束
     */
    public static String ghostAllFinishAction = "com.calvatix.helper.service.ghostall.finish";
    /**
     * 所有普通动画结束
     */
    public static String normalAllFinishAction = "com.calvatix.helper.service.normalall.finish";

    /**
     * 全部任务完成的param
     */
    public static String normalAllTaskFinishParam = "param_service_normal_all_task_finish";

    /**
     * 开机显示dialogaction
     */
    public static String bootShowDialogAction = "com.calvatix.helper.service.boot.show.dialog";
    /**
     * 开机显示dialog key
     */
    public static String bootShowDialogKey = "boot_show_dialog_boolean";

    /**
     * 暂停下载任务
     */
    public static String pauseDownloadAction = "com.calvatix.helper.service.pause.download";
    /**
     * 应用卸载
     */
    public static String appUninstallAction = "com.calvatix.helper.service.app.uninstall";
    /**
     * 应用卸载包名
     */
    public static String appUninstallExtra = "com.calvatix.helper.service.app.uninstall.extra";
    /**
     * 使用深度卸载
     */
    public static String useDeepnessUninstallKey = "use_deepness_uninstall";
    /**
     * Distinct from useDeepnessUninstallKey, so both values can be stored under separate keys at
     * the same time.
     */
    public static String useDeepnessUninstallPackageKey = "use_deepness_uninstall_package";
}
