/*
 * Immutable holder for one connection's settings: host, user, password, protocol, server id,
 * label, path, a remark and an int of flags. All of them are set once in the constructor and
 * exposed as public final fields.
 */
package model;

import common.Protocol;

public class ConnectionInfo {
    public final String host;
    public final int flags;
    public final Protocol protocol;
    public final String password;
    public final String remark;
    public final String serverId;
    public final String label;
    public final String user;
    public final String path;

    /**
     * The arguments come in a different order than the fields are declared.
     */
    public ConnectionInfo(String host, String user, String password, String remark, Protocol protocol, String serverId, String label, String path, int flags) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.remark = remark;
        this.protocol = protocol;
        this.serverId = serverId;
        this.label = label;
        this.path = path;
        this.flags = flags;
    }
}
