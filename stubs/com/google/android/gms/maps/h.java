// Stand-in for Google Maps' info window adapter: gives the view shown as a marker's info window.
package com.google.android.gms.maps;

import android.view.View;

public interface h {
    View e();
}
