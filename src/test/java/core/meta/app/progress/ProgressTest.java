/*
 * Checks the ProgressUtils helpers against a ProgressListener reached through a binder proxy, as
 * another process would reach it. sub and subLeft open a sub-range, and set maps a value inside it
 * onto the listener's overall progress. kps, error, lock, end and interrupt reach the listener
 * through the same proxy. Every call is marshalled through Parcels, so the values asserted are
 * what survives a transaction.
 */
package core.meta.app.progress;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    static class Listener extends ProgressListener {
        float last = -1, kps;
        int completes;
        String error;
        @Override public void onCompleteValue(boolean succ) { completes++; }
        @Override public void onProgressValue(float p) { last = p; }
        @Override public void onKps(float k) { kps = k; }
        @Override public void onError(long code, String info) { error = code + info; }
    }

    /**
     * Wraps the stub in a bare Binder that only forwards onTransact, so asInterface cannot find
     * the local object and must build a proxy.
     */
    private static IProgress remote(final IProgress.Stub stub) {
        IProgress p = IProgress.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
        assertNotSame(stub, p);
        return p;
    }

    @Test
    public void subProgressArithmeticThroughProxy() throws Exception {
        Listener l = new Listener();
        // On the listener itself asInterface returns it unchanged, showing ProgressListener is a
        // local IProgress.Stub.
        assertSame(l, IProgress.Stub.asInterface(l));
        IProgress p = remote(l);

        // The expected 0.25 is 0.5 of a sub-range of width 0.5 starting at 0; get answers within
        // the range (0.5) while getProgress gives the overall value.
        ProgressUtils.sub(0.5f, p);
        ProgressUtils.set(0.5f, p);
        assertEquals(0.25f, l.last, 1e-6);
        assertEquals(0.5f, ProgressUtils.get(p), 1e-6);
        assertEquals(1f, ProgressUtils.add(0.5f, p), 1e-6);
        assertEquals(0.5f, p.getProgress(), 1e-6);
        // subLeft(0.5) is expected to span half of what remains after 0.5, so set(2) lands at its
        // end, 0.75.
        ProgressUtils.subLeft(0.5f, p);
        ProgressUtils.set(2f, p);
        assertEquals(0.75f, l.last, 1e-6);
        ProgressUtils.sub(1f, p);
        ProgressUtils.set(1f, p);
        assertEquals(1f, l.last, 1e-6);

        assertEquals(3f, ProgressUtils.kps(3f, p), 0f);
        assertEquals(3f, l.kps, 0f);
        assertEquals(7, ProgressUtils.error(7, "x", p));
        assertEquals("7x", l.error);
        // While locked, end does not reach onCompleteValue; only the end after unlocking is
        // counted, giving one completion.
        ProgressUtils.lock(true, p);
        ProgressUtils.end(true, p);
        ProgressUtils.lock(false, p);
        ProgressUtils.end(true, p);
        assertEquals(1, l.completes);

        assertFalse(ProgressUtils.isInterrupted(p));
        l.interrupt();
        // Once the listener is interrupted, set throws InterruptedException instead of reporting.
        assertTrue(ProgressUtils.isInterrupted(p));
        try {
            ProgressUtils.set(0f, p);
            fail();
        } catch (InterruptedException expected) {
        }
    }
}
