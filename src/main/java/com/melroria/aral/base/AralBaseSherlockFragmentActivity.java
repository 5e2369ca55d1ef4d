package com.melroria.aral.base;

/**
 * Base of the tabbed screens; shares everything with AralBaseSherlockActivity.
 */
public class AralBaseSherlockFragmentActivity extends AralBaseSherlockActivity {
}
