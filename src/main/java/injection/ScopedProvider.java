/*
 * Marker interface that adds nothing to Provider.
 */
package injection;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {}
