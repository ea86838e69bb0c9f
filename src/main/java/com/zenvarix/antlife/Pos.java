package com.zenvarix.antlife;

import java.io.Serializable;

/**
 * A saved position, stored in the game data arrays.
 */
public class Pos implements Serializable {

    /**
     * Fixed so that saved games stay readable.
     */
    private static final long serialVersionUID = 1L;

    private float x;
    private float y;

    public Pos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
