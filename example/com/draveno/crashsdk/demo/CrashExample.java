/*
 * Drives CrashAPIWrapper as a game would, with a custom log, Init, user info and a second log
 * carrying a stack trace and JSON, then prints every file in the app's crashsdk folder in name
 * order.
 */
package com.draveno.crashsdk.demo;

import android.content.Context;

import com.draveno.crashsdk.CrashAPIWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/** What the Unity game does with the crash wrapper, then a look at the logs it left. */
public class CrashExample {
    public static void run() {
        Context context = RuntimeEnvironment.getApplication();

        // A log made before Init is kept and written once Init runs.
        CrashAPIWrapper.CustomLog("game_boot", "", "{\"scene\":\"title\"}");
        CrashAPIWrapper.Init(context, "demo-logplus-key", true);
        CrashAPIWrapper.SetUserInfo("player_one", "10086", "server-3");
        CrashAPIWrapper.CustomLog("battle_error",
                "NullReferenceException: boss is null\n  at Battle.Update () [0x00012]",
                "{\"level\":12,\"boss\":\"dragon\",\"hp\":0}");

        // This is the folder the demo reads back from, under the app's private files directory.
        File dir = new File(context.getFilesDir(), "crashsdk");
        System.out.println("Crash logs written to " + dir);
        File[] files = dir.listFiles();
        // File.listFiles returns null when the folder does not exist or is not a directory, so
        // that case ends the run.
        if (files == null) {
            System.out.println("(no logs)");
            return;
        }
        // File sorts by path name, so the listing order is stable.
        Arrays.sort(files);
        for (File f : files) {
            System.out.println("--- " + f.getName());
            try {
                // print rather than println, so each file's own line breaks shape the output.
                System.out.print(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A file that cannot be read is reported and the loop goes on to the next one.
                System.out.println("cannot read: " + e);
            }
        }
    }
}
