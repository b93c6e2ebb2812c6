/*
 * Rewrites each response and leaves the outgoing request alone: it proceeds with the unchanged
 * request, copies the response into a builder, applies two separate header edits and returns only
 * the rebuilt response.
 */
package wp.wattpad.util.network.connection.interceptors

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit
import wp.wattpad.util.logger.LogCategory
import wp.wattpad.util.logger.Logger

/**
 * This interceptor disables caching for responses whose content type contains one of the given
 * prefixes, and turns the app's own cache control header into a standard Cache-Control header.
 */
class CacheControlInterceptor(vararg contentTypeIgnorePrefixes: String) : Interceptor {

    private val ignoredContentTypePrefixes = contentTypeIgnorePrefixes

    override fun intercept(chain: Interceptor.Chain): Response {
        val resultResp = chain.proceed(chain.request())
        val newResp = resultResp.newBuilder()

        resultResp.header("Content-Type")?.let { contentType ->
            for (prefix in ignoredContentTypePrefixes) {
                // This matches the text anywhere in the header, not only at its start; a missing
                // Content-Type skips the check.
                if (contentType.contains(prefix)) {
                    newResp.header("Vary", "*")
                }
            }
        }

        resultResp.header("X-WPApp-Cache-Control")?.let { cacheControl ->
            var cacheMaxAge: Int? = null
            val cacheControlAgeIndex = cacheControl.indexOf("max-age")
            if (cacheControlAgeIndex >= 0) {
                // Skip the directive name and the following separator character
                val cacheControlSub = cacheControl.substring(cacheControlAgeIndex + "max-age".length + 1)
                // Everything after the separator is parsed, so "max-age=300" yields 300, while
                // "max-age=300, public" fails to parse and is logged.
                cacheMaxAge = cacheControlSub.toIntOrNull()

                if (cacheMaxAge == null) {
                    Logger.warn(
                        InterceptorLogging.getLogTag(),
                        "rewriteWpCacheHeaderIfNecessary",
                        LogCategory.OTHER,
                        "Failed to parse cache header value $cacheControlSub"
                    )
                }
            }
            val newCacheAge = cacheMaxAge ?: -1
            if (newCacheAge >= 0) {
                newResp.removeHeader("Pragma")
                newResp.removeHeader("X-WPApp-Cache-Control")
                newResp.header("Cache-Control", CacheControl.Builder()
                    .maxAge(newCacheAge, TimeUnit.SECONDS)
                    .build().toString())
            }
        }

        return newResp.build()
    }
}
