package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BinderParcelable;
import parcel.CallbackInterface;

/** kind 9: the Parcelable.Creator of BinderParcelable. */
public final class m0_2 implements Parcelable.Creator<BinderParcelable> {
    public final int kind;

    public m0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final BinderParcelable createFromParcel(Parcel parcel) {
        if (this.kind != 9) {
            return null;
        }
        BinderParcelable parcelable = new BinderParcelable();
        parcelable.binder = (CallbackInterface) parcel.readStrongBinder().queryLocalInterface(CallbackInterface.DESCRIPTOR);
        return parcelable;
    }

    @Override
    public final BinderParcelable[] newArray(int size) {
        return new BinderParcelable[size];
    }
}
