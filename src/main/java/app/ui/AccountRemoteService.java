/*
 * Defines a Binder contract for an account service with seven calls, and supplies both ends of it.
 * The stub is what a serving object subclasses; it decodes each incoming transaction code into a
 * call on its own implementation. The proxy is what a client holds; it packs each call into a
 * Parcel and sends it across an IBinder. asInterface decides which one a caller gets. Both ends
 * must agree on the descriptor token, the transaction codes and the exact order of values written
 * and read. Bundle arguments and results travel as an int presence flag, followed by the Bundle
 * only when the flag is 1.
 */
package app.ui;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface AccountRemoteService extends IInterface
{
    /**
     * Server-side base: a subclass supplies the seven methods, and the Binder framework delivers
     * each request through onTransact.
     */
    static abstract class AccountRemoteStub extends Binder implements AccountRemoteService
    {

        /**
         * Returns null for a null binder. If the binder belongs to this process and was attached
         * under this descriptor, the local object is returned so calls skip marshalling; otherwise
         * the binder is wrapped in a proxy that marshals each call.
         */
        public static AccountRemoteService asInterface( final IBinder binder )
        {
            if ( binder == null )
            {
                return null;
            }
            // queryLocalInterface only finds an object registered by attachInterface with this
            // same descriptor, as the stub constructor does.
            final IInterface localInterface = binder.queryLocalInterface( INTERFACE_NAME );
            if ( localInterface != null && localInterface instanceof AccountRemoteService )
            {
                return (AccountRemoteService) localInterface;
            }
            else
            {
                return new AccountRemoteProxy( binder );
            }
        }


        public AccountRemoteStub()
        {
            // Registering under the descriptor is what lets asInterface, in the same process, find
            // this object and return it unwrapped.
            attachInterface( this, INTERFACE_NAME );
        }


        @Override
        public boolean onTransact( final int code, final Parcel data, final Parcel reply, final int flags ) throws RemoteException
        {
            // Each case checks the caller's token, reads arguments in the order the proxy wrote
            // them, calls the implementation, then writes a no-exception header before any result.
            switch ( code )
            {
                // The framework's descriptor query carries no token, so it is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString( INTERFACE_NAME );
                    return true;
                }
                case TRANSACTION_isAccountReady:
                {
                    // enforceInterface throws if the token written by the proxy does not match
                    // this descriptor, so a mismatched caller never reaches the implementation.
                    data.enforceInterface( INTERFACE_NAME );
                    final boolean result = isAccountReady();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false; the proxy treats any
                    // nonzero value as true.
                    reply.writeInt( result ? 1 : 0 );
                    return true;
                }
                case TRANSACTION_getAccountInfo:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    final Bundle result = getAccountInfo();
                    reply.writeNoException();
                    // The leading flag lets null cross the boundary: 0 means nothing follows, 1
                    // means a Bundle is written next.
                    if ( result != null )
                    {
                        reply.writeInt( 1 );
                        result.writeToParcel( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
                    }
                    else
                    {
                        reply.writeInt( 0 );
                    }
                    return true;
                }
                case TRANSACTION_setSession:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    // Mirrors the proxy's encoding: a nonzero flag means a Bundle follows and is
                    // rebuilt with Bundle.CREATOR, while zero passes null.
                    setSession( 0 != data.readInt() ? Bundle.CREATOR.createFromParcel( data ) : null );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAccount:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    setAccount( 0 != data.readInt() ? Bundle.CREATOR.createFromParcel( data ) : null );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasAccount:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    final boolean result = hasAccount();
                    reply.writeNoException();
                    reply.writeInt( result ? 1 : 0 );
                    return true;
                }
                case TRANSACTION_setOptions:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    setOptions( 0 != data.readInt() ? Bundle.CREATOR.createFromParcel( data ) : null );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccountData:
                {
                    data.enforceInterface( INTERFACE_NAME );
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching the order the proxy writes them.
                    final Bundle result = getAccountData( data.readInt(), data.readString() );
                    reply.writeNoException();
                    if ( result != null )
                    {
                        reply.writeInt( 1 );
                        result.writeToParcel( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
                    }
                    else
                    {
                        reply.writeInt( 0 );
                    }
                    return true;
                }
            }
            // Codes not listed above are left to Binder's default handling.
            return super.onTransact( code, data, reply, flags );
        }

        /**
         * Client-side end. Each method obtains two pooled Parcels, writes the token and arguments,
         * sends a blocking transaction and decodes the reply in the order the stub wrote it.
         */
        static final class AccountRemoteProxy implements AccountRemoteService
        {

            /**
             * The remote binder that every call is sent through; asBinder also returns it.
             */
            private IBinder binder;


            AccountRemoteProxy( final IBinder remote )
            {
                binder = remote;
            }


            @Override
            public final IBinder asBinder()
            {
                return binder;
            }


            @Override
            public final boolean isAccountReady() throws RemoteException
            {
                // Parcels come from a pool, so both are recycled in finally even when transact or
                // readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    // Flags of 0 make this a two-way call: the thread blocks until the stub has
                    // filled the reply.
                    binder.transact( TRANSACTION_isAccountReady, data, reply, 0 );
                    // readException rethrows an exception that the remote side reported in the
                    // reply header, so the result is read only after a normal return.
                    reply.readException();
                    result = 0 != reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public final Bundle getAccountInfo() throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                Bundle result;
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    binder.transact( TRANSACTION_getAccountInfo, data, reply, 0 );
                    reply.readException();
                    // A 0 flag from the stub means the service returned null.
                    result = 0 != reply.readInt() ? Bundle.CREATOR.createFromParcel( reply ) : null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public final void setSession( final Bundle session ) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    // Writes the presence flag that the stub checks before reading a Bundle; for
                    // null, only the 0 is sent.
                    if ( session != null )
                    {
                        data.writeInt( 1 );
                        session.writeToParcel( data, 0 );
                    }
                    else
                    {
                        data.writeInt( 0 );
                    }
                    binder.transact( TRANSACTION_setSession, data, reply, 0 );
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setAccount( final Bundle account ) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    if ( account != null )
                    {
                        data.writeInt( 1 );
                        account.writeToParcel( data, 0 );
                    }
                    else
                    {
                        data.writeInt( 0 );
                    }
                    binder.transact( TRANSACTION_setAccount, data, reply, 0 );
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final boolean hasAccount() throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    binder.transact( TRANSACTION_hasAccount, data, reply, 0 );
                    reply.readException();
                    result = 0 != reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public final void setOptions( final Bundle options ) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken( INTERFACE_NAME );
                    if ( options != null )
                    {
                        data.writeInt( 1 );
                        options.writeToParcel( data, 0 );
                    }
                    else
                    {
                        data.writeInt( 0 );
                    }
                    binder.transact( TRANSACTION_setOptions, data, reply, 0 );
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final Bundle getAccountData( final int network, final String key )
            {
                // Unlike the other calls, this method declares no checked exception, so any
                // Throwable, including a RemoteException from transact, is rethrown unchanged
                // through sneakyThrow.
                try
                {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    Bundle result;
                    try
                    {
                        data.writeInterfaceToken( INTERFACE_NAME );
                        // The int is written before the string, the same order onTransact reads
                        // them.
                        data.writeInt( network );
                        data.writeString( key );
                        binder.transact( TRANSACTION_getAccountData, data, reply, 0 );
                        reply.readException();
                        result = 0 != reply.readInt() ? Bundle.CREATOR.createFromParcel( reply ) : null;
                    }
                    finally
                    {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                }
                catch ( final Throwable thrown )
                {
                    // sneakyThrow always throws, so this throw is never reached; it lets the
                    // method end on every path.
                    throw sneakyThrow( thrown );
                }
            }


            /* Rethrows a checked exception unchecked, since getAccountData declares none. */
            @SuppressWarnings( "unchecked" )
            private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T
            {
                // The cast to T is unchecked and erased, so it raises no ClassCastException and
                // the original exception propagates as it is.
                throw (T) thrown;
            }

        }

    }

    static final String INTERFACE_NAME = "com.aviary.android.feather.sdk.internal.account.core.IAccountRemoteService";

    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order. The stub's
     * switch and the proxy use these same values, so inserting a call in the middle would shift
     * every later code for any peer that keeps the old numbering.
     */
    static final int TRANSACTION_isAccountReady = IBinder.FIRST_CALL_TRANSACTION + 0, TRANSACTION_getAccountInfo = IBinder.FIRST_CALL_TRANSACTION + 1, TRANSACTION_setSession = IBinder.FIRST_CALL_TRANSACTION + 2, TRANSACTION_setAccount = IBinder.FIRST_CALL_TRANSACTION + 3, TRANSACTION_hasAccount = IBinder.FIRST_CALL_TRANSACTION + 4, TRANSACTION_setOptions = IBinder.FIRST_CALL_TRANSACTION + 5, TRANSACTION_getAccountData = IBinder.FIRST_CALL_TRANSACTION + 6;


    boolean isAccountReady() throws RemoteException;


    Bundle getAccountInfo() throws RemoteException;


    void setSession( Bundle session ) throws RemoteException;


    void setAccount( Bundle account ) throws RemoteException;


    boolean hasAccount() throws RemoteException;


    void setOptions( Bundle options ) throws RemoteException;


    /**
     * Declares no RemoteException; the proxy lets transport failures escape unchecked instead.
     */
    Bundle getAccountData( int network, String key );

}
