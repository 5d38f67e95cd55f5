// Stand-in for ShareSDK's Platform (QQ, WeChat ...). There is no third-party app here: showUser signs
// in a local account of this platform (one per platform and process) and reports it to the listener
// on the main thread; a share through the platform reports its fields the same way.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (db.userId == null) {
            db.userId = UUID.randomUUID().toString().replace("-", "");
            db.userName = name + "-" + db.userId.substring(0, 6);
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("userId", db.userId);
        res.put("nickname", db.userName);
        complete(ACTION_USER_INFOR, res);
    }

    public void share(HashMap<String, Object> params) {
        Log.i("ShareSDK", name + " shares " + params);
        complete(SHARE, params);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
    }
}
