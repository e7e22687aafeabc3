package com.calvatix.helper.filemanager.service;

import com.calvatix.helper.IFileManagerService;

/**
 * Binder returned by onBind. It only keeps a reference to the owning service.
 */
final class FileManagerBinder extends IFileManagerService.Stub{
	
	final FileManagerService service;
	
	FileManagerBinder(FileManagerService service){
		this.service = service;
	}

}
