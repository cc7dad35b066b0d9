/*
 * Declares a Binder service contract and its client half. asInterface turns an IBinder into either
 * the implementation in the same process or a ServiceProxy, which marshals each call into a Parcel
 * and sends it with transact. Each proxy method writes the interface token, then its arguments in
 * a fixed order, waits for the reply, rethrows any remote exception and reads the result. b_3
 * supplies the encodings for nullable objects and lists that the proxies rely on.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {
	/**
	 * The descriptor with '$' replaced by '.'. It is both the key for queryLocalInterface and the
	 * token written at the head of every request.
	 */
	String k = "android$support$customtabs$ICustomTabsService".replace('$', '.');

	boolean g0(long flags) throws RemoteException;

	boolean s(ICustomTabsCallback callback) throws RemoteException;

	boolean C(ICustomTabsCallback callback, Uri uri) throws RemoteException;

	int Y(ICustomTabsCallback callback, String path, Bundle extras) throws RemoteException;

	boolean p(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

	boolean W(ICustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException;

	boolean L0(ICustomTabsCallback callback, Uri url, Bundle options, List<Bundle> otherLikelyBundles) throws RemoteException;

	abstract class a_2 extends Binder implements ICustomTabsService {

		public static ICustomTabsService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				// A non-null local interface means the binder lives in this process, so that
				// object is used directly and nothing is marshalled.
				IInterface iface = obj.queryLocalInterface(ICustomTabsService.k);
				return ((ICustomTabsService) ((ICustomTabsService) ((iface != null) && (iface instanceof ICustomTabsService) ? (ICustomTabsService) iface : new ServiceProxy(obj))));
			}
		}

		private static class ServiceProxy implements ICustomTabsService {
			/**
			 * The binder that every proxied call is sent through; asBinder hands it back
			 * unchanged.
			 */
			private IBinder remote;

			ServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public boolean g0(long flags) throws RemoteException {
				// Both parcels come from the shared pool and are recycled in the finally block,
				// even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeLong(flags);
					// Flags 0 make this a synchronous call, so the reply is filled before transact
					// returns.
					this.remote.transact(2, data, reply, 0);
					// readException must come before the result is read, because the reply starts
					// with a status header; a remote failure is rethrown here.
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean s(ICustomTabsCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(callback);
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean L0(ICustomTabsCallback session, Uri url, Bundle options, List<Bundle> otherLikelyBundles) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(session);
					b_3.writeParcelable(data, url, 0);
					b_3.writeParcelable(data, options, 0);
					// The list goes last, written as a count followed by a presence flag for each
					// element, so the receiver must read the fields in this same order.
					b_3.writeParcelableList(data, otherLikelyBundles, 0);
					this.remote.transact(4, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean W(ICustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(callback);
					b_3.writeParcelable(data, url, 0);
					b_3.writeParcelable(data, extras, 0);
					// The transaction codes per method are 2, 3, 4, 7, 8, 10 and 11, and sender
					// and receiver must agree on each of them.
					this.remote.transact(11, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int Y(ICustomTabsCallback callback, String path, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(callback);
					data.writeString(path);
					b_3.writeParcelable(data, extras, 0);
					this.remote.transact(8, data, reply, 0);
					reply.readException();
					// Y returns the raw int from the reply rather than converting it to a boolean.
					int value = reply.readInt();
					return value;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean p(ICustomTabsCallback callback, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(callback);
					b_3.writeParcelable(data, extras, 0);
					this.remote.transact(10, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean C(ICustomTabsCallback callback, Uri uri) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean result;
				try {
					data.writeInterfaceToken(ICustomTabsService.k);
					data.writeStrongInterface(callback);
					b_3.writeParcelable(data, uri, 0);
					this.remote.transact(7, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}

	class b_3 {
		private static <T extends Parcelable> void writeParcelableList(Parcel parcel, List<T> value, int flags) {
			if (value == null) {
				// -1 marks a null list, which keeps it distinct from 0, an empty list.
				parcel.writeInt(-1);
			} else {
				int size = value.size();
				parcel.writeInt(size);

				for (int i = 0; i < size; ++i) {
					writeParcelable(parcel, value.get(i), flags);
				}
			}

		}

		/**
		 * Writes 1 followed by the object's own fields, or only 0 for null, which is the layout
		 * b_2.readParcelable in the callback interface decodes.
		 */
		private static <T extends Parcelable> void writeParcelable(Parcel parcel, T value, int flags) {
			if (value != null) {
				parcel.writeInt(1);
				value.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}

		}
	}
}
