/*
 * The Java that aidl generates from IYouLifeListener.aidl (the .aidl file is not in the tree):
 * the answers YouLifeService sends back to a bound app.
 */
package com.ralvifen.ulife.aidl;

/**
 * The callback interface a client implements and hands to the service. The service calls its three
 * methods across processes to deliver a string parameter, a login state, and a door result made of
 * a code and a description.
 */
public interface IYouLifeListener extends android.os.IInterface {

    /**
     * Receiving side: a client subclasses Stub, implements the three callbacks and passes this
     * binder to the service. attachInterface registers the object under DESCRIPTOR, so asInterface
     * in the same process returns it directly.
     */
    public static abstract class Stub extends android.os.Binder implements com.ralvifen.ulife.aidl.IYouLifeListener {
        private static final java.lang.String DESCRIPTOR = "com.ralvifen.ulife.aidl.IYouLifeListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into this interface. Null stays null. A binder in this process registered
         * under DESCRIPTOR comes back as itself, so calls are direct. Any other binder is wrapped
         * in a new Proxy that turns each call into a transaction.
         */
        public static com.ralvifen.ulife.aidl.IYouLifeListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ralvifen.ulife.aidl.IYouLifeListener))) {
                return ((com.ralvifen.ulife.aidl.IYouLifeListener) iin);
            }
            return new com.ralvifen.ulife.aidl.IYouLifeListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the interface token the Proxy wrote and reads the arguments in the
            // order they were written. It then calls the implementation and writes an empty
            // no-exception reply. Unknown codes go to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onParamResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.onParamResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean travels as an int: the Proxy writes 1 or 0, and any non-zero value
                    // reads as true.
                    boolean _arg0 = (0 != data.readInt());
                    this.onLoginResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOpenDoor: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The code is read before desc, matching the write order in Proxy.onOpenDoor.
                    // Changing one order without the other misreads the parcel.
                    java.lang.String _arg1 = data.readString();
                    this.onOpenDoor(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side, used by whoever holds the remote binder. Each method fills a pooled parcel
         * and makes a blocking two-way transact with flag 0. It then rethrows any exception the
         * other side reported.
         */
        private static class Proxy implements com.ralvifen.ulife.aidl.IYouLifeListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onParamResponse(java.lang.String imei) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imei);
                    mRemote.transact(Stub.TRANSACTION_onParamResponse, _data, _reply, 0);
                    // readException rethrows an exception the receiving side wrote into the reply.
                    // A normal reply holds only the no-exception marker.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool, and recycling them in finally returns them
                    // even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLoginResponse(boolean isLogin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isLogin) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onLoginResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOpenDoor(int code, java.lang.String desc) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(desc);
                    mRemote.transact(Stub.TRANSACTION_onOpenDoor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes run on from FIRST_CALL_TRANSACTION in declaration order. Both processes must
         * use the same numbering, so reordering or inserting methods changes which method a code
         * reaches.
         */
        static final int TRANSACTION_onParamResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onLoginResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onOpenDoor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onParamResponse(java.lang.String imei) throws android.os.RemoteException;

    public void onLoginResponse(boolean isLogin) throws android.os.RemoteException;

    public void onOpenDoor(int code, java.lang.String desc) throws android.os.RemoteException;
}
