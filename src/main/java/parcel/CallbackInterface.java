/*
 * Binder interface whose send passes a code and a Bundle. DESCRIPTOR is the key that CallbackStub
 * attaches and the creator queries.
 */
package parcel;

import android.os.Bundle;
import android.os.IInterface;

/** The interface of BinderParcelable's binder. */
public interface CallbackInterface extends IInterface {
    String DESCRIPTOR = "parcel.CallbackInterface";

    void send(int code, Bundle bundle);
}
