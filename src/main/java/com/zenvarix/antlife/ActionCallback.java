package com.zenvarix.antlife;

/**
 * A Listener that is also a Callback, so one action can be handed to the widgets that take a
 * listener and be called as a callback.
 */
public abstract class ActionCallback extends Listener implements Callback {
}
