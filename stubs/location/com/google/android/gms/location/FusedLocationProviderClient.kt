// Stand-in for Google Play services' fused location client: lastLocation hands on to Android's
// LocationManager (its last known GPS fix, else the network one) and returns a real Task.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(private val context: Context) {

    /** Completes with null when no provider has a fix, and fails without the location permission. */
    val lastLocation: Task<Location?>
        get() = try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            Tasks.forResult(
                manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            )
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
}
