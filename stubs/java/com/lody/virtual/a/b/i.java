// Stand-in for VirtualApp's package-parser compat (obfuscated a.b.i): hands on to the framework's PackageParser.
package com.lody.virtual.a.b;

import android.content.pm.PackageParser;
import android.content.pm.Signature;

import java.io.File;
import java.io.InputStream;
import java.security.CodeSigner;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class i {
    public static PackageParser a(File apk) {
        return new PackageParser();
    }

    public static PackageParser.Package a(PackageParser parser, File apk, int flags) throws Throwable {
        return parser.parsePackage(apk, flags);
    }

    // collects the package's signing certificates: the first certificate of each signer of AndroidManifest.xml
    public static void a(PackageParser parser, PackageParser.Package pkg, int flags) throws Throwable {
        try (JarFile jar = new JarFile(pkg.baseCodePath, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(entry)) {
                in.readAllBytes(); // a jar entry's signers are known once it is read through
            }
            CodeSigner[] signers = entry.getCodeSigners();
            if (signers == null) throw new SecurityException(pkg.baseCodePath + " has no signers");
            Signature[] sigs = new Signature[signers.length];
            for (int n = 0; n < signers.length; n++)
                sigs[n] = new Signature(signers[n].getSignerCertPath().getCertificates().get(0).getEncoded());
            pkg.mSigningDetails = new PackageParser.SigningDetails(sigs, 1);
        }
    }
}
