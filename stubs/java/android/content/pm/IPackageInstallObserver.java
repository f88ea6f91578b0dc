package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the platform's hidden install observer (an AIDL interface no longer in SDK 35).
 * Only what InstallObserver uses: the callback and its Stub base.
 */
public interface IPackageInstallObserver extends IInterface {
	void packageInstalled(String packageName, int returnCode) throws RemoteException;

	/**
	 * Unlike the AIDL-generated Stub, this one has no onTransact, so binder calls do not reach
	 * packageInstalled.
	 */
	public static abstract class Stub extends Binder implements IPackageInstallObserver {
		public IBinder asBinder() {
			return this;
		}
	}
}
