/*
 * Server side of a Binder call: onTransact sends system transaction codes to Binder first, checks
 * the interface token on ordinary calls, then passes them to handleTransaction, which subclasses
 * override to serve requests.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 基于 {@link Binder} 的服务端存根基类。
 */
public class BinderStub extends Binder implements IInterface {
    /**
     * 将本 Binder 与给定的接口描述符关联。
     */
    protected BinderStub(String interfaceDescriptor) {
        // Registering this object lets queryLocalInterface with the same descriptor return it
        // directly within the same process.
        this.attachInterface(this, interfaceDescriptor);
    }


    @Override
    public final IBinder asBinder() {
        return this;
    }


    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 超出普通调用范围的事务码先交给 Binder 自身处理
        if (code > LAST_CALL_TRANSACTION) {
            // handleTransaction is tried only when Binder's own handler returns false, and this
            // path skips the interface check.
            return super.onTransact(code, data, reply, flags) || this.handleTransaction(code, data, reply, flags);
        }
        // Checks the token the calling side wrote first with writeInterfaceToken; a mismatch
        // throws SecurityException before handleTransaction runs.
        data.enforceInterface(this.getInterfaceDescriptor());
        return this.handleTransaction(code, data, reply, flags);
    }
}
