/*
 * Carries a single title string, stTitle, which defaults to empty.
 */
package com.example.tanwanmaoproject.bean

data class AccountRecoveryBean(
    var stTitle: String = ""
)
