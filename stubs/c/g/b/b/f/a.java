// Stand-in for the ads SDK's object-wrapper binder interface (obfuscated name).
package c.g.b.b.f;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {

    /** Wraps a binder as an a. */
    class a_2 implements a {
        private final IBinder binder;

        a_2(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /** The binder wrapped, or null for null. */
        public static a a(IBinder binder) {
            return binder == null ? null : new a_2(binder);
        }
    }
}
