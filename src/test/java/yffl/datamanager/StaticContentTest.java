/*
 * Checks that StaticContent returns the whole articles-links file on every call and does not keep
 * the file open.
 */
package yffl.datamanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import yffl.SampleData;

class StaticContentTest {

    @Test
    void articlesLinksAreReadWholeAndTheFileIsClosed() throws Exception {
        SampleData.fresh();
        // Counts the process's open file descriptors through Linux's /proc; twenty calls that each
        // leaked one would push the count 10 over.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            assertEquals(SampleData.read("articlesLinks.html"), StaticContent.getArticlesLinksText());
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 10, "a file handle is left open on each call");
    }
}
