// Stand-in for VirtualApp's process record (obfuscated server.b.g). Virtual processes run inside the host
// process here, so the pid is the engine's own number for the record.
package com.lody.virtual.server.b;

public class g {
    public final String c_3;    // process name
    public final int g;         // pid
    public final String pkg;
    public final int userId;

    public g(String processName, int pid, String pkg, int userId) {
        this.c_3 = processName;
        this.g = pid;
        this.pkg = pkg;
        this.userId = userId;
    }
}
