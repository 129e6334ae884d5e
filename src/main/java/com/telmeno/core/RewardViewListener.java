/*
 * Callbacks a reward panel uses to jump, close itself or end its page.
 */
package com.telmeno.core;

/**
 * The page hosting a reward panel: it opens jump protocols and closes the panel.
 */
public interface RewardViewListener {

    void handleJump(String protocol);

    void requestClose();

    boolean isAutoPop();

    void finishPage();
}
