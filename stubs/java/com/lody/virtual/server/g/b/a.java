// Stand-in for VirtualApp's package-parser extension (obfuscated server.g.b.a): turns the framework's parsed
// package into the engine's own, and saves its signatures beside the installed app.
package com.lody.virtual.server.g.b;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageParser;
import android.os.Parcel;

import java.io.FileOutputStream;
import java.io.IOException;

public class a {
    public static b a(PackageParser.Package p) {
        b pkg = new b();
        pkg.m = p.packageName;
        pkg.r = p.mVersionCode;
        if (p.mSigningDetails != null && p.mSigningDetails.signatures != null) {
            pkg.k = p.mSigningDetails.signatures;
        }
        pkg.applicationInfo = new ApplicationInfo(p.applicationInfo);
        for (PackageParser.Activity activity : p.activities) {
            pkg.activities.add(activity.info);
            for (PackageParser.ActivityIntentInfo filter : activity.intents) {
                if (pkg.launcher == null && filter.hasAction(Intent.ACTION_MAIN)
                        && filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    pkg.launcher = activity.info;
                }
            }
        }
        return pkg;
    }

    public static void b(b pkg) throws IOException {
        if (pkg.k == null) return;
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(new java.io.File(com.lody.virtual.b.b.c(pkg.m), "signature"))) {
            parcel.writeTypedArray(pkg.k, 0);
            out.write(parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }
}
