// Stand-in for Google Analytics v3's event builder: ak.a(category, action, label).a() gives the hit.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ak {
    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    private ak() {
    }

    public static ak a(final String category, final String action, final String label) {
        final ak builder = new ak();
        builder.hit.put("category", category);
        builder.hit.put("action", action);
        builder.hit.put("label", label);
        return builder;
    }

    public Map<String, String> a() {
        return hit;
    }
}
