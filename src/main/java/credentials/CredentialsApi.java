package credentials;

import android.os.Bundle;

/**
 * Holds the options a credentials client sends with its service request.
 */
public interface CredentialsApi {
    /**
     * Immutable options; copy and change them through CredentialsOptionsBuilder.
     */
    final class CredentialsOptions {
        /**
         * Built from an empty builder, so its token is null and toBundle puts a null
         * log_session_id.
         */
        public static final CredentialsOptions DEFAULT_OPTIONS = new CredentialsOptions(new CredentialsOptionsBuilder());

        private final String token;

        public CredentialsOptions(CredentialsOptionsBuilder builder) {
            this.token = builder.token;
        }

        /**
         * The extras of the service request; the token goes under "log_session_id".
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("log_session_id", this.token);
            return bundle;
        }

        public static class CredentialsOptionsBuilder {
            private String token;

            /**
             * Package-private, so outside this package a builder can only start as a copy of
             * existing options, such as DEFAULT_OPTIONS.
             */
            CredentialsOptionsBuilder() {}

            /**
             * Starts from a copy of the given options.
             */
            public CredentialsOptionsBuilder(CredentialsOptions options) {
                this.token = options.token;
            }

            public CredentialsOptionsBuilder setToken(String token) {
                this.token = token;
                return this;
            }
        }
    }
}
