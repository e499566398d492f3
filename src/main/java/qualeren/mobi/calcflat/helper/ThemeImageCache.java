/*
 * Caches theme preview bitmaps by theme name in one shared instance. loadThemeImage shows a cached
 * bitmap straight away. On a miss it clears the view to transparent and, unless checkable is set,
 * starts a background task that turns the theme's drawable into a bitmap and stores it. The task
 * then runs the caller's callback on the main thread so the caller can rebind. loadingKeys blocks
 * a second task for a key whose load is still in flight.
 */
package qualeren.mobi.calcflat.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import qualeren.mobi.calcflat.model.ModelTheme;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeImageCache {
	/**
	 * Keys whose load task has started but not yet delivered. They are added in onPreExecute and
	 * removed in deliver.
	 */
	private ArrayList<String> loadingKeys;
	public Context context;
	public static ThemeImageCache instance;
	public ConcurrentHashMap<String, Bitmap> bitmaps;
	private int width;
	private int height;

	/**
	 * Once an instance exists, later calls ignore their context, width and height and return the
	 * first instance.
	 */
	public static ThemeImageCache getInstance(Context context, int width, int height) {
		if (instance == null) {
			synchronized (ThemeImageCache.class) {
				instance = new ThemeImageCache(context, width, height);
			}
		}
		return instance;
	}

	public ThemeImageCache(Context context, int width, int height) {
		this.width = width;
		this.height = height;
		this.context = context;
		loadingKeys = new ArrayList<String>();
		bitmaps = new ConcurrentHashMap<String, Bitmap>();
	}

	@SuppressLint("NewApi")
	public void loadThemeImage(ModelTheme modelTheme, ImageView imageView, boolean checkable, Runnable callback) {
		// The theme name is the cache key, so two themes with the same name share one bitmap.
		String key = modelTheme.getName();
		int code = modelTheme.getImageResId();
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Clears any bitmap left from a recycled view while this theme's image is missing.
			imageView.setImageDrawable(context.getResources().getDrawable(android.R.color.transparent));
			if (!checkable) {
				if (!loadingKeys.contains(key)) {
					LoadThemeImageTask task = new LoadThemeImageTask(key, code, callback);
					// Below API 11, execute already runs tasks in parallel. From API 11 it runs
					// them one at a time, so the thread pool is requested to load several previews
					// at once.
					if (Build.VERSION.SDK_INT < 11) {
						task.execute();
					} else {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
	}

	private class LoadThemeImageTask extends AsyncTask<Void, Void, Bitmap> {
		private  int drawableId;
		private Runnable callback;
		private String key;

		public LoadThemeImageTask(String key, int drawableId, Runnable callback) {
			super();
			this.key = key;
			this.callback = callback;
			this.drawableId = drawableId;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs synchronously inside execute, so the key is already marked as
			// loading when loadThemeImage returns.
			loadingKeys.add(key);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Drawable drawable = context.getResources().getDrawable(drawableId);
			Bitmap bitmap = DrawableConverter.toBitmap(drawable);
			if (bitmap != null) {
				// The map is written from the background thread, which ConcurrentHashMap allows. A
				// null bitmap is not stored, so the next bind tries again.
				bitmaps.put(key, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			deliver(result);
		}

		protected void deliver(Bitmap result) {
			// The key is removed even when the result is null, so a failed load can be retried.
			loadingKeys.remove(key);
			if (result != null) {
				// The callback runs only after a bitmap was stored, so the rebind it triggers
				// finds it in the cache.
				callback.run();
			}
		}
	}
}
