// Stand-in for Google Play services' location API (play-services-location), which talks to the Play
// services app that does not exist here. Only the members the app calls; the location comes from
// Android's own LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}
