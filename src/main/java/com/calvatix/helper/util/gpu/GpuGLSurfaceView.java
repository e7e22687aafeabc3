/*
 * A GLSurfaceView that installs a GpuRenderer as it is constructed, so the GPU strings are read as
 * soon as the surface exists, and that lets callers attach that renderer's ready listener.
 */
package com.calvatix.helper.util.gpu;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GpuGLSurfaceView extends GLSurfaceView {

	private GpuRenderer renderer;

	public GpuGLSurfaceView(Context ctx) {
		super(ctx);
		this.initRenderer();
	}

	public GpuGLSurfaceView(Context ctx, AttributeSet attrset) {
		super(ctx, attrset);
		this.initRenderer();
	}

	private void initRenderer() {
		try {
			// The config chooser must be set before setRenderer, so this call comes first; any
			// failure leaves renderer null, and setSurfaceListener then drops the listener without
			// notice.
			super.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			this.renderer = new GpuRenderer();
			super.setRenderer(this.renderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setSurfaceListener(GpuRenderer.SurfaceReadyListener listener) {
		if(this.renderer != null) {
			this.renderer.setListener(listener);
		}

	}
}
