/*
 * Receives clicks from the more-menu, identified by the button's position in the list it was
 * given.
 */
package com.telmeno.core;

/**
 * Renders the action-bar buttons of a web page and runs the one clicked.
 */
public interface ActionBarRenderer {

    void onButtonClick(int index);
}
