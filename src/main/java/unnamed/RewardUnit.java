/*
 * The name is produced by StringDecoder on each call rather than stored.
 */
package unnamed;

/**
 * Name of the reward currency shown in the reward panels.
 */
public class RewardUnit {

    public static String getName() {
        return StringDecoder.decode("");
    }
}
