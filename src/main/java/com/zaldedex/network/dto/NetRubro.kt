package com.zaldedex.network.dto

/* -------------------------
   RUBROS
   ------------------------- */
data class NetRubro(val id: Int, val name: String)
