package com.belrizo.belrizo.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module, from which Glide's generated API (GlideApp, GlideRequests, GlideOptions)
 * is built.
 */
@GlideModule
class BelrizoGlideModule : AppGlideModule()
