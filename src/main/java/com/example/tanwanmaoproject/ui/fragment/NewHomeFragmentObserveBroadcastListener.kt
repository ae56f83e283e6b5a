/*
 * Callback for BroadcastAdapter items. onItem receives the tapped QryRealTimeDataBean and performs
 * no action.
 */
package com.example.tanwanmaoproject.ui.fragment

import com.example.tanwanmaoproject.adapter.BroadcastAdapter
import com.example.tanwanmaoproject.bean.QryRealTimeDataBean

class NewHomeFragmentObserveBroadcastListener : BroadcastAdapter.OnBackClickListener {

    override fun onItem(item: QryRealTimeDataBean?) {

    }
}
