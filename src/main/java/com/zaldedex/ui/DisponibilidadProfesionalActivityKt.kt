package com.zaldedex.ui

import com.google.android.material.button.MaterialButton

/**
 * File-private top-level variable, separate from the activity's own btnGuardar property.
 */
private var btnGuardar: MaterialButton? = null
