package com.solnonia.tamauth.api.config

internal object ApiConfig {
    /**
     * Retrofit rejects a base URL without the trailing slash.
     */
    val HOST = "https://api.service.example/"

    const val DEF_TIMEOUT = 15L
}
