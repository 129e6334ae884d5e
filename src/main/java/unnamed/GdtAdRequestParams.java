/*
 * Wraps an existing AdRequestParams in a final field that is set once, at construction.
 */
package unnamed;

/**
 * The request parameters of a GDT load: the wrapped parameters of the request.
 */
public class GdtAdRequestParams extends AdRequestParams {
    private final AdRequestParams params;

    public GdtAdRequestParams(AdRequestParams params) {
        this.params = params;
    }
}
