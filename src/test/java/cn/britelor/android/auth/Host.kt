package cn.britelor.android.auth

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Android host under Robolectric: builds the activities the library starts and hands a page's
 * answer back. It decides nothing: the pages answer for themselves.
 */
object Host {
    /** Starts a suspend call; it runs until it waits on the host. */
    fun <T> call(block: suspend () -> T): Deferred<T> = CoroutineScope(Dispatchers.Unconfined).async { block() }

    /** The result of a call that has finished. */
    fun <T> Deferred<T>.result(): T = runBlocking { await() }

    /** Builds the activity that [from] started last. */
    fun <A : Activity> open(from: Activity, type: Class<A>): A =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).create().get()

    /** Builds the page that [from] started for result and hands the page's answer back to [from]. */
    @Suppress("UNCHECKED_CAST")
    fun answer(from: Activity) {
        // Takes the next request the activity started for result, so there must be one pending.
        val request = shadowOf(from).nextStartedActivityForResult.intent
        val type = Class.forName(request.component!!.className) as Class<Activity>
        // The page is only created, so its answer is whatever it set during onCreate.
        val page = shadowOf(Robolectric.buildActivity(type, request).create().get())
        // Delivers the answer to from's onActivityResult, as the platform would.
        shadowOf(from).receiveResult(request, page.resultCode, page.resultIntent)
    }

    /** The user leaves the page that [from] started without an answer. */
    fun back(from: Activity) {
        val request = shadowOf(from).nextStartedActivityForResult.intent
        // RESULT_CANCELED with no Intent, as when the user presses back.
        shadowOf(from).receiveResult(request, Activity.RESULT_CANCELED, null)
    }
}
