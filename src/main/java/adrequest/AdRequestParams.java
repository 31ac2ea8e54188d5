package adrequest;

/**
 * The parameters of an ad load; the loaders only pass it on.
 */
public final class AdRequestParams {}
