/*
 * Holds one mutable, nullable device identifier; as a data class, its equality and copy follow
 * that single field.
 */
package com.talsatra.vpnclient.data.appconfig.objects

data class DeviceData(var deviceID: String?)
