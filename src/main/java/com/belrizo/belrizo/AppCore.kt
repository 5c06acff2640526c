package com.belrizo.belrizo

import android.app.Application
import com.belrizo.belrizo.di.appModules
import com.belrizo.belrizo.redux.middleware.firebaseMiddleWare
import com.belrizo.belrizo.redux.reducers.appReducer
import com.belrizo.belrizo.redux.states.AppState
import com.belrizo.belrizo.store.AppStore
import com.belrizo.belrizo.ui.tools.currencycalculator.utils.Prefs
import com.belrizo.belrizo.utils.ImageUtils
import com.mapbox.mapboxsdk.Mapbox
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import tw.geothings.rekotlin.Store

/**
 * The application: keeps the instance and the currency preferences, makes the app's picture
 * folders, and starts Koin, Mapbox and Timber before any screen opens.
 */
class AppCore : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        prefs = Prefs(this)
        ImageUtils.createFolders(this)
        Timber.plant(Timber.DebugTree())
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        startKoin {
            androidContext(this@AppCore)
            modules(appModules)
        }
    }

    companion object {
        private lateinit var app: AppCore

        val instance: AppCore
            @JvmName("instance") get() = app

        fun getInstance(): AppCore = app

        lateinit var prefs: Prefs
    }
}

/**
 * The Firebase data the screens share.
 */
@get:JvmName("appStore")
val appStore = AppStore()

fun getAppStore(): AppStore = appStore

/**
 * The same store, under the name AttendersActivity imports.
 */
val AppStore: AppStore
    @JvmName("appStoreObject") get() = appStore

val store = Store(reducer = ::appReducer, state = null, middleware = listOf(firebaseMiddleWare))
