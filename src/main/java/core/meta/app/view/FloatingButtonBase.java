/*
 * Every constructor and setter has an empty body and getRootFloatView returns null, so no state is
 * kept and callers get no view back.
 */
package core.meta.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class FloatingButtonBase {

    public FloatingButtonBase() {

    }

    public FloatingButtonBase(Context context, Activity activity) {

    }

    public void setActivity(Activity activity) {

    }

    public void setContext(Context context) {

    }

    public View getRootFloatView() {
        return null;
    }
}
