/*
 * Checks that unpacking a zip stops with an error when an entry's name climbs out of the target
 * directory. The helper writes a real zip into a temporary folder, the archiver is run against a
 * separate target, and the main looper is drained before asserting. The listener records each
 * callback as a string in one list, so the whole callback sequence can be compared in a single
 * assertion.
 */
package com.talrenex.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipArchiverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callbacks in arrival order; a progress call is stored as "progress/max", for example "1/3".
     */
    private final List<String> events = new ArrayList<>();

    private final IArchiverListener listener = new IArchiverListener() {
        @Override
        public void onStartArchiver() {
            events.add("start");
        }

        @Override
        public void onProgressArchiver(int progress, int max) {
            events.add(progress + "/" + max);
        }

        @Override
        public void onEndArchiver() {
            events.add("end");
        }

        @Override
        public void onErrorArchiver(String errorMessage) {
            events.add("error");
        }
    };

    /**
     * Arguments alternate entry name and entry text, so ("a.txt", "x") makes one entry; an odd
     * count fails on namesAndTexts[i + 1].
     */
    private File zip(String... namesAndTexts) throws Exception {
        File file = tmp.newFile("www.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void entryOutsideTheTargetStopsWithAnError() throws Exception {
        // Resolved against the "out" target, "../evil.txt" lands in the temporary root, which is
        // where the next assertion looks.
        File zip = zip("../evil.txt", "x");
        File dest = new File(tmp.getRoot(), "out");

        new ZipArchiver().doUnArchiver(zip.getPath(), dest.getPath(), null, listener);
        // Runs any callbacks the archiver posted to the main looper, so events is complete before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        // The exact string also proves that no progress or end callback came between start and
        // error.
        assertEquals("[start, error]", events.toString());
    }
}
