/*
 * Shows the teaser drawable as this view's background and sizes the view so its height follows the
 * drawable's aspect ratio. Each constructor loads the drawable before onMeasure can read it.
 */
package com.melroria.aral.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.melroria.aral.R;

public class Banner extends View {

	private final Drawable teaserDrawable;

	public Banner(final Context context) {
		super(context);

		teaserDrawable = context.getResources().getDrawable(R.drawable.teaser);
		ViewDrawables.setBackground(this, this.teaserDrawable);
	}

	public Banner(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);

		teaserDrawable = context.getResources().getDrawable(R.drawable.teaser);
		ViewDrawables.setBackground(this, this.teaserDrawable);
	}

	public Banner(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);

		teaserDrawable = context.getResources().getDrawable(R.drawable.teaser);
		ViewDrawables.setBackground(this, this.teaserDrawable);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Only the offered width is used and the height spec is ignored. For example, a drawable
		// 400 wide and 100 high, measured at width 800, gives height 200.
		int height = width * this.teaserDrawable.getIntrinsicHeight() / this.teaserDrawable.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}

}
