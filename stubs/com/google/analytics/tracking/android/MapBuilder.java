// Stand-in for Google Analytics v3's MapBuilder, event hits only:
// MapBuilder.createEvent(category, action, label, value).build() gives the hit. The value (the app
// passes null) is not kept.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {
    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    private MapBuilder() {
    }

    public static MapBuilder createEvent(final String category, final String action, final String label, final Long value) {
        final MapBuilder builder = new MapBuilder();
        // Plain keys here, unlike Analytics v3, whose event hits use &ec, &ea, &el and a hit type.
        builder.hit.put("category", category);
        builder.hit.put("action", action);
        builder.hit.put("label", label);
        return builder;
    }

    public Map<String, String> build() {
        return hit;
    }
}
