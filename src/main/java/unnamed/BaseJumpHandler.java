/*
 * Subclasses decide for each protocol string; a false return leaves the jump unhandled by this
 * handler.
 */
package unnamed;

import android.content.Context;

/**
 * Handles one kind of jump protocol; returns whether it took the protocol.
 */
public abstract class BaseJumpHandler {

    public abstract boolean handleJump(Context context, String protocol);
}
