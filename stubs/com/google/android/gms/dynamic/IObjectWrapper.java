// Stand-in for the play-services IObjectWrapper binder interface.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    /** Wraps a binder as an IObjectWrapper. */
    class Stub implements IObjectWrapper {
        private final IBinder binder;

        Stub(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /** The binder wrapped, or null for null. */
        public static IObjectWrapper asInterface(IBinder binder) {
            return binder == null ? null : new Stub(binder);
        }
    }
}
