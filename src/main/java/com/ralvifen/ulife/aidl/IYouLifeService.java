/*
 * The Java that aidl generates from IYouLifeService.aidl (the .aidl file is not in the tree):
 * what another app may ask YouLifeService once bound; the answers come back through
 * IYouLifeListener.
 */
package com.ralvifen.ulife.aidl;

/**
 * Requests a bound client can make of the service. None of them returns a value, so any answer
 * comes back only through a registered IYouLifeListener.
 */
public interface IYouLifeService extends android.os.IInterface {

    /**
     * Service side: the service's binder subclasses Stub and implements the five methods.
     * onTransact decodes each incoming call and runs it, and attachInterface lets a client in the
     * same process get this object directly from asInterface.
     */
    public static abstract class Stub extends android.os.Binder implements com.ralvifen.ulife.aidl.IYouLifeService {
        private static final java.lang.String DESCRIPTOR = "com.ralvifen.ulife.aidl.IYouLifeService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null, a local binder comes back as itself, and any other binder gets a new
         * Proxy.
         */
        public static com.ralvifen.ulife.aidl.IYouLifeService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ralvifen.ulife.aidl.IYouLifeService))) {
                return ((com.ralvifen.ulife.aidl.IYouLifeService) iin);
            }
            return new com.ralvifen.ulife.aidl.IYouLifeService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the token, reads any listener binder, calls the implementation and
            // writes an empty no-exception reply. Unknown codes fall back to Binder.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is turned back into an interface. A
                    // client in another process gives a new Proxy, a local client gives its own
                    // Stub, and a null binder gives null.
                    com.ralvifen.ulife.aidl.IYouLifeListener _arg0 = com.ralvifen.ulife.aidl.IYouLifeListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A remote client's binder is wrapped in a new Proxy on every call, so
                    // removeListener receives a different object from the one registerListener
                    // received. Matching the two has to go by asBinder(), not by object identity.
                    com.ralvifen.ulife.aidl.IYouLifeListener _arg0 = com.ralvifen.ulife.aidl.IYouLifeListener.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // These calls carry no arguments and reply with nothing but the no-exception
                    // marker, so any result must come later through the listener.
                    this.isLogin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openDoor: {
                    data.enforceInterface(DESCRIPTOR);
                    this.openDoor();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWebParams: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getWebParams();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: all five methods funnel into two helpers. One writes the token and a
         * listener binder, the other writes only the token.
         */
        private static class Proxy implements com.ralvifen.ulife.aidl.IYouLifeService {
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
            public void registerListener(com.ralvifen.ulife.aidl.IYouLifeListener listener) throws android.os.RemoteException {
                // The two listener methods differ only in the transaction code they pass.
                callWithListener(Stub.TRANSACTION_registerListener, listener);
            }

            @Override
            public void removeListener(com.ralvifen.ulife.aidl.IYouLifeListener listener) throws android.os.RemoteException {
                callWithListener(Stub.TRANSACTION_removeListener, listener);
            }

            @Override
            public void isLogin() throws android.os.RemoteException {
                // isLogin, openDoor and getWebParams each send only the interface token.
                call(Stub.TRANSACTION_isLogin);
            }

            @Override
            public void openDoor() throws android.os.RemoteException {
                call(Stub.TRANSACTION_openDoor);
            }

            @Override
            public void getWebParams() throws android.os.RemoteException {
                call(Stub.TRANSACTION_getWebParams);
            }

            private void callWithListener(int code, com.ralvifen.ulife.aidl.IYouLifeListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder is written, or null for a null listener, and
                    // asInterface on the receiving side turns that null back into null.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // Flag 0 makes this a two-way call, so the caller waits until the service's
                    // method has returned.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private void call(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * These codes run on from FIRST_CALL_TRANSACTION in declaration order and must match the
         * service's copy of this interface exactly.
         */
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_openDoor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getWebParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    public void registerListener(com.ralvifen.ulife.aidl.IYouLifeListener listener) throws android.os.RemoteException;

    public void removeListener(com.ralvifen.ulife.aidl.IYouLifeListener listener) throws android.os.RemoteException;

    public void isLogin() throws android.os.RemoteException;

    public void openDoor() throws android.os.RemoteException;

    public void getWebParams() throws android.os.RemoteException;
}
