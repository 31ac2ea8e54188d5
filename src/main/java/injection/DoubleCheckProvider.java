/*
 * Wraps a Provider so that its get result is computed once and then cached, using double-checked
 * locking on the wrapper itself. A sentinel marks the not-yet-computed state, so any result, null
 * included, is stored. After the first computation the delegate reference is dropped, and
 * assertSameValue guards the case where the delegate re-enters get and returns a different object.
 */
package injection;

import javax.inject.Provider;

/**
 * 缓存委托 Provider 结果的线程安全 Provider（双重检查锁定）。
 */
public final class DoubleCheckProvider<T> implements Provider<T> {
    /**
     * Distinct from every real value, null included: if the delegate returns null, instance
     * becomes null, which is not UNINITIALIZED, so later calls return null without calling the
     * delegate again.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Object instance = UNINITIALIZED;

    private volatile Provider<T> provider;

    private DoubleCheckProvider(Provider<T> delegate) {
        this.provider = delegate;
    }


    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock because another thread may have stored a value between
                // the unlocked read and entering the monitor.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // The monitor is reentrant, so a delegate that calls this get from inside
                    // provider.get() runs the whole branch first and sets instance; the outer call
                    // then brings its own result here and throws unless both are the same object.
                    instance = assertSameValue(instance, result);
          /* 在此阶段释放 Provider */
                    provider = null;
                }
            }
        }
        return (T) result;
    }

  /**
   * Returns a new {@link Provider} that caches the value from the given delegate provider.
   */
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof DoubleCheckProvider) {
/* 已经是缓存 Provider，无需再包装 */
            return delegate;
        }
        return new DoubleCheckProvider<T>(delegate);
    }


    /**
     * Returns newInstance unchanged when nothing was cached yet or when both references are
     * identical; equality is by reference, not equals.
     */
    public static Object assertSameValue(Object currentInstance, Object newInstance) {
        // 递归调用时若已存在的实例与新实例不同则抛出异常
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }
}
