/*
 * Carries a password and response_msg pair; both are nullable, so callers must check each before
 * use.
 */
package com.talsatra.vpnclient.data.credentials.objects

data class CredentialsResponse(
    var password: String?,
    var response_msg: String?
)
