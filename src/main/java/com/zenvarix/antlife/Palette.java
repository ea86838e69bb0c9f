package com.zenvarix.antlife;

/**
 * Holds a 256-entry int table. reset has no effect.
 */
public class Palette {
    private int[] lookupTable;

    public Palette() {
        lookupTable = new int[256];
    }

    public void reset() {
    }
}
