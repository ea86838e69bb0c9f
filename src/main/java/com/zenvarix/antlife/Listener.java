package com.zenvarix.antlife;

/**
 * An action that a widget runs when it is used. run has no effect unless overridden.
 */
public class Listener {
    public void run() {
    }
}
