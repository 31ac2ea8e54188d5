/*
 * Empty final class that implements clientapi.ClientCallbacks and adds nothing else.
 */
package ipc;

public final class CallbackMarker implements clientapi.ClientCallbacks {}
