/*
 * Wraps one mutable VpnServer field, lastVpnHost, which may be null, so readers must handle its
 * absence.
 */
package com.talsatra.vpnclient.data.appconfig.objects

import app.vpn.VpnServer

data class LastSettings(var lastVpnHost: VpnServer?)
