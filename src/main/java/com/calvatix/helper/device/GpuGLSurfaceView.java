/*
 * A GLSurfaceView that, from either constructor, picks an 8-bit RGBA surface with no depth or
 * stencil buffer and attaches a GpuRenderer to draw into it.
 */
package com.calvatix.helper.device;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.GpuRenderer;

public class GpuGLSurfaceView extends GLSurfaceView {

	public GpuGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRenderer();
	}

	public GpuGLSurfaceView(Context context) {
		super(context);
		initRenderer();
	}

	private GpuRenderer renderer;

	private void initRenderer() {
		try {
			// The config chooser must be set before setRenderer, so this order matters; any
			// failure is only printed and leaves the view without a renderer.
			setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			renderer = new GpuRenderer();
			setRenderer(renderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
