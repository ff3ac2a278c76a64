/*
 * Exposes one string-returning query, getSourceDir, across a Binder IPC boundary using the AIDL
 * stub and proxy pattern. In the serving process, onTransact checks the interface token and writes
 * the result of the local getSourceDir into the reply. On the client side, asInterface returns the
 * local object when it lives in the same process, and otherwise wraps the binder in a proxy that
 * marshals the call. Each entry point first asks PatchProxy for a replacement result and returns
 * it if one is given.
 */
package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface ApkSourceDirFetcher extends IInterface {
	String getSourceDir();

	public abstract static class ApkSourceDirFetcherStub extends Binder
			implements
				ApkSourceDirFetcher {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Both sides must use the same descriptor, because enforceInterface in onTransact rejects
		 * a token that differs from the one writeInterfaceToken wrote in the proxy.
		 */
		private static final String DESCRIPTOR = "com.bytedance.ttgame.tob.common.host.base.impl.applog.IApkSourceDirFetcher";

		static final int TRANSACTION_getSourceDir = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public ApkSourceDirFetcherStub() {
			// Registering the descriptor lets queryLocalInterface in asInterface return this
			// object directly, so same-process calls skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ApkSourceDirFetcher asInterface(IBinder obj) {
			PatchProxyResult proxy = PatchProxy.proxy(
					new Object[]{obj}, null, changeQuickRedirect, true,
					"dd27b9ef50bdeb6a357f81ffc5522bea");
			if (proxy != null) {
				return (ApkSourceDirFetcher) proxy.result;
			}
			// A null binder yields null rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)
					&& (iin instanceof ApkSourceDirFetcher))) {
				return ((ApkSourceDirFetcher) iin);
			}
			return new ApkSourceDirFetcherProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
					Integer.valueOf(code), data, reply, Integer.valueOf(flags)},
					this, changeQuickRedirect, false,
					"54b8df85d8f8fd196d495ef2f73ca994");
			if (proxy != null) {
				return (boolean) proxy.result;
			}
			String descriptor = DESCRIPTOR;
			switch (code) {
				// INTERFACE_TRANSACTION is the platform's descriptor query and is answered without
				// checking a token.
				case INTERFACE_TRANSACTION : {
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_getSourceDir : {
					data.enforceInterface(descriptor);
					String _result = this.getSourceDir();
					// The header is written before the payload because the proxy calls
					// readException before readString.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				default : {
					// Unknown codes fall through to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		public static class ApkSourceDirFetcherProxy implements ApkSourceDirFetcher {
			public static ChangeQuickRedirect changeQuickRedirect;
			public IBinder mRemote;

			ApkSourceDirFetcherProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public String getSourceDir() {
				try {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[]{},
							this, changeQuickRedirect, false,
							"e13a74d3e65422ff9bad24a023550900");
					if (proxy != null) {
						return (String) proxy.result;
					}
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					String _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						// Flags of 0 make this a synchronous call that blocks until the reply
						// arrives.
						mRemote.transact(ApkSourceDirFetcherStub.TRANSACTION_getSourceDir,
								_data, _reply, 0);
						_reply.readException();
						_result = _reply.readString();
					} finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				} catch (Throwable thrown) {
					// Any failure, including one relayed by readException, reaches the caller as
					// the same exception object, without being wrapped.
					throw rethrow(thrown);
				}
			}

			// Rethrows a checked exception (e.g. RemoteException) without declaring it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		}
	}
}
