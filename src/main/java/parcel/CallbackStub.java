/*
 * Local binder that passes each send call to its owner BinderParcelable.
 */
package parcel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/** The binder of a BinderParcelable: each send reaches its owner's onBinderTransaction. */
public final class CallbackStub extends Binder implements CallbackInterface {
    public final BinderParcelable owner;

    public CallbackStub(BinderParcelable owner) {
        this.owner = owner;
        // Attaching under DESCRIPTOR lets queryLocalInterface in BinderParcelableCreator return
        // this object within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final void send(int code, Bundle bundle) {
        this.owner.onBinderTransaction(code, bundle);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
