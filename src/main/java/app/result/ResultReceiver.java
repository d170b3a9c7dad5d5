/*
 * Parcelable that carries a result-callback binder to another process and routes results arriving
 * on that binder back to this object. writeToParcel creates a ResultReceiverBinder the first time
 * it is needed and writes it as a strong binder. The reading side wraps that binder with
 * asInterface. Incoming results reach deliverResult, either directly or through a ResultDelivery
 * posted to the handler.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    @SuppressLint({"BanParcelableUsage"})
    static class ResultReceiverCreator implements Parcelable.Creator<ResultReceiver> {
        ResultReceiverCreator() {
        }

        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    }

    // The only constructor sets this to null, so the stub calls deliverResult directly on the
    // binder thread.
    public final Handler handler;
    // Holds either the proxy or stub read from a parcel, or the local binder created lazily in
    // writeToParcel.
    public ResultCallback callback;

    // Does nothing here, so results are dropped unless a subclass overrides this.
    public void deliverResult(int resultCode, Bundle bundle) {
    }
    public class ResultDelivery implements Runnable {
        public final Bundle resultData;
        public final int resultCode;

        public ResultDelivery(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.deliverResult(this.resultCode, this.resultData);
        }
    }

    public class ResultReceiverBinder extends ResultCallback.ResultCallbackStub {
        ResultReceiver getReceiver() {
            return ResultReceiver.this;
        }
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new ResultReceiverCreator();

    public ResultReceiver(Parcel parcel) {
        handler = null;
        // If the parcel held a null binder, asInterface returns null. A later writeToParcel then
        // creates a fresh local binder instead.
        callback = ResultCallback.ResultCallbackStub.asInterface(parcel.readStrongBinder());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Locking keeps concurrent writers from each creating a binder, so every parcel carries
        // the same binder.
        synchronized (this) {
            if (this.callback == null) {
                this.callback = new ResultReceiverBinder();
            }
            parcel.writeStrongBinder(this.callback.asBinder());
        }
    }
}
