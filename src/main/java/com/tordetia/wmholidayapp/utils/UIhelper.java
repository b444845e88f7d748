/*
 * Small helpers that give the screen width and the byte size of a folder tree.
 */
package com.tordetia.wmholidayapp.utils;

import android.content.Context;

import java.io.File;

public class UIhelper {

	/** 屏幕宽度(像素) */
	public static int getScreenWidth(Context ct) {
		return ct.getResources().getDisplayMetrics().widthPixels;
	}

	/** 文件夹内所有文件的大小(字节) */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable folder, so such a path counts
		// as 0; nested folders add their own totals through recursion.
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}
}
