// Stand-in for VirtualApp's NativeEngine: MNativeEngine extends it; the engine's own native hooks do not run here.
// It loads the native engine stand-in (stubs/native) that holds MNativeEngine's native methods.
package com.lody.virtual.client;

public class NativeEngine {
    static {
        System.loadLibrary("mnative");
    }
}
