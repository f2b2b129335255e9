/*
 * Keeps a serializable record of which int values were flagged: setFlagged stores true, and
 * isFlagged checks presence first so an absent key returns false.
 */
package com.norlevik.programapontos;

import java.io.Serializable;
import java.util.HashMap;

class FlagStore implements Serializable {
    FlagStore() {
        flags = new HashMap<Integer, Boolean>();
    }

    boolean isFlagged(int val) {
        return flags.containsKey(val) && flags.get(val).equals(true);
    }

    void setFlagged(int val) {
        flags.put(val, true);
    }

    private static final long serialVersionUID = 1L;
    private HashMap<Integer, Boolean> flags;
}
