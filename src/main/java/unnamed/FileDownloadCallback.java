/*
 * Defines a one-way binder callback that carries a download MessageSnapshot across processes. Stub
 * is the receiving side: subclasses implement notifySnapshot, and onTransact unpacks each incoming
 * call into it. asInterface returns the local Stub when it is in the same process, and otherwise
 * wraps the IBinder in a Proxy that packs the snapshot into a Parcel. Both sides must use the same
 * descriptor string and transaction code 1.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface FileDownloadCallback extends IInterface {
    void notifySnapshot(MessageSnapshot snapshot) throws RemoteException;

    abstract class Stub extends Binder implements FileDownloadCallback {
        private static class Proxy implements FileDownloadCallback {
            private IBinder binder;

            Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public void notifySnapshot(MessageSnapshot messageSnapshot) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
                    // A leading int says whether a snapshot follows: 1 followed by its parcel
                    // form, or 0 for null. onTransact reads the same layout back.
                    if (messageSnapshot != null) {
                        data.writeInt(1);
                        messageSnapshot.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, which is
                    // why no reply Parcel is passed.
                    this.binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it and skip the Proxy.
            attachInterface(this, "com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
        }

        public static FileDownloadCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
            if (queryLocalInterface != null && (queryLocalInterface instanceof FileDownloadCallback)) {
                return (FileDownloadCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor. Any other unknown code goes
            // to Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
                return true;
            }
            // enforceInterface throws SecurityException if the caller's token differs from this
            // descriptor.
            data.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
            notifySnapshot(data.readInt() != 0 ? MessageSnapshot.CREATOR.createFromParcel(data) : null);
            return true;
        }
    }

}
