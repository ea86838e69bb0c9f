package com.zenvarix.antlife;

/**
 * A Palette that is also a Callback: reset runs run2, so the classes that call reset on their
 * listener run the callback.
 */
public abstract class ActionCallback extends Palette implements Callback {
    @Override
    public void reset() {
        run2();
    }
}
