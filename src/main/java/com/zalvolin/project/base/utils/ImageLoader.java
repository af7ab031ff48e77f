package com.zalvolin.project.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
		cacheDir = new File(imageView.getContext().getCacheDir(), "images");
		final int fail = failImage;
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
					if (!file.exists()) {
						cacheDir.mkdirs();
						InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(file);
						byte[] b = new byte[4096];
						for (int n; (n = in.read(b)) > 0;) {
							out.write(b, 0, n);
						}
						out.close();
						in.close();
					}
					bitmap = BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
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
		File[] files = cacheDir == null ? null : cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
