package unnamed;

/**
 * What a loader sends with its network request; a network's loader may wrap it
 * ({@code AdLoader.wrapRequestParams}).
 */
public class AdRequestParams {
}
