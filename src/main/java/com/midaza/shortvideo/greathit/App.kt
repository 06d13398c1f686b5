/*
 * Hands the application to the utility library, whose helpers later fetch it.
 */
package com.midaza.shortvideo.greathit

import android.app.Application

import com.blankj.utilcode.util.Utils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
