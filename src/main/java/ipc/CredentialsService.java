package ipc;

import android.os.IBinder;

/**
 * Client-side proxy of the remote ICredentialsService that CredentialsClient binds to.
 */
public final class CredentialsService extends BinderProxy {
    CredentialsService(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
