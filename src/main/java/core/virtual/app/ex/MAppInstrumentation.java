/*
 * Subclasses the virtual app instrumentation delegate without adding behaviour; the constructor
 * only passes the wrapped base instrumentation up to the superclass.
 */
package core.virtual.app.ex;

import android.app.Instrumentation;

import com.lody.virtual.client.hook.delegate.AppInstrumentation;

public class MAppInstrumentation extends AppInstrumentation {

    protected MAppInstrumentation(Instrumentation base) {
        super(base);
    }
}
