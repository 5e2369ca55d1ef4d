/*
 * Shows images from URLs in image views by trying, in order, a soft in-memory cache, a private
 * file left by an earlier download and a background ImageDownloadTask. Two static tables link this
 * class to the task. viewUrls records the URL each view last asked for, and pendingViews maps each
 * URL with a download in flight to the views waiting for it, so one download serves all of them.
 * createDrawable builds every bitmap drawable against one Resources object, created from the first
 * context it sees.
 */
package com.melroria.aral.tools.images;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Bilder Manager.
 * <p/>
 * Holt Bilder im Hintergrund und legt sie in einem Cache.
 */
public final class ImageLoader {
	static final String							TAG				= ImageLoader.class.getSimpleName();

	/**
	 * Latest URL per view while a download is pending; the task only updates views whose entry
	 * still matches its URL.
	 */
	static Hashtable<ImageView, String>				viewUrls		= new Hashtable<ImageView, String>();
	/**
	 * Views je URL, die wegen dieser URL warten.
	 */
	static Hashtable<String, ArrayList<ImageView>>	pendingViews	= new Hashtable<String, ArrayList<ImageView>>();
	/**
	 * Limits the stale-file sweep to the first display call in the process.
	 */
	private static boolean						cacheCleaned	= false;
	static DisplayMetrics						displayMetrics;
	static Resources							resources;

	/**
	 * Copies in 1024-byte chunks until read returns -1 and returns the total byte count; neither
	 * stream is closed here.
	 */
	public static int copyStream(final InputStream inStream, final OutputStream outStream)
			throws IOException {
		final byte[] buffer = new byte[1024];
		int read;
		int totalRead = 0;
		while ((read = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, read);
			totalRead += read;
		}
		return totalRead;
	}

	/**
	 * Erzeugt ein Drawable aus einem Bitmap
	 */
	@SuppressWarnings("deprecation")
	static BitmapDrawable createDrawable(final Context context, final InputStream ins) {
		// Metrics and Resources are built once, from the first context seen.
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(displayMetrics);

			final AssetManager assets = context.getAssets();
			resources = new Resources(assets, displayMetrics, context.getResources().getConfiguration());
		}

		// decodeStream returns null for data it cannot decode, and the drawable is then built
		// around that null bitmap.
		final Bitmap bitmap = BitmapFactory.decodeStream(ins);
		return new BitmapDrawable(resources, bitmap);
	}

	/**
	 * Zeigt Bild in einer View an. Wenn noetig, wird es von einer URL
	 * download-ed.
	 */
	public static void display(final ImageView view, final String urlString) {
		final Context context = view.getContext();

		if (cacheCleaned == false) {
			cacheCleaned = true;
			try {
				// eliminate old cache entries (older than 7 days)
				final String[] fileList = context.getFilesDir().list();
				if (fileList != null) {
					for (final String item : fileList) {
						if (item.endsWith(".urlimage")) {
							final File file = new File(context.getFilesDir().getAbsolutePath() + '/' + item);
							// 604800000 ms is 7 × 86,400,000 ms, so a file goes once its last
							// write is more than seven days old.
							if (System.currentTimeMillis() > file.lastModified() + 604800000L) {
								file.delete();
							}
						}
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		if (view != null) {
			// Dropping the old binding first means a download still running for this view's
			// previous URL will not overwrite what this call shows.
			viewUrls.remove(view);
		}
		// Null, empty, "null" and "NULL" all clear the view and start nothing.
		if ((urlString == null) || urlString.equals("") || urlString.equals("null") || urlString.equals("NULL")) {
			if (view != null) {
				view.setImageDrawable(null);
			}
			return;
		}
		final DrawableCache imagesCache = DrawableCache.getInstance();

		// A missing key and a reference cleared by the garbage collector both give null, and the
		// dead entry is then removed.
		Drawable drawable = imagesCache.entries.get(urlString) == null ? null : imagesCache.entries.get(urlString).get();

		if (drawable == null) {
			imagesCache.entries.remove(urlString);
		}
		if (drawable != null) {
			if (view != null) {
				view.setImageDrawable(drawable);
			}
		} else {
			// ImageDownloadTask writes to this same name, so after a download a later call finds
			// the image on disk.
			final String fileName = urlString.hashCode() + ".urlimage";
			// try to load from file (valid for 3 days)
			final File file = context.getFileStreamPath(fileName);
			if (file.exists()) {
				// Any failure opening or decoding the file is swallowed, and the code falls
				// through to a fresh download, which rewrites the file.
				try {
					// 259200000 ms is 3 × 86,400,000 ms, so a file counts as usable for three days
					// after its last write.
					if ((259200000L == Integer.MAX_VALUE) || (System.currentTimeMillis() < file.lastModified()
							+ 259200000L)) {
						final InputStream inStream = context.openFileInput(fileName);
						final BitmapDrawable file_drawable;
						try {
							file_drawable = createDrawable(context, inStream);
						} finally {
							inStream.close();
						}
						if (view != null) {
							view.setImageDrawable(file_drawable);
						}
						imagesCache.put(urlString, file_drawable);
						return;
					}
				} catch (final Exception e) {
				}
			}
			// download
			if (view != null) {
				// Blanking the view stops it showing an image from an earlier URL while it waits.
				view.setImageDrawable(null);
			}
			if (view != null) {
				viewUrls.put(view, urlString);
			}
			// An existing list means a download for this URL is already running, so the view joins
			// it instead of starting a second one.
			final ArrayList<ImageView> waitingViews = pendingViews.get(urlString);
			if (waitingViews != null) {
				// den Download gibt es schon
				if (view != null) {
					waitingViews.add(view);
				}
			} else {
				// die View zufuegen, die wir jetzt haben
				final ArrayList<ImageView> al = new ArrayList<ImageView>();
				if (view != null) {
					al.add(view);
				}
				// The same list goes into the table and into the task, so views appended later
				// through pendingViews are seen when the task finishes.
				pendingViews.put(urlString, al);
				new ImageDownloadTask(context, urlString, fileName, imagesCache, al).execute();
			}
		}
	}
}
