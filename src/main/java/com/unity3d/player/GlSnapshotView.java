/*
 * Copies the current OpenGL framebuffer into a bitmap and later shows it in this image view.
 * captureScreen reads the pixels, so it must run on a thread where a GL context is current; it
 * stores a vertically flipped bitmap. showCapturedBitmap then displays that bitmap at its pixel
 * size, and does nothing if no capture has been made.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES10;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class GlSnapshotView extends ImageView
{
	private Bitmap capturedBitmap = null;

	public GlSnapshotView(Context context)
	{
		super(context);
	}

	final public void showCapturedBitmap()
	{
		if (capturedBitmap != null)
		{
			setImageBitmap(capturedBitmap);
			setLayoutParams(new FrameLayout.LayoutParams(capturedBitmap.getWidth(), capturedBitmap.getHeight(), 0x33));
			setPadding(0, 0, 0, 0);
		}
	}

	final public void captureScreen(int width, int height)
	{
		// Four bytes per RGBA pixel; for example, 640 x 480 needs 1,228,800 bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.position(0);
		GLES10.glReadPixels(0, 0, width, height, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, byteBuffer);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Rewound so the copy into the bitmap starts at the first pixel.
		byteBuffer.position(0);
		bitmap.copyPixelsFromBuffer(byteBuffer);
		// GL rows start at the bottom, so flip vertically
		Matrix matrix = new Matrix();
		matrix.preScale(1.0F, -1.0F);
		capturedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
}
