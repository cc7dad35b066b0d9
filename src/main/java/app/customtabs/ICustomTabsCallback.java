/*
 * Defines a Binder callback contract and its receiving side. a_3 unpacks incoming transactions and
 * calls the matching abstract method on itself, and b_2 encodes and decodes optional Parcelables
 * with a leading presence flag. Each case must read its arguments in the order the sender wrote
 * them, because Parcel reads are positional.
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

public interface ICustomTabsCallback extends IInterface {
	/**
	 * The descriptor string with '$' turned into '.', used both when registering the binder and
	 * when checking incoming tokens.
	 */
	String j = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

	void B0(int first, int second, Bundle bundle) throws RemoteException;

	void B1(Bundle bundle) throws RemoteException;

	void D1(int value, Uri uri, boolean flag, Bundle bundle) throws RemoteException;

	void P0(String text, Bundle bundle) throws RemoteException;

	Bundle T(String text, Bundle bundle) throws RemoteException;

	void W0(Bundle bundle) throws RemoteException;

	void c1(int value, Bundle bundle) throws RemoteException;

	void l0(Bundle bundle) throws RemoteException;

	void q0(Bundle bundle) throws RemoteException;

	void u(int first, int second, int third, int fourth, int fifth, Bundle bundle) throws RemoteException;

	void v1(String text, Bundle bundle) throws RemoteException;

	abstract class a_3 extends Binder implements ICustomTabsCallback {

		public a_3() {
			// Registering under the descriptor lets queryLocalInterface on this binder return this
			// object to callers in the same process.
			this.attachInterface(this, ICustomTabsCallback.j);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
			String descriptor = ICustomTabsCallback.j;
			// Codes in the first-call..last-call range must carry this interface's token
			if (code >= 1 && code <= 16777215) {
				request.enforceInterface(descriptor);
			}

			// Interface transaction: answer with the descriptor
			if (code == 1598968902) {
				reply.writeString(descriptor);
				return true;
			} else {
				Bundle extras;
				// Only codes 4, 5 and 7 write a reply header with writeNoException, and the other
				// cases leave the reply parcel empty.
				switch (code) {
					case 2:
						this.c1(request.readInt(), (Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 3:
						this.P0(request.readString(), (Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 4:
						this.B1((Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						reply.writeNoException();
						break;
					case 5:
						this.v1(request.readString(), (Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						reply.writeNoException();
						break;
					case 6:
						// Reads an int, an optional Uri, an int turned into a boolean (nonzero is
						// true) and an optional Bundle, in that order.
						this.D1(request.readInt(), (Uri) b_2.readParcelable(request, Uri.CREATOR), request.readInt() != 0,
								(Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 7:
						extras = this.T(request.readString(), (Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						reply.writeNoException();
						// The returned Bundle may be null, which writeParcelable encodes as a
						// single 0; flag 1 is passed on to writeToParcel.
						b_2.writeParcelable(reply, extras, 1);
						break;
					case 8:
						this.B0(request.readInt(), request.readInt(), (Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 9:
						this.W0((Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 10:
						this.u(request.readInt(), request.readInt(), request.readInt(), request.readInt(), request.readInt(),
								(Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 11:
						this.l0((Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					case 12:
						this.q0((Bundle) b_2.readParcelable(request, Bundle.CREATOR));
						break;
					default:
						// Codes not listed, including 1, go to Binder's default handling.
						return super.onTransact(code, request, reply, flags);
				}

				return true;
			}
		}

	}

	class b_2 {
		private static <T extends Parcelable> void writeParcelable(Parcel parcel, T value, int flags) {
			if (value != null) {
				parcel.writeInt(1);
				value.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}

		}

		private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
			// A nonzero leading int means an object follows; 0 yields null and nothing more is
			// read.
			return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
		}
	}
}
