/*
 * Checks the Binder plumbing of ApkSourceDirFetcher, which has the usual AIDL shape. asInterface
 * returns a local stub unchanged and wraps any other binder in a proxy whose calls go through
 * transact.
 */
package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApkSourceDirFetcherTest {

    @Test
    public void localStubInProcessAndAProxyOverARemoteBinder() {
        ApkSourceDirFetcher.ApkSourceDirFetcherStub stub = new ApkSourceDirFetcher.ApkSourceDirFetcherStub() {
            @Override
            public String getSourceDir() {
                return "/data/app/demo/base.apk";
            }
        };
        // In the same process, asInterface hands back the stub itself, and for null it gives null.
        assertSame(stub, ApkSourceDirFetcher.ApkSourceDirFetcherStub.asInterface(stub));
        assertNull(ApkSourceDirFetcher.ApkSourceDirFetcherStub.asInterface(null));

        // another process's binder: no local interface, every call a transaction
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards each transaction to the stub. So a proxy call is written into a Parcel,
                // run by the stub's onTransact, and its String is read back from the reply.
                return stub.transact(code, data, reply, flags);
            }
        };
        ApkSourceDirFetcher proxy = ApkSourceDirFetcher.ApkSourceDirFetcherStub.asInterface(remote);
        assertTrue(proxy instanceof ApkSourceDirFetcher.ApkSourceDirFetcherStub.ApkSourceDirFetcherProxy);
        assertSame(remote, proxy.asBinder());
        // The path makes the full round trip through data and reply Parcels before the proxy
        // returns it.
        assertEquals("/data/app/demo/base.apk", proxy.getSourceDir());
    }
}
