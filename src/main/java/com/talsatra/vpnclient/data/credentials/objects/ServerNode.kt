package com.talsatra.vpnclient.data.credentials.objects

import com.google.gson.annotations.SerializedName

/**
 * Um nó da lista: nome, ícone, domínio.
 */
data class ServerNode(
    @field:SerializedName("nome") val nome: String,
    @field:SerializedName("dominio") val dominio: String,
    @field:SerializedName("icon") val icon: String,
)
