/*
 * Robolectric tests for CrashAPIWrapper custom logs. Each CustomLog call is expected to leave one
 * file under filesDir/crashsdk named with the log name. The file holds header lines (app key, log
 * name, user info once set), an optional stack section, and the JSON fields flattened into "key:
 * value" lines after a "fields:" header. Logs made before Init must wait until Init writes them,
 * and malformed JSON must throw before anything reaches disk.
 */
package com.draveno.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashAPIWrapperTest {
    private Context ctx;
    private File dir;

    @Before
    public void reset() throws Exception {
        // The wrapper keeps its API instance and its pending-log list in static fields, so each
        // test clears them by reflection. Without this, an Init or a buffered log from an earlier
        // test would carry into the next one.
        Field api = CrashAPIWrapper.class.getDeclaredField("_crashApi");
        api.setAccessible(true);
        api.set(null, null);
        Field wait = CrashAPIWrapper.class.getDeclaredField("_waitLog");
        wait.setAccessible(true);
        wait.set(null, new ArrayList<>());
        ctx = RuntimeEnvironment.getApplication();
        dir = new File(ctx.getFilesDir(), "crashsdk");
    }

    private String log(String name) throws Exception {
        // Files are matched by the "_<name>.log" suffix only, because the part before the
        // underscore is not fixed by these tests. Exactly one match is required, so reusing a log
        // name within one test would fail here.
        File[] files = dir.listFiles((d, n) -> n.endsWith("_" + name + ".log"));
        assertEquals(1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logBeforeInitIsWrittenByInit() throws Exception {
        CrashAPIWrapper.CustomLog("early", "", "{\"k\":\"v\"}");
        // Before Init nothing reaches disk, not even the directory.
        assertFalse(dir.exists());
        CrashAPIWrapper.Init(ctx, "key1", true);
        String log = log("early");
        assertTrue(log.contains("appKey: key1\n"));
        assertTrue(log.contains("logName: early\n"));
        assertTrue(log.contains("k: v\n"));
    }

    @Test
    public void customLogWritesNameStackAndFields() throws Exception {
        CrashAPIWrapper.Init(ctx, "key", false);
        CrashAPIWrapper.CustomLog("full", "at Game.Update()", "{\"level\":3,\"map\":\"forest\"}");
        String log = log("full");
        assertTrue(log.contains("logName: full\n"));
        // A non-empty stack follows a "stack:" line of its own.
        assertTrue(log.contains("stack:\nat Game.Update()\n"));
        assertTrue(log.contains("level: 3\n"));
        assertTrue(log.contains("map: forest\n"));

        // A null or empty stack drops the stack section entirely. Null or empty JSON leaves the
        // file ending right after the "fields:" header.
        CrashAPIWrapper.CustomLog("bare", "", null);
        CrashAPIWrapper.CustomLog("empty", null, "");
        for (String name : new String[] {"bare", "empty"}) {
            String bare = log(name);
            assertTrue(bare.contains("logName: " + name + "\n"));
            assertFalse(bare.contains("stack:"));
            assertTrue(bare.endsWith("fields:\n"));
        }
    }

    @Test
    public void malformedJsonThrows() {
        CrashAPIWrapper.Init(ctx, "key", false);
        try {
            CrashAPIWrapper.CustomLog("bad", "", "{not json");
            throw new AssertionError("expected RuntimeException");
        } catch (RuntimeException expected) {
            // The parse failure must come before any file or directory is created.
            assertFalse(dir.exists());
        }
    }

    @Test
    public void userInfoGoesIntoLaterHeaders() throws Exception {
        CrashAPIWrapper.Init(ctx, "key", false);
        CrashAPIWrapper.CustomLog("before", "", "");
        CrashAPIWrapper.SetUserInfo("Ann", "42", "s7");
        CrashAPIWrapper.CustomLog("after", "", "");
        // User info is read when each log is written, so the earlier file must not gain it.
        assertFalse(log("before").contains("UserId"));
        assertTrue(log("after").contains("UserId: Ann\nRoleId: 42\nServerId: s7\n"));
    }
}
