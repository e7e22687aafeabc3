/*
 * Reads per-uid TCP received and sent byte counts from the tcp_rcv and tcp_snd files under
 * /proc/uid_stat/<uid>/. Each getter reads its file on every call with no caching, so refresh has
 * nothing to do. Missing files and read or parse failures all yield 0.
 */
package com.calvatix.helper.util.traffic.reader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public final class UidStatReader implements TrafficSource {

	private static final String UID_STAT_PATH = "/proc/uid_stat/%s/";
	private static final String UID_STAT_RCV  = "tcp_rcv";
	private static final String UID_STAT_SND  = "tcp_snd";

	@Override
	public long getRxBytes(int uid) {
		long bytes = 0;
		try {
			String uidStr = String.valueOf(uid);
			// For uid 10050 this builds /proc/uid_stat/10050/tcp_rcv.
			String uidPath = String.format(UID_STAT_PATH, uidStr) + UID_STAT_RCV;
			bytes = Long.parseLong(readFile(uidPath));	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	@Override
	public long getTxBytes(int uid) {
		long bytes = 0;
		try {
			String uidStr = String.valueOf(uid);
			String uidPath = String.format(UID_STAT_PATH, uidStr) + UID_STAT_SND;
			bytes = Long.parseLong(readFile(uidPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Reads the file in 16-byte chunks, trimming and appending each chunk; returns "0" when the
	 * file is absent or reading fails. An existing empty file gives an empty string, whose parse
	 * then fails in the getter and is caught as 0.
	 */
	private static String readFile(String path) {
		StringBuilder strBuilder = new StringBuilder();
		FileInputStream fileIn = null;
		try {

			File f = new File(path);
			if (!f.exists()) {
				strBuilder.append(0);
			} else {
				fileIn = new FileInputStream(path);

				byte[] bytes = new byte[16];
				int readSize = 0;
				while ((readSize = fileIn.read(bytes, 0, 16)) != -1) {
					strBuilder.append(new String(bytes, 0, readSize).trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			strBuilder.setLength(0);
			strBuilder.append(0);
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (Exception e) {
				}
			}
		}

		return strBuilder.toString();
	}

	/**
	 * Supported means uid 1000's tcp_rcv file exists and is readable; its content is not read.
	 */
	public static boolean isSupported() {
		boolean isSupport = false;
		try {
			String uidStr = String.valueOf(1000);
			String uidPath = String.format(UID_STAT_PATH, uidStr) + UID_STAT_RCV;
			File f = new File(uidPath);
			if (f.exists() && f.canRead()) {
				isSupport = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("test", "TrafficUidStatReader  isSupport  " + isSupport);
		return isSupport;
	}

	@Override
	public void refresh() {
	}
}
