/*
 * Exposes an id and an auth token, each as an asynchronous Task.
 */
package installations;

import com.google.android.gms.tasks.Task;

public interface InstallationsApi {
    Task<String> getId();
    Task<com.google.firebase.installations.InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
