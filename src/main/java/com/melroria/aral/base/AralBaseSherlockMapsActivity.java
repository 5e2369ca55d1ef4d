package com.melroria.aral.base;

/**
 * Base of the map screen; shares everything with AralBaseSherlockActivity.
 */
public class AralBaseSherlockMapsActivity extends AralBaseSherlockActivity {
}
