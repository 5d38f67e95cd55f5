// Stand-in for VirtualApp's native-library helper (obfuscated a.b.g): unpacks an apk's lib/<abi>/*.so
// for the first host ABI the apk carries.
package com.lody.virtual.a.b;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class g {
    public static void a(File apk, File libDir) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                    ZipEntry entry = en.nextElement();
                    String name = entry.getName();
                    if (entry.isDirectory() || !name.startsWith(prefix) || name.indexOf('/', prefix.length()) >= 0) continue;
                    found = true;
                    try (InputStream in = zip.getInputStream(entry);
                         OutputStream out = new FileOutputStream(new File(libDir, name.substring(prefix.length())))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                }
                if (found) return;
            }
        }
    }
}
