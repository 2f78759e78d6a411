/*
 * Parcels itself as a binder: writeToParcel writes a strong binder for a lazily made CallbackStub
 * rather than any field data.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new BinderParcelableCreator(9);
    public CallbackInterface binder;

    @Override
    public final int describeContents() {
        return 0;
    }

    public void onBinderTransaction(int code, Bundle bundle) {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The lock makes concurrent writes create one stub and share it.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new CallbackStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
