/*
 * Sets the GL state that Sprite.draw relies on and records the surface size. onSurfaceCreated must
 * run on each new surface before any drawing, since it enables textures, blending and both client
 * arrays and raises surfaceCount so that sprites upload their bitmaps again.
 */
package com.talvotec.game.fourcars;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer base: sets up GL and a projection in which the screen spans -1..1 on both axes, and
 * records the surface size in SoundManager.
 */
public abstract class BaseScreen implements GLSurfaceView.Renderer {
	/** counts the GL surfaces made, so a sprite loads its texture again on a new one */
	static int surfaceCount;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Sprite.surface also starts at 0, so even this first increment makes every sprite upload
		// on its first draw.
		surfaceCount++;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// bitmaps are uploaded with premultiplied alpha
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		SoundManager.screenWidth = width;
		SoundManager.screenHeight = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit here is 400 pixels across but 240 down on an 800x480 screen, so Sprite and
		// Track scale by those two numbers.
		gl.glOrthof(-1, 1, -1, 1, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
