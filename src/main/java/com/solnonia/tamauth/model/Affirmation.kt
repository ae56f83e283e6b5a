/*
 * Holds one drawable resource id, with data-class value equality.
 */
package com.solnonia.tamauth.model

import androidx.annotation.DrawableRes

data class Affirmation (
    @DrawableRes val imageResourceId: Int
)
