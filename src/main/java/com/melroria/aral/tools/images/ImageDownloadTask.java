/*
 * Fetches one image over HTTP in the background, writes the body to a private file and decodes
 * that file into a drawable. On the UI thread it then clears the URL from
 * ImageLoader.pendingViews, stores the result in the shared cache, and sets it on each waiting
 * view whose latest request in ImageLoader.viewUrls is still this URL. The waiting list is the
 * same object ImageLoader registered under the URL, so views added while the download runs are
 * served as well.
 */
package com.melroria.aral.tools.images;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melroria.aral.tools.DebugLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;

/**
 * Asynchrones Holen eines Bildes von einer URL.
 * <p/>
 * Das Bild wird im Cache abgelegt und f√ºr alle Components benutzt, die darauf
 * warten.
 */
final class ImageDownloadTask extends AsyncTask {
	private final Context			context;
	/**
	 * Falls das Bild von einer URL geholt wird.
	 */
	private final String			url;
	/**
	 * Der Name der Datei, in der das Bild abgelegt wird.
	 */
	private final String			fileName;
	private final Drawable		placeholder;
	private final DrawableCache		cache;
	/**
	 * Same list object as ImageLoader.pendingViews holds for this URL; display appends later
	 * requests for the URL to it.
	 */
	private final ArrayList			waitingViews;
	private final ImageCallback	callback;

	ImageDownloadTask(final Context context, final String url, final String fileName, final DrawableCache cache,
			final ArrayList waitingViews) {
		super();
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.placeholder = null;
		this.cache = cache;
		this.waitingViews = waitingViews;
		this.callback = null;
	}

	@Override
	protected final Object doInBackground(final Object... values) {
		return download();
	}

	@Override
	protected final void onPostExecute(final Object drawable_new) {
		// download returns null when the request fails or the status is not 200, and placeholder
		// is used in its place.
		Drawable drawable = (BitmapDrawable) drawable_new;

		if (drawable == null) {
			drawable = placeholder;
		}
		// With the pending entry gone, a later display call for this URL starts from the cache or
		// file instead of joining this finished list.
		ImageLoader.pendingViews.remove(url);
		cache.put(url, drawable);

		for (final Object obj : waitingViews) {
			final ImageView view = (ImageView) obj;

			final String vurl = ImageLoader.viewUrls.get(view);
			// display removes or replaces a view's viewUrls entry when the view is bound to
			// another URL, so views rebound while waiting are skipped rather than overwritten with
			// a stale image.
			if (url.equals(vurl)) {
				ImageLoader.viewUrls.remove(view);

				if (drawable != null) {
					view.setImageDrawable(drawable);

					if (callback != null) {
						final ImageCallback imageCallback = callback;
						final String loadedUrl = url;
					}
				}
			}
		}
	}

	private BitmapDrawable download() {
		BitmapDrawable drawable = null;
		// The client is named after the package and is closed in the finally block on every path.
		final AndroidHttpClient httpClient = AndroidHttpClient.newInstance(context.getPackageName());

		try {
			DebugLog.logDebug(ImageLoader.TAG, "getting Image from: " + url);
			final HttpGet getterBild = new HttpGet(url);
			final BasicHttpParams params = new BasicHttpParams();

			// Redirects are followed, so the final response after any redirect is the one tested
			// below.
			HttpClientParams.setRedirecting(params, true);
			getterBild.setParams(params);
			final HttpResponse response = httpClient.execute(getterBild);

			// Only a 200 response is stored and decoded; any other status leaves drawable null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final HttpEntity entity = response.getEntity();
				final InputStream ins = entity.getContent();
				// The body goes to the private file first and is then decoded from that file, so
				// the file is already there for ImageLoader's on-disk lookup on later calls.
				final FileOutputStream fous = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				try {
					ImageLoader.copyStream(ins, fous);
				} finally {
					fous.close();
					ins.close();
				}
				final FileInputStream fis = context.openFileInput(fileName);
				try {
					drawable = ImageLoader.createDrawable(context, fis);
				} finally {
					fis.close();
				}
			}
		} catch (final Exception e) {
			// ...nichts
		} finally {
			httpClient.close();
		}
		// Any exception during the request, copy or decode is swallowed and yields null here.
		return drawable;
	}
}
