package com.talsatra.vpnclient.data.credentials.objects

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Um nó da lista: nome, ícone, domínio.
 */
data class ServerNode(
    @field:JsonName("nome") val nome: String,
    @field:JsonName("dominio") val dominio: String,
    @field:JsonName("icon") val icon: String,
)
