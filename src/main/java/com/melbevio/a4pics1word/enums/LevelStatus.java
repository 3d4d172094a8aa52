/*
 * Level progress states, each carrying a fixed integer code so it can be stored as a number and
 * mapped back.
 */
package com.melbevio.a4pics1word.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LevelStatus {
    NEW(0), PLAYING(1), COMPLETED(2);
    private int value;
    private static final Map<Integer, LevelStatus> lookup = new HashMap<Integer, LevelStatus>();

    static {
        for (LevelStatus s : EnumSet.allOf(LevelStatus.class))
            lookup.put(s.getNumVal(), s);
    }

    LevelStatus(int value) {
        this.value = value;
    }

    public int getNumVal() {
        return value;
    }

    /**
     * Returns null for any code other than 0, 1 or 2.
     */
    public static LevelStatus get(int status) {
        return lookup.get(status);
    }
}
