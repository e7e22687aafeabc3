/*
 * Builds a device id from the wired interface's hardware address, or the wireless one if needed,
 * as lowercase hex and caches it in a static. A value saved in preferences is used before reading
 * the interfaces again. The app-supplied id is the fallback when no address is found.
 */
package com.calvatix.helper.util;

import android.text.TextUtils;

import com.calvatix.helper.application.APPGlobal;

import java.net.NetworkInterface;

public final class DeviceIdHelper {

    private static String cachedDeviceId;
    private static String savedAddress;

    /**
     * 以盒子的网卡mac地址作为盒子的唯一识别码，如果有线网卡获取不到mac地址，就取无线网卡的。
     * 都获取不到时使用应用提供的设备id。结果会被缓存，mac地址会保存到配置中。
     *
     * @return deviceId
     */
    public static String getDeviceId() {
        // Once a non-empty id is cached, later calls skip both preferences and interfaces; an
        // empty fallback id is retried on each call.
        if(TextUtils.isEmpty(cachedDeviceId)) {
            savedAddress = PreferenceHelper.getString(APPGlobal.instance, "hardwareAddress", null);
            if (TextUtils.isEmpty(savedAddress)) {
                byte[] hardwareAddress = readHardwareAddress();
                String str = null;
                if (hardwareAddress != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < hardwareAddress.length; i++) {
                        // Masking with 255 makes the byte unsigned, and single digits get a
                        // leading zero; bytes 0x0A and 0xFF give "0aff".
                        String hex = Integer.toHexString(hardwareAddress[i] & 255);
                        if (hex.length() == 1) {
                            hex = '0' + hex;
                        }
                        stringBuilder.append(hex);
                    }
                    str = stringBuilder.toString();
                }

                if (TextUtils.isEmpty(str)) {
                    cachedDeviceId = APPGlobal.instance.getAppDeviceId();
                } else {
                    savedAddress = str;
                    cachedDeviceId = str;
                }

                // Only a hardware-derived value is saved; the app fallback id is returned but not
                // persisted, so a later process tries the interfaces again.
                if(!TextUtils.isEmpty(savedAddress)) {
                    PreferenceHelper.putString(APPGlobal.instance, "hardwareAddress", savedAddress);
                }
            }else{
                cachedDeviceId = savedAddress;
            }
        }

        return cachedDeviceId;
    }


    /**
     * 读取有线网卡的mac地址，读取不到时读取无线网卡的
     * @return hard address
     */
    private static byte[] readHardwareAddress(){
        byte[] hardwareAddress = null;
        try{
            // getByName returns null when there is no such interface, and the resulting exception
            // is caught, so the wlan0 lookup still runs.
            hardwareAddress = NetworkInterface.getByName("eth0").getHardwareAddress();
        }catch(Exception e) {
        }

        try {
            if(hardwareAddress == null) {
                hardwareAddress = NetworkInterface.getByName("wlan0").getHardwareAddress();
            }
        } catch (Exception e) {
        }

        return hardwareAddress;
    }

}
