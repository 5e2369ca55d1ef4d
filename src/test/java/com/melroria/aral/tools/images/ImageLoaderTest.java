/*
 * Loads images from the stub server into views and checks the two caches: an in-memory
 * DrawableCache and one file per URL. The memory cache is cleared at the start so entries from
 * earlier tests cannot answer, and the static displayMetrics is reset so that the first decode is
 * the one tested.
 */
package com.melroria.aral.tools.images;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.melroria.aral.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** A downloaded image is kept in memory and in a file; either serves the next view at once. */
    @Test
    public void imagesAreCachedInMemoryAndInFiles() throws Exception {
        final String url = TestSupport.server().getBaseUrl() + "banner_720.png";
        DrawableCache.getInstance().entries.clear();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final ImageView first = new ImageView(activity);
        ImageLoader.display(first, url);
        // Nothing is cached yet, so display returns before the download and the view stays empty.
        assertNull(first.getDrawable());
        TestSupport.waitFor(() -> first.getDrawable() != null);
        // The file is named from the URL's hash code.
        assertTrue(activity.getFileStreamPath(url.hashCode() + ".urlimage").exists());

        final ImageView second = new ImageView(activity);
        ImageLoader.display(second, url);
        // Served from memory at once: the very same Drawable.
        assertSame(first.getDrawable(), second.getDrawable());

        DrawableCache.getInstance().entries.clear();
        final ImageView third = new ImageView(activity);
        ImageLoader.display(third, url);
        assertNotNull(third.getDrawable());
        // With only the file left the view is filled at once, from a new decode.
        assertNotSame(first.getDrawable(), third.getDrawable());

        // The text "null" as URL clears the view.
        ImageLoader.display(third, "null");
        assertNull(third.getDrawable());
    }

    /** The first image decoded for a view whose context is a theme wrapper around the activity is shown. */
    @Test
    public void firstImageShowsInAThemedView() throws Exception {
        final String url = TestSupport.server().getBaseUrl() + "banner_320.png";
        DrawableCache.getInstance().entries.clear();
        ImageLoader.displayMetrics = null;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view's context is a theme wrapper, so the activity is one level below it.
        final ImageView view = new ImageView(new ContextThemeWrapper(activity, android.R.style.Theme));
        ImageLoader.display(view, url);
        TestSupport.waitFor(() -> view.getDrawable() != null);
    }
}
