package com.tw.evsanix.taiwaninn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The background part of MainActivity.updateProcedureCO. With the stored TDX token it fetches the
 * hotel, spot, food and activity feeds; a feed that fails keeps its status false, so updateUI
 * shows the failure dialog. The night markets are appended, then updateUI runs on the main thread.
 */
internal suspend fun updateProcedureCOAction(activity: MainActivity) {
    val authorization = "Bearer " + globalCompanion.tokenKey
    val feeds = listOf<(String) -> Unit>(
        activity::jsonHotelProcessTDXCO,
        activity::jsonSpotProcessTDXCO,
        activity::jsonFoodProcessTDXCO,
        activity::jsonActivityProcessTDXCO
    )
    for (feed in feeds) {
        try {
            feed(authorization)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    activity.AppendProcedure()
    withContext(Dispatchers.Main) { activity.updateUI() }
}

/**
 * The background part of MainActivity.updateProcedureSPFCO: the four lists are rebuilt from the
 * JSON cached by the last update, the night markets appended, then updateUISPF runs on the main
 * thread.
 */
internal suspend fun updateProcedureSPFCOAction(activity: MainActivity) {
    activity.jsonHotelSPFProcess()
    activity.jsonSpotSPFProcess()
    activity.jsonFoodSPFProcess()
    activity.jsonActivitySPFProcess()
    activity.AppendProcedure()
    withContext(Dispatchers.Main) { activity.updateUISPF() }
}
