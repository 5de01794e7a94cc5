/*
 * Exercises the router's static URL helpers. UriUtils adds a scheme to a route and fills a
 * redirect template from a parameter map. TypeChecker checks a string value against a declared
 * type name. RouteLock runs a block under a read or write lock, and the last test relies on
 * earlier failing blocks leaving later locked calls able to run.
 */
package app.router.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The router's URL helpers: scheme completion, redirect templates, parameter type checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterCoreTest {

    @Test
    public void schemeIsAddedOnlyWhenMissing() {
        // A URL that already has a scheme before "://" comes back unchanged; each shorter form
        // below gains yq, down to a bare path with no leading slash.
        assertEquals("http://a/b", UriUtils.prependScheme("yq", "http://a/b"));
        assertEquals("yq://a/b", UriUtils.prependScheme("yq", "://a/b"));
        assertEquals("yq://a/b", UriUtils.prependScheme("yq", "//a/b"));
        assertEquals("yq://a/b", UriUtils.prependScheme("yq", "/a/b"));
        assertEquals("yq://a/b", UriUtils.prependScheme("yq", "a/b"));
    }

    @Test
    public void templateFillsPathAndQueryPlaceholders() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "42");
        params.put("tab", "3");
        // The ":int" suffix is dropped when the path placeholder is filled, {tab} in the query
        // becomes tab=3, and the plain query part x is kept.
        assertEquals("yq://course/42?tab=3&x",
                UriUtils.fillTemplate(params, "yq://course/{id:int}?{tab}&x"));
        // A placeholder that shares a path segment with other text is removed rather than filled,
        // so b-{id} becomes b- even though id is in the map.
        assertEquals("yq://a/b-", UriUtils.fillTemplate(params, "yq://a/b-{id}"));
        // An unclosed brace is not a placeholder and is left as written.
        assertEquals("yq://a/{id", UriUtils.fillTemplate(params, "yq://a/{id"));
    }

    @Test
    public void valuesAreCheckedAgainstDeclaredType() {
        // An empty value fails even for the string type, while a null type name accepts any value.
        assertFalse(TypeChecker.isValidValue("", "string"));
        assertTrue(TypeChecker.isValidValue("abc", null));
        assertTrue(TypeChecker.isValidValue("12", "int"));
        // int rejects a decimal, and byte rejects 300, which lies outside -128 to 127.
        assertFalse(TypeChecker.isValidValue("1.5", "int"));
        assertFalse(TypeChecker.isValidValue("300", "byte"));
        // The boolean check ignores case but does not take 1, char rejects two characters, and
        // date rejects a bare 1.
        assertTrue(TypeChecker.isValidValue("TRUE", "boolean"));
        assertFalse(TypeChecker.isValidValue("1", "boolean"));
        assertFalse(TypeChecker.isValidValue("ab", "char"));
        assertFalse(TypeChecker.isValidValue("1", "date"));
        // isAssignable gives false for a null source class and true for String to CharSequence.
        assertFalse(TypeChecker.isAssignable(null, Object.class));
        assertTrue(TypeChecker.isAssignable(String.class, CharSequence.class));
    }

    @Test
    public void failingBlockUnderLockGivesNullAndReleasesTheLock() {
        // A block that throws under the read lock yields null instead of propagating. The
        // write-lock call below must swallow its exception too, or the test would fail there. The
        // final read then shows that a later locked call still runs and returns its value.
        assertNull(RouteLock.runWithReadLock(() -> {
            throw new IllegalStateException("no route");
        }));
        RouteLock.runWithWriteLock(() -> {
            throw new IllegalStateException("half written");
        });
        assertEquals("ok", RouteLock.runWithReadLock(() -> "ok"));
    }
}
