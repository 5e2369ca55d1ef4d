package com.melroria.aral.tools.images;

/**
 * Callback, wenn das Bild fertig geladen ist.
 */
public interface ImageCallback {
}
