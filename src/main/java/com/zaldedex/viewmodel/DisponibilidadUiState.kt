/*
 * Snapshot of one load: busy flag, fetched items, and optional error and message texts, empty by
 * default.
 */
package com.zaldedex.viewmodel

import com.zaldedex.network.dto.NetDisponibilidadItem

data class DisponibilidadUiState(
    val isLoading: Boolean = false,
    val items: List<NetDisponibilidadItem> = emptyList(),
    val error: String? = null,
    val message: String? = null
)
