/*
 * Binder interface for passing a result code and an optional Bundle back to a ResultReceiver,
 * using the support library's IResultReceiver descriptor. The stub decodes the incoming
 * transaction and hands the result to the ResultReceiver that owns it, either through that
 * receiver's handler or by calling it directly. asInterface turns a raw binder into either the
 * local stub or a proxy. The proxy only holds the remote binder and returns it.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {

    public static abstract class ResultCallbackStub extends Binder implements ResultCallback {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION is the only code that carries a result. INTERFACE_TRANSACTION
            // replies with the descriptor so callers can check it, and any other code falls back
            // to Binder's default handling.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // A parcel whose interface token differs from the descriptor is rejected here, before
            // any field is read.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            Bundle resultData = null;
            // The writer must send an int code, then an int flag, then the Bundle only if the flag
            // is nonzero. A zero flag leaves resultData null.
            if (0 != data.readInt()) {
                resultData = Bundle.CREATOR.createFromParcel(data);
            }
            // The stub is only implemented by ResultReceiver's own binder, so the result goes to its outer receiver
            ResultReceiver receiver = ((ResultReceiver.ResultReceiverBinder) this).getReceiver();
            Handler handler = receiver.handler;
            // With a handler, deliverResult runs on that handler's thread. Without one, it runs on
            // the binder thread that received the call.
            if (handler != null) {
                handler.post(receiver.new ResultDelivery(resultCode, resultData));
            } else {
                receiver.deliverResult(resultCode, resultData);
            }
            return true;
        }

        public ResultCallbackStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        /**
         * A null binder gives null. A binder from the same process returns its local stub, so
         * calls skip parceling; any other binder is wrapped in a proxy.
         */
        public static ResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ResultCallback)) {
                return (ResultCallback) queryLocalInterface;
            }
            return new ResultCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ResultCallbackProxy implements ResultCallback {
            public IBinder remote;

            public ResultCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
