/*
 * When run, asks the HeaderGridView it was built with to update its scroll.
 */
package com.calvatix.helper.widget;

final class HeaderGridScrollRunnable implements Runnable {
    HeaderGridScrollRunnable(final HeaderGridView headerGridView){
        this.headerGrid = headerGridView;
    }

	@Override
	public final void run() {
		headerGrid.updateScroll();		
	}
    
    final HeaderGridView headerGrid;
}
