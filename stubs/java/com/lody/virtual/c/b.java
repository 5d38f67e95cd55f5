// Stand-in for VirtualApp's installed-app record (obfuscated c.b), the same record as remote.InstalledAppInfo.
package com.lody.virtual.c;

import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.server.g.e;

public class b extends InstalledAppInfo {
    public boolean d;   // runs from the host's own install

    public b(e setting) {
        super(setting);
        d = setting.d;
    }
}
