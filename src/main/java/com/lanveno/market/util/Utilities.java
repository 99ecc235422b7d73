package com.lanveno.market.util;

import java.util.List;

public class Utilities {

    /**
     * True for a list that exists and has items.
     */
    public static boolean isNotNull(List<?> list) {
        // The null check comes first, so isEmpty is never called on null.
        return list != null && !list.isEmpty();
    }
}
