package installations;

import tasks.Task;

/**
 * Both methods are asynchronous and return Tasks.
 */
public interface InstallationsApi {
    Task<String> getId();
    Task<com.google.firebase.installations.g_2> getAuthToken(boolean forceRefresh);
}
