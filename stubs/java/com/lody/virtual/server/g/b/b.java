// Stand-in for VirtualApp's parsed package (obfuscated server.g.b.b).
package com.lody.virtual.server.g.b;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.List;

public class b {
    public Signature[] k;   // signatures
    public String m;        // package name
    public int r;           // version code
    public Object v;        // its package settings (server.g.e)

    public ApplicationInfo applicationInfo;
    public final List<ActivityInfo> activities = new ArrayList<>();
    public ActivityInfo launcher;
}
