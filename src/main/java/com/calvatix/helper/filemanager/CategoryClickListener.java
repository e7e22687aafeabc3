/*
 * Opens the file list for the category item that was clicked, choosing the case by the clicked
 * view's id. Each matching case calls openFileList with the activity's current title and path and
 * one FileScanner category: Apk, All, Image, Music or Video. An id that matches no case does
 * nothing.
 */
package com.calvatix.helper.filemanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.scan.FileScanner;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	final FileMangerEnterAct activity;

	CategoryClickListener(final FileMangerEnterAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		// A new Intent is made on every click, so nothing set on an earlier one carries over.
		final Intent intent = new Intent();
		switch (view.getId()) {
			case R.string.file_enter_act_category_apk:
				// Only the category argument differs between cases; title and path are read from
				// the activity at click time.
				FileMangerEnterAct.openFileList(this.activity, intent, this.activity.currentTitle, FileScanner.FileCategory.Apk, this.activity.currentPath);
				break;
			case R.string.file_enter_act_category_file:
				FileMangerEnterAct.openFileList(this.activity, intent, this.activity.currentTitle, FileScanner.FileCategory.All, this.activity.currentPath);
				break;
			case R.string.file_enter_act_category_image:
				FileMangerEnterAct.openFileList(this.activity, intent, this.activity.currentTitle, FileScanner.FileCategory.Image, this.activity.currentPath);
				break;
			case R.string.file_enter_act_category_music:
				FileMangerEnterAct.openFileList(this.activity, intent, this.activity.currentTitle, FileScanner.FileCategory.Music, this.activity.currentPath);
				break;
			case R.string.file_enter_act_category_video:
				FileMangerEnterAct.openFileList(this.activity, intent, this.activity.currentTitle, FileScanner.FileCategory.Video, this.activity.currentPath);
				break;
		}
	}
}
