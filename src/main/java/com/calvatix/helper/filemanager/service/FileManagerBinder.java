/*
 * Binder stub handed to clients that bind to the service; it holds the owning service.
 */
package com.calvatix.helper.filemanager.service;

import com.calvatix.helper.ICalvatixFileManagerService;

final class FileManagerBinder extends ICalvatixFileManagerService.Stub{
	
	final FileManagerService service;
	
	FileManagerBinder(FileManagerService service){
		this.service = service;
	}

}
