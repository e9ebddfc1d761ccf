package com.talsatra.vpnclient.data.credentials.objects

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Resposta com o status e a lista de nós (nome, icone, dominio).
 */
data class ServerListResponse(
    @field:JsonName("status") val status: Int,
    @field:JsonName("data") val data: List<ServerNode>,
)
