// Stand-in for strongSwan's Android class org.strongswan.android.data.VpnType
// (strongSwan's Android client is not served by any registry). Only what the app uses.
package org.strongswan.android.data;

/**
 * Kind of VPN profile: IKEv2 with EAP (user name and password) authentication.
 */
public enum VpnType {
    IKEV2_EAP
}
