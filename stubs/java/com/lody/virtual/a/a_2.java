// Stand-in for VirtualApp's dex-to-oat step (obfuscated a.a_2). No dex compiler runs here: the input is checked
// and the output's folder made, the app then runs from its apk.
package com.lody.virtual.a;

import java.io.File;
import java.io.FileNotFoundException;

public class a_2 {
    public static void a(String apkPath, String oatPath) throws FileNotFoundException {
        if (!new File(apkPath).isFile()) throw new FileNotFoundException(apkPath);
        new File(oatPath).getParentFile().mkdirs();
    }
}
