/*
 * Holds the list of VPN endpoints. Each entry pairs a host address with a display name and a flag
 * drawable id. The list lives in one static mutable field shared by every caller. The Companion's
 * getServers and setServers only forward to the static accessors, so both routes see the same
 * list.
 */
package app.vpn;

import kotlin.collections.CollectionsKt;

import com.performarkt.staysafevpn.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class VpnServer {
    public static final Companion Companion = new Companion(null);
    /**
     * Seven built-in entries in display order. Because the list is mutable, callers can add or
     * remove entries in place. VpnController.saveProfile takes its gateway from an entry's
     * address.
     */
    private static List<VpnServer> servers = CollectionsKt.mutableListOf(new VpnServer("sg.vpn-server.example", "Singapore", R.drawable.flag_singapore), new VpnServer("in.vpn-server.example", "India", R.drawable.flag_india), new VpnServer("ny.vpn-server.example", "United States", R.drawable.flag_united_states), new VpnServer("uk.vpn-server.example", "United Kingdom", R.drawable.flag_united_kingdom), new VpnServer("ca.vpn-server.example", "Canada", R.drawable.flag_canada), new VpnServer("de.vpn-server.example", "Germany", R.drawable.flag_germany), new VpnServer("nl.vpn-server.example", "Netherlands", R.drawable.flag_netherlands));
    private String address;
    private int flagResId;
    private String name;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<VpnServer> getServers() {
            return VpnServer.getServers();
        }

        public final void setServers(List<VpnServer> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            VpnServer.setServers(list);
        }
    }

    public VpnServer(String address, String name, int flagResId) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(name, "name");
        this.address = address;
        this.name = name;
        this.flagResId = flagResId;
    }

    public static final List<VpnServer> getServers() {
        return servers;
    }

    /**
     * Replaces the shared reference for every caller. A list already obtained from an earlier
     * getServers call keeps its old entries.
     */
    public static final void setServers(List<VpnServer> list) {
        servers = list;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getFlagResId() {
        return this.flagResId;
    }

    public final String getName() {
        return this.name;
    }
}
