/*
 * Loads an image URL into an ImageView on a background thread. The bytes come from a cache file
 * under the app's cache dir, named after the URL's hash; if that file is missing they are
 * downloaded and written there first. The decoded bitmap is posted to the main thread. When
 * reading, downloading or decoding fails, the fail image is set if one was given.
 */
package com.zalvolin.project.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * 在后台线程加载网络图片并缓存到文件，失败时显示默认图片
 */
public class ImageLoader {
	private static ImageLoader instance;
	private int failImage;
	private File cacheDir;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void setDefaultFailImage(int resId) {
		failImage = resId;
	}

	public void loadUrl(final ImageView imageView, final String url) {
		// Re-derived from the view's context on every call; until a first loadUrl sets it,
		// SDCardCacheCLear has no directory to clear.
		cacheDir = new File(imageView.getContext().getCacheDir(), "images");
		// Captured now, so a later setDefaultFailImage does not change loads already running.
		final int fail = failImage;
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// The name is the URL's hashCode in hex; a hash of -1 becomes file ffffffff.
					File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
					byte[] data;
					try {
						data = Files.readAllBytes(file.toPath());
					} catch (IOException notCached) {
						// 缓存文件写完后才改为正式文件名，同时加载同一地址时不会读到写了一半的文件；
						// 图片由读到的字节解码，缓存被清空也不受影响
						cacheDir.mkdirs();
						InputStream in = new URL(url).openStream();
						data = in.readAllBytes();
						in.close();
						// The temp name ends in the thread id, so two threads loading the same URL
						// write different part files.
						File part = new File(cacheDir, file.getName() + "." + getId());
						OutputStream out = new FileOutputStream(part);
						out.write(data);
						out.close();
						part.renameTo(file);
					}
					// decodeByteArray gives null for bytes that are not an image, which leads to
					// the fail image just like an exception does.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// With no fail image set (0), a failed load leaves the view unchanged.
						if (result != null) {
							imageView.setImageBitmap(result);
						} else if (fail != 0) {
							imageView.setImageResource(fail);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 清空图片的文件缓存
	 */
	public void SDCardCacheCLear() {
		// Nothing is deleted when no load has run or the directory is missing; only entries
		// directly inside it are deleted.
		File[] files = cacheDir == null ? null : cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
