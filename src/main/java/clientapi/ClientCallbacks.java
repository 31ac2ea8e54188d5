package clientapi;

/**
 * Marker type for client callbacks; it declares no members.
 */
public interface ClientCallbacks {}
