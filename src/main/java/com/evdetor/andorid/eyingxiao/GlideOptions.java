package com.evdetor.andorid.eyingxiao;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests stores; it adds nothing to Glide's own.
 */
public final class GlideOptions extends RequestOptions {
}
