/*
 * Decodes the drawable at its own pixel size when built, and uploads it as a texture only on the
 * first draw on each new surface, found by comparing surface with BaseScreen.surfaceCount. Every
 * public draw method goes to the one draw, which must run on the GL thread after
 * BaseScreen.onSurfaceCreated has enabled the arrays it feeds.
 */
package com.talvotec.game.fourcars;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture from a drawable resource, drawn centred on a point. Its pixels are those of an 800x480
 * screen, so a pixel is 1/400 of the -1..1 width and 1/240 of the height.
 */
public class Sprite {
	static final FloatBuffer corners = floats(-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f);
	/**
	 * The lower corners take v 1, the bitmap's last row, so the image stands upright.
	 */
	static final FloatBuffer textureCorners = floats(0, 1, 1, 1, 0, 0, 1, 0);

	Bitmap bitmap;
	int[] texture = new int[1];
	/** the BaseScreen.surfaceCount that the texture was loaded on */
	int surface;

	public Sprite(int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, Android scales the bitmap to the screen density and changes the pixel
		// sizes that getWidth and draw rely on.
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(Game.context.getResources(), resourceId, options);
	}

	static FloatBuffer floats(float... values) {
		// GL reads these through a direct buffer in native byte order, starting at position 0.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public float getWidth() {
		return bitmap.getWidth() / 400f;
	}

	public float getHeight() {
		return bitmap.getHeight() / 240f;
	}

	public void draw(GL10 gl, float x, float y) {
		draw(gl, x, y, 1, 1, 0, 1);
	}

	public void drawScaled(GL10 gl, float x, float y, float scaleX, float scaleY) {
		draw(gl, x, y, scaleX, scaleY, 0, 1);
	}

	/** angle in degrees, counter-clockwise */
	public void drawRotated(GL10 gl, float x, float y, float angle) {
		draw(gl, x, y, 1, 1, angle, 1);
	}

	public void drawBlended(GL10 gl, float x, float y, float scale, float alpha) {
		draw(gl, x, y, scale, scale, 0, alpha);
	}

	void draw(GL10 gl, float x, float y, float scaleX, float scaleY, float angle, float alpha) {
		if (surface != BaseScreen.surfaceCount) {
			surface = BaseScreen.surfaceCount;
			gl.glGenTextures(1, texture, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		// Bitmaps hold premultiplied colour, so scaling all four channels by alpha fades the
		// sprite evenly; 0.5 halves each channel.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		gl.glPushMatrix();
		// rotate in pixels, so that the sprite keeps its shape
		gl.glTranslatef(x, y, 0);
		gl.glScalef(1 / 400f, 1 / 240f, 1);
		gl.glRotatef(angle, 0, 0, 1);
		// Example: a 100x50 bitmap at scale 1 covers 100x50 pixels, which is 0.25 by about 0.21
		// screen units.
		gl.glScalef(scaleX * bitmap.getWidth(), scaleY * bitmap.getHeight(), 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, corners);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCorners);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
