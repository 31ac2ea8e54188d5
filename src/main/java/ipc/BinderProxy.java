/*
 * Client side of a Binder call: a subclass takes a Parcel from obtainParcel already headed by the
 * interface token, writes its arguments, then passes it to transact, which sends it, rethrows any
 * exception written by the remote side and recycles both parcels.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 通过 {@link IBinder} 与另一端服务实现通信的 Binder 代理。
 */
public class BinderProxy implements IInterface {
    private final IBinder binder;
    private final String interfaceToken;

    /**
     * 包装 Binder 和接口描述符。
     *
     * @param binder 要包装的 Binder。
     * @param interfaceToken 写入请求 Parcel 的接口描述符。
     */
    protected BinderProxy(IBinder binder, String interfaceToken) {
        this.binder = binder;
        this.interfaceToken = interfaceToken;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }


    protected final void transact(int id, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking two-way call, so reply is filled before readException
            // runs.
            binder.transact(id, data, reply, 0);
            reply.readException();
        } finally {
            // data is recycled here, so callers must not use it after transact returns or throws.
            data.recycle();
            reply.recycle();
        }
    }


    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(interfaceToken);
        return data;
    }
}
