/*
 * Turns AppBarLayout offset callbacks into two hooks: the raw offset on every change, and a
 * three-state signal that fires only when the state differs from the last one reported.
 */
package com.example.tanwanmaoproject.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * AppBarLayout 折叠状态监听：每次偏移都回调 onStateChanged(appBarLayout, verticalOffset)，
 * 在展开、折叠、中间三种状态之间切换时再回调 onStateChanged(appBarLayout, state, verticalOffset)
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        /** 完全展开 */
        EXPANDED,

        /** 完全折叠 */
        COLLAPSED,

        /** 中间状态 */
        IDLE
    }

    /**
     * The initial IDLE means a first offset of 0, or a full collapse, counts as a change, while a
     * first offset in between reports none.
     */
    private var mCurrentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        onStateChanged(appBarLayout, verticalOffset)
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // Offsets run from 0 down to minus the scroll range. With a range of 300, -300 is
            // COLLAPSED and -150 is IDLE. A null layout can never be COLLAPSED.
            appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != mCurrentState) {
            mCurrentState = state
            onStateChanged(appBarLayout, state, verticalOffset)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int)

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, verticalOffset: Int)
}
