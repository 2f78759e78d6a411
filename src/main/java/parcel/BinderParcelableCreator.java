/*
 * Rebuilds a BinderParcelable from a parcel by reading its strong binder and taking the local
 * CallbackInterface behind it. Any kind other than 9 yields null.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** kind 9: the Parcelable.Creator of BinderParcelable. */
public final class BinderParcelableCreator implements Parcelable.Creator<BinderParcelable> {
    public final int kind;

    public BinderParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final BinderParcelable createFromParcel(Parcel parcel) {
        if (this.kind != 9) {
            return null;
        }
        BinderParcelable parcelable = new BinderParcelable();
        // queryLocalInterface returns null for a binder from another process, so the field is null
        // in that case. A null binder in the parcel throws NullPointerException.
        parcelable.binder = (CallbackInterface) parcel.readStrongBinder().queryLocalInterface(CallbackInterface.DESCRIPTOR);
        return parcelable;
    }

    @Override
    public final BinderParcelable[] newArray(int size) {
        return new BinderParcelable[size];
    }
}
