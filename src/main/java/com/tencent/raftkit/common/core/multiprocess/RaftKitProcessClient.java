/*
 * Defines the Binder IPC contract one process uses to ask another for its top activity name, to
 * create a Binder by class name, to start an activity, or to run a Runnable by class name.
 * ProcessClientStub is the receiving side: a subclass implements the four methods, and onTransact
 * decodes each incoming call by its transaction code and invokes the matching method.
 * ProcessClientProxy is the sending side: it writes the interface token and arguments into a
 * Parcel, sends them through the remote IBinder and reads back any reply. The write order in each
 * proxy method must stay identical to the read order in the matching onTransact case, and so must
 * the transaction codes.
 */
package com.tencent.raftkit.common.core.multiprocess;

/**
 * 实现向其他进程发送以及执行的指令
 */
public interface RaftKitProcessClient extends android.os.IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class ProcessClientStub extends android.os.Binder
			implements com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient {
		/**
		 * Written as the interface token by every proxy call and checked by enforceInterface on
		 * receipt, so both sides must use the same string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClientInterface";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public ProcessClientStub() {
			// Registers this object so that queryLocalInterface with DESCRIPTOR finds it when the
			// caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient
		 * interface, generating a proxy if needed.
		 */
		public static com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A local stub is returned as-is and its methods run without marshalling. Any other
			// binder, such as one from another process, is wrapped in a proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient))) {
				return ((com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient) iin);
			}
			return new com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient.ProcessClientStub.ProcessClientProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with the token string.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getActivityName: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getActivityName();
				// writeNoException must come before the result because the proxy calls
				// readException before reading the value.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_createBinder: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				android.os.IBinder _result = this.createBinder(_arg0);
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			case TRANSACTION_startActivity: {
				data.enforceInterface(DESCRIPTOR);
				android.content.Intent _arg0;
				// A leading int flags whether an Intent follows: 0 means null, and anything else
				// means the parcelled Intent comes next, mirroring the proxy's 1/0 marker.
				if ((0 != data.readInt())) {
					_arg0 = android.content.Intent.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				// startActivity and runOnProcess are sent one-way, so nothing is written to the
				// reply.
				this.startActivity(_arg0);
				return true;
			}
			case TRANSACTION_runOnProcess: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.runOnProcess(_arg0);
				return true;
			}
			default: {
				// Unknown codes go to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		/**
		 * Returns the fallback that proxies call when transact reports failure; it is null unless
		 * sDefaultImpl has been set.
		 */
		public static com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient getDefaultImpl() {
			return ProcessClientStub.ProcessClientProxy.sDefaultImpl;
		}

		private static class ProcessClientProxy implements com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient {
			private android.os.IBinder mRemote;

			ProcessClientProxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			/**
			 * 返回目标进程栈顶activity的名字
			 */
			@Override
			public java.lang.String getActivityName() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// If transact returns false and a fallback implementation is set, the call
					// goes to the fallback. Otherwise the reply is read as normal.
					boolean _status = mRemote.transact(ProcessClientStub.TRANSACTION_getActivityName, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						return getDefaultImpl().getActivityName();
					}
					// Rethrows any exception the remote side wrote into the reply, before the
					// string result is read.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// Both parcels come from the Parcel pool and are returned in finally, even
					// when the fallback returns early or reading throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 在目标进程中创建指定类名的Binder
			 * @param binderClass
			 */
			@Override
			public android.os.IBinder createBinder(java.lang.String binderClass) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				android.os.IBinder _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(binderClass);
					boolean _status = mRemote.transact(ProcessClientStub.TRANSACTION_createBinder, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						return getDefaultImpl().createBinder(binderClass);
					}
					_reply.readException();
					// The result is null if the remote side could not create the binder.
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 在目标进程中启动activity
			 */
			@Override
			public void startActivity(android.content.Intent mIntent) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((mIntent != null)) {
						_data.writeInt(1);
						mIntent.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// FLAG_ONEWAY makes the call return without waiting for the remote side. No
					// reply parcel is obtained, so remote failures are not reported back.
					boolean _status = mRemote.transact(ProcessClientStub.TRANSACTION_startActivity, _data, null, android.os.IBinder.FLAG_ONEWAY);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().startActivity(mIntent);
						return;
					}
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void runOnProcess(java.lang.String runnableClass) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(runnableClass);
					// Same one-way pattern as startActivity, with the class name as the only
					// argument.
					boolean _status = mRemote.transact(ProcessClientStub.TRANSACTION_runOnProcess, _data, null, android.os.IBinder.FLAG_ONEWAY);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().runOnProcess(runnableClass);
						return;
					}
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Static and shared by all proxies; setting it routes calls to another implementation
			 * whenever transact returns false.
			 */
			public static com.tencent.raftkit.common.core.multiprocess.RaftKitProcessClient sDefaultImpl;
		}

		/**
		 * Codes start at FIRST_CALL_TRANSACTION and take offsets 0 to 3 in this order. Proxy and
		 * stub both use these constants, so changing one changes the wire contract.
		 */
		static final int TRANSACTION_getActivityName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_createBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_startActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_runOnProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	}

	/**
	 * 该方法从其他进程取得运行的activity的名字
	 */
	public java.lang.String getActivityName() throws android.os.RemoteException;


	/**
	 * 在目标进程中创建指定类名的Binder
	 * @param binderClass
	 */
	public android.os.IBinder createBinder(java.lang.String binderClass) throws android.os.RemoteException;

	/**
	 * 在目标进程中启动activity
	 */
	public void startActivity(android.content.Intent mIntent) throws android.os.RemoteException;

	public void runOnProcess(java.lang.String runnableClass) throws android.os.RemoteException;
}
