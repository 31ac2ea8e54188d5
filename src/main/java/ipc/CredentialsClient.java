/*
 * GmsClient for the Google Play services credentials service. The constructor copies the given
 * options, or the defaults when none are given, sets a fresh random token on the copy and keeps
 * the result. That copy is sent as a Bundle with the service request, while the descriptor, start
 * action, minimum version and binder wrapping are what the base class is given to reach and talk
 * to the service.
 */
package ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import credentials.CredentialsApi.CredentialsOptions;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient {
    private final CredentialsOptions credentialsOptions;

    public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings, CredentialsOptions credentialsOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);
        // A null credentialsOptions is replaced by CredentialsOptions.DEFAULT_OPTIONS before
        // building, so callers may pass null.
        CredentialsOptions.CredentialsOptionsBuilder builder = new CredentialsOptions.CredentialsOptionsBuilder(credentialsOptions == null ? CredentialsOptions.DEFAULT_OPTIONS : credentialsOptions);
        // Each new client gets its own 22-character token from TokenGenerator, so two clients
        // built from the same options carry different tokens.
        builder.setToken(TokenGenerator.generateToken());
        this.credentialsOptions = new CredentialsOptions(builder);
    }


    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The token set in the constructor travels in this Bundle.
        return this.credentialsOptions.toBundle();
    }


    @Override
    protected final String getServiceDescriptor() {
        // Must stay equal to the descriptor queried in createServiceInterface, or a local
        // implementation will not be found.
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder service) {
        IInterface anInterface = null;
        // A null binder yields a null interface.
        if (service != null) {
            IInterface local = service.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
            // An in-process CredentialsService is reused as is; any other binder, local or remote,
            // is wrapped in a new CredentialsService.
            anInterface = local instanceof CredentialsService ? local : new CredentialsService(service);
        }
        return anInterface;
    }
}
