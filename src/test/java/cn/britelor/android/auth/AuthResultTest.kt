/*
 * Fixes the text form of each AuthResult kind: platform and action joined by a dash, then the
 * kind, and for Success and Error the fields after an arrow, separated by two spaces.
 */
package cn.britelor.android.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthResultTest {
    @Test
    fun textOfEachKind() {
        assertEquals("HW-payCheck: Cancel", AuthResult.Cancel("HW", "payCheck").toString())
        assertEquals("WB-null: Uninstalled", AuthResult.Uninstalled("WB", null).toString())
        // Success prints msg, data and any in that order, and an absent any prints null.
        assertEquals("Google-q: Success -> m  d  null", AuthResult.Success("Google", "q", "m", "d").toString())
        // Without a code, Error prints -1. With a throwable it prints the stack trace, so only the
        // start of that text is checked.
        assertEquals("HW-a: Error -> -1  m  null", AuthResult.Error("HW", "a", "m").toString())
        val error = AuthResult.Error("HW", "a", "m", IllegalStateException("boom"), 7).toString()
        assertTrue(error, error.startsWith("HW-a: Error -> 7  m  java.lang.IllegalStateException: boom\n\tat "))
    }
}
