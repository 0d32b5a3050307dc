/*
 * Binder interface with a single call, sendFiles, that takes a String array and returns a boolean.
 * Stub is the service-side base: asInterface returns the local object when caller and service
 * share a process, and otherwise wraps the binder in Proxy. Proxy writes the descriptor and array
 * into a Parcel, transacts, and reads back an int in which nonzero means true, while onTransact
 * performs the reverse on the receiving side.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudPrintAsyncSendService extends IInterface {
	public abstract boolean sendFiles(java.lang.String[] files)
			throws RemoteException;

	public abstract static class Stub extends Binder implements
			ICloudPrintAsyncSendService {
		private static final String DESCRIPTOR = "com.jalrera.cloudprintclient.ui.print.ICloudPrintAsyncSendService";
		static final int TRANSACTION_sendFiles = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICloudPrintAsyncSendService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In-process callers get the stub itself, so their calls skip parceling.
			if (((iin != null) && (iin instanceof ICloudPrintAsyncSendService))) {
				return ((ICloudPrintAsyncSendService) iin);
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_sendFiles: {
				// Rejects data whose interface token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String[] _arg0;
				_arg0 = data.createStringArray();
				boolean _result = this.sendFiles(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICloudPrintAsyncSendService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public boolean sendFiles(java.lang.String[] files)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringArray(files);
					mRemote.transact(Stub.TRANSACTION_sendFiles, _data, _reply,
							0);
					// Rethrows any exception the remote side wrote ahead of the result.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
