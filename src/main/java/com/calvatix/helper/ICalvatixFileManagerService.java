/*
 * Binder interface for a file manager service that declares no calls of its own: Stub is the
 * service side, and asInterface gives clients either the local object or a Proxy around a remote
 * binder.
 */
package com.calvatix.helper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICalvatixFileManagerService extends IInterface {

    public static abstract class Stub extends Binder implements ICalvatixFileManagerService {
        private static final class Proxy implements ICalvatixFileManagerService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }

        public Stub() {
            // Registers the descriptor so queryLocalInterface on this binder finds this object
            // within the same process.
            attachInterface(this, "com.calvatix.helper.ICalvatixFileManagerService");
        }
        public static ICalvatixFileManagerService asInterface(IBinder iBinder) {
            // A null binder gives null; a local match is returned directly, and anything else is
            // wrapped in a Proxy.
            if (iBinder == null) return null;
            IInterface localInterface = iBinder.queryLocalInterface("com.calvatix.helper.ICalvatixFileManagerService");
            if (localInterface == null || !(localInterface instanceof ICalvatixFileManagerService)) return new Proxy(iBinder);
            return (ICalvatixFileManagerService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code only asks for the descriptor, which is written into the reply; every
                // other code gets Binder's default handling.
                case 1598968902:
                    reply.writeString("com.calvatix.helper.ICalvatixFileManagerService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
