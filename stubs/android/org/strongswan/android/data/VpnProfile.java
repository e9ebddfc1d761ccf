// Stand-in for strongSwan's Android class org.strongswan.android.data.VpnProfile
// (strongSwan's Android client is not served by any registry). Only what the app and the
// stand-in's data source and service use.
package org.strongswan.android.data;

import java.util.UUID;

/**
 * A stored VPN profile: gateway, credentials and type, identified by its UUID.
 */
public class VpnProfile {
    public enum SelectedAppsHandling {
        SELECTED_APPS_DISABLE
    }

    private long mId = -1;
    private UUID mUUID;
    private String mName;
    private String mGateway;
    private String mUsername;
    private String mPassword;
    private VpnType mVpnType;
    private Integer mFlags;
    private SelectedAppsHandling mSelectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public Integer getFlags() {
        return mFlags;
    }

    public void setFlags(Integer flags) {
        mFlags = flags;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return mSelectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling handling) {
        mSelectedAppsHandling = handling;
    }
}
