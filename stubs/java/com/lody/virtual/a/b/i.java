// Stand-in for VirtualApp's package-parser compat (obfuscated a.b.i): hands on to the framework's PackageParser.
package com.lody.virtual.a.b;

import android.content.pm.PackageParser;

import java.io.File;

public class i {
    public static PackageParser a(File apk) {
        return new PackageParser();
    }

    public static PackageParser.Package a(PackageParser parser, File apk, int flags) throws Throwable {
        return parser.parsePackage(apk, flags);
    }

    // collects the package's signing certificates
    public static void a(PackageParser parser, PackageParser.Package pkg, int flags) throws Throwable {
        PackageParser.collectCertificates(pkg, false);
    }
}
