// Stand-in for Google Maps' MapView: a view from the layout that hands out one GoogleMap, made in
// onCreate(Bundle); onResume() does nothing. A tap on the view is a map click.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onCreate(final Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(getContext());
            setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    map.click();
                }
            });
        }
    }

    public final void onResume() {
    }

    public final GoogleMap getMap() {
        return map;
    }
}
