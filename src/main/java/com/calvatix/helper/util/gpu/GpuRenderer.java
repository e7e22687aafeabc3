/*
 * A renderer that draws nothing: its only work happens when the GL surface is created, on the GL
 * thread, where it stores the GPU description strings in APPGlobal.instance.language and then
 * tells the registered listener that the surface is ready.
 */
package com.calvatix.helper.util.gpu;

import android.opengl.GLSurfaceView;

import com.calvatix.helper.application.APPGlobal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GpuRenderer implements GLSurfaceView.Renderer {

	private SurfaceReadyListener listener;

	@Override
	public final void onDrawFrame(GL10 gl) {
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs again each time the EGL context is recreated, so the field is rewritten and the
		// listener can fire more than once.
		try {
			// GL renderer string followed by the GL vendor string
			APPGlobal.instance.language = gl.glGetString('\u1F01') + " " + gl
					.glGetString('\u1F00');
			if(this.listener != null) {
				this.listener.onSurfaceReady();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setListener(GpuRenderer.SurfaceReadyListener listener) {
		this.listener = listener;
	}

	public interface SurfaceReadyListener {
		void onSurfaceReady();
	}
}
