/*
 * Progress-reporting callback that works across processes through Binder. A caller holding an
 * IBinder uses Stub.asInterface to get either the local object or a Proxy; each Proxy method
 * writes the interface token and arguments into a Parcel and sends it with a transaction code, and
 * Stub.onTransact on the other side checks the token, reads the arguments in the same order and
 * calls the real method. Return values come back in the reply after writeNoException.
 */
package core.meta.app.progress;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProgress extends IInterface {

	/**
	 * Base class for the receiving side: subclasses implement the IProgress methods, and the
	 * Binder framework routes incoming transactions to them through onTransact.
	 */
	public static abstract class Stub extends Binder implements IProgress {

		/**
		 * Token written first by every Proxy call and checked by enforceInterface on the Stub
		 * side, so a Parcel built for another interface is rejected.
		 */
		private static final String DESCRIPTOR = "core.meta.app.progress.IProgress";
		
		/**
		 * Codes start at FIRST_CALL_TRANSACTION and count up by one; Proxy and onTransact share
		 * these constants, so renumbering one side alone would route calls to the wrong method.
		 */
		static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
		
		static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
		
		static final int TRANSACTION_onKps = IBinder.FIRST_CALL_TRANSACTION + 2;
		
		static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
		
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;
		
		static final int TRANSACTION_onInterrupt = IBinder.FIRST_CALL_TRANSACTION + 5;
		
		static final int TRANSACTION_setSubProgress = IBinder.FIRST_CALL_TRANSACTION + 6;
		
		static final int TRANSACTION_lockComplete = IBinder.FIRST_CALL_TRANSACTION + 7;
		
		static final int TRANSACTION_getProgress = IBinder.FIRST_CALL_TRANSACTION + 8;
		
		static final int TRANSACTION_getSubProgress = IBinder.FIRST_CALL_TRANSACTION + 9;
		
		static final int TRANSACTION_isInterrupt = IBinder.FIRST_CALL_TRANSACTION + 10;

		public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and Stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }
		
		/**
		 * Cast an IBinder object into an IProgress interface, generating a proxy if needed.
		 * 
		 * @param obj
		 * @return IProgress
		 */
		public static IProgress asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the Stub itself is returned and calls are plain method calls;
            // otherwise a Proxy wraps the binder and every call becomes a transaction.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IProgress))) {
                return ((IProgress) iin);
            }
            return new Proxy(obj);
        }

		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
			// INTERFACE_TRANSACTION is the framework's descriptor query; answering with DESCRIPTOR
			// lets a remote side check which interface this binder speaks.
			case INTERFACE_TRANSACTION:{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
                float _arg0 = data.readFloat();
                this.onProgress(_arg0);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_onComplete: {
				data.enforceInterface(DESCRIPTOR);
                // Booleans cross as ints; any nonzero value reads as true, matching the 1 or 0 the
                // Proxy writes.
                boolean _arg0 = (0 != data.readInt());
                this.onComplete(_arg0);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_onKps: {
				data.enforceInterface(DESCRIPTOR);
                float _arg0 = data.readFloat();
                this.onKps(_arg0);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_onInfo: {
				data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.onInfo(_arg0);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the Proxy wrote them: the long code first, then
                // the info string.
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                this.onError(_arg0, _arg1);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_onInterrupt: {
				data.enforceInterface(DESCRIPTOR);
                this.onInterrupt();
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_setSubProgress: {
				data.enforceInterface(DESCRIPTOR);
                float _arg0 = data.readFloat();
                this.setSubProgress(_arg0);
                reply.writeNoException();
                return true;
			}
			case TRANSACTION_lockComplete: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0 = (0 != data.readInt());
				this.lockComplete(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getProgress: {
				data.enforceInterface(DESCRIPTOR);
				float _result = this.getProgress();
				reply.writeNoException();
				// writeNoException comes before the result because the Proxy calls readException
				// first and only then reads the float.
				reply.writeFloat(_result);
				return true;
			}
			case TRANSACTION_getSubProgress: {
				data.enforceInterface(DESCRIPTOR);
				float _result = this.getSubProgress();
				reply.writeNoException();
				reply.writeFloat(_result);
				return true;
			}
			case TRANSACTION_isInterrupt: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isInterrupt();
				reply.writeNoException();
				// true is sent as 1 and false as 0, and the Proxy turns any nonzero int back into
				// true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Unknown codes fall through to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IProgress {
			
			private IBinder mRemote;
			
			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public void onProgress(float size) throws RemoteException {
				// Both Parcels come from the pool and are recycled in finally, so they go back
				// even when transact or readException throws.
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeFloat(size);
	                // Flags of 0 make this a two-way call, so transact waits until the remote
	                // method has returned.
	                mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
	                // Throws here if the reply carries an exception from the remote side instead
	                // of the no-exception marker.
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void onComplete(boolean succ) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeInt(succ ? 1 : 0);
	                mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void onKps(float kps) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeFloat(kps);
	                mRemote.transact(TRANSACTION_onKps, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void onInfo(String info) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeString(info);
	                mRemote.transact(TRANSACTION_onInfo, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void onError(long code, String info) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeLong(code);
	                data.writeString(info);
	                mRemote.transact(TRANSACTION_onError, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void onInterrupt() throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                mRemote.transact(TRANSACTION_onInterrupt, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void setSubProgress(float percentage) throws RemoteException {
				Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(DESCRIPTOR);
	                data.writeFloat(percentage);
	                mRemote.transact(TRANSACTION_setSubProgress, data, reply, 0);
	                reply.readException();
	            } finally {
	                reply.recycle();
	                data.recycle();
	            }
			}

			@Override
			public void lockComplete(boolean lock) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(lock ? 1 : 0);
					mRemote.transact(TRANSACTION_lockComplete, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public float getProgress() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getProgress, data, reply, 0);
					reply.readException();
					// The float is read only after readException, matching the order in which
					// onTransact writes the reply.
					return reply.readFloat();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public float getSubProgress() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getSubProgress, data, reply, 0);
					reply.readException();
					return reply.readFloat();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isInterrupt() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isInterrupt, data, reply, 0);
					reply.readException();
					return reply.readInt() == 0 ? false : true;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				// The remote binder is returned rather than the Proxy, so passing this object on
				// hands over the original binder.
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
			
		}
		
	}

	/**
	 * ProgressListener treats the value as a 0 to 1 fraction of the current sub-operation and maps
	 * it onto overall progress.
	 */
	public void onProgress(float progress) throws RemoteException;
	
	/**
	 * ProgressListener passes this on to onCompleteValue only while completion is not locked.
	 */
	public void onComplete(boolean succ) throws RemoteException;
	
	public void onKps(float kps) throws RemoteException;
	
	public void onInfo(String info) throws RemoteException;
	
	public void onError(long errorCode, String info) throws RemoteException;
	
	public void onInterrupt() throws RemoteException;
	
	/**
	 * 
	 * @param percentage 0 ~ 1
	 */
	public void setSubProgress(float percentage) throws RemoteException;
	
	/**
	 * While locked, ProgressListener drops onComplete calls; unlocking does not replay them.
	 */
	public void lockComplete(boolean lock) throws RemoteException;
	
	public float getProgress() throws RemoteException;
	
	public float getSubProgress() throws RemoteException;
	
	/**
	 * Polled by workers to stop early; ProgressListener returns true once its interrupt() has been
	 * called.
	 */
	public boolean isInterrupt() throws RemoteException;
	
}
