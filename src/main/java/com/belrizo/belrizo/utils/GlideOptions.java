package com.belrizo.belrizo.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that {@link GlideRequests} keeps.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
