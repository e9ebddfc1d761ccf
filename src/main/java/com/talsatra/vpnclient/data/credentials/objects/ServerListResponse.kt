package com.talsatra.vpnclient.data.credentials.objects

import com.google.gson.annotations.SerializedName

/**
 * Resposta com o status e a lista de nós (nome, icone, dominio).
 */
data class ServerListResponse(
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("data") val data: List<ServerNode>,
)
