// Stand-in for VirtualApp's GmsSupport: whether Google's framework is installed on the host.
package com.lody.virtual;

import com.lody.virtual.client.core.VirtualCore;

public class GmsSupport {
    public static boolean isOutsideGoogleFrameworkExist() {
        return VirtualCore.get().isOutsideInstalled("com.google.android.gms");
    }
}
