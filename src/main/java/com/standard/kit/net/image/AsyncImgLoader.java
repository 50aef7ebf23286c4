/*
 * Each call with a non-empty URL starts its own thread, which downloads and decodes the image. The
 * thread then posts the bitmap to the main looper's handler, so the view is only touched on the
 * main thread.
 */
package com.standard.kit.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.standard.kit.protocolbase.NetDataEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL on a worker thread and sets it on the view; no URL, no image.
 */
public class AsyncImgLoader {

	private Handler mHandler;

	public AsyncImgLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void setViewImage(final ImageView imageView, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// The URL goes through the same "sdk.server" rewrite as requests.
					InputStream in = new URL(NetDataEngine.serverUrl(url)).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Undecodable data gives null and leaves the view as it was; network errors
					// are dropped the same way.
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}
}
