/*
 * Handles a long press on a HeaderGridView when posted. In order, it runs the grid's long-press
 * handling, clears its pressed state and fires performLongClick.
 */
package com.calvatix.helper.widget;

final class HeaderGridLongPressRunnable implements Runnable {
    HeaderGridLongPressRunnable(final HeaderGridView headerGridView){
        this.headerGrid = headerGridView;
    }
    @Override
    public final void run() {
    	try{
	        headerGrid.handleLongPress();
	        headerGrid.clearPressedState();
	        headerGrid.performLongClick();  
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    final HeaderGridView headerGrid;
 
}
