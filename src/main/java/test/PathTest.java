/*
 * Unit tests for PathUtils. They check how two path parts are joined with one separator, how a URL
 * is split into host, port and path, and how a "start-end" range becomes two numbers. They also
 * check how the directory part of a file path or URL is taken. A parse that fails must return an
 * empty Optional, not throw.
 */
package test;

import dash.helpers.ObjectRange;
import dash.helpers.ObjectUrl;
import dash.helpers.PathUtils;

import java.io.File;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PathTest {

    /**
     * Expected paths are built from the platform separator, so the joins match on any operating
     * system.
     */
    public final char FS = File.separatorChar;

    @Test
    void combinePathTest() {
        // An empty first part yields the second part unchanged, and an empty second part yields
        // the first. A leading separator on the second part or a trailing one on the first still
        // gives a single separator, for example "/home/" + "/mario/documents" gives
        // "/home/mario/documents".
        String path1 = "";
        String path2 = "mario" + FS + "documents";
        assertEquals(path2, PathUtils.combinePath(path1, path2));

        path1 = FS + "home";
        assertEquals(path1 + FS + path2, PathUtils.combinePath(path1, path2));

        path2 = "";
        assertEquals(path1, PathUtils.combinePath(path1, path2));

        path2 = FS + "mario" + FS + "documents";
        assertEquals(FS + "home" + FS + "mario" + FS + "documents", PathUtils.combinePath(path1, path2));

        path1 = path1 + FS;
        assertEquals(FS + "home" + FS + "mario" + FS + "documents", PathUtils.combinePath(path1, path2));
    }

    @Test
    void getHostPortAndPathTest() {
        // An explicit port is parsed as a number, and the path keeps its leading slash.
        Optional<ObjectUrl> optObjUrl = PathUtils.getHostPortAndPath("https://www.site.example:8080/file.html");
        assertTrue(optObjUrl.isPresent());
        ObjectUrl objUrl = optObjUrl.get();
        assertEquals(8080, objUrl.getPort());
        assertEquals("www.site.example", objUrl.getHost());
        assertEquals("/file.html", objUrl.getPath());

        // test fail cases
        assertTrue(!PathUtils.getHostPortAndPath("192.168.1.1:8080/file.html").isPresent());
        // A missing scheme, plain text, an empty or non-numeric port, a misspelt scheme and a
        // single slash after the colon must each give an empty result.
        assertTrue(!PathUtils.getHostPortAndPath("Ciao Mario").isPresent());
        assertTrue(!PathUtils.getHostPortAndPath("http://192.168.1.1:/file.html").isPresent());
        assertTrue(!PathUtils.getHostPortAndPath("192.168.1.1:a/file.html").isPresent());
        assertTrue(!PathUtils.getHostPortAndPath("httpp//192.168.1.1:8080/file.html").isPresent());
        assertTrue(!PathUtils.getHostPortAndPath("http:/192.168.1.1:8080/file.html").isPresent());

        // test passing cases
        assertTrue(PathUtils.getHostPortAndPath("http://192.168.1.1:8080").isPresent());
    }

    @Test
    void defaultPortTest() {
        // Without a port the scheme's default is taken, and the path may be empty.
        assertEquals(80, PathUtils.getHostPortAndPath("http://host/a.mp4").get().getPort());
        // With neither a port nor a path, https takes 443, and the path is an empty string rather
        // than "/".
        ObjectUrl objUrl = PathUtils.getHostPortAndPath("https://host").get();
        assertEquals(443, objUrl.getPort());
        assertEquals("", objUrl.getPath());
    }

    @Test
    void getStartEndByteTest() {
        // Both bounds must be numeric and joined by a dash: "23-39" gives start 23 and end 39. A
        // lone number, a missing end, a dot and a letter are each rejected.
        String range = "23-39";
        Optional<ObjectRange> optObjRange = PathUtils.getStartAndEndBytes(range); 
        assertTrue(optObjRange.isPresent());
        assertTrue(optObjRange.get().equals(new ObjectRange(23L, 39L)));
        assertTrue(!PathUtils.getStartAndEndBytes("29").isPresent());
        assertTrue(!PathUtils.getStartAndEndBytes("29-").isPresent());
        assertTrue(!PathUtils.getStartAndEndBytes("29.10").isPresent());
        assertTrue(!PathUtils.getStartAndEndBytes("a-3").isPresent());
    }

    @Test
    void getDirectoryPathTest() {
        // The last separator and everything after it are dropped, and a URL is cut the same way at
        // its final '/'.
        String path = FS + "home" + FS + "mario" + FS + "documents" + FS + "ciao.txt";
        String dir = FS + "home" + FS + "mario" + FS + "documents";
        assertEquals(dir, PathUtils.getDirectoryPath(path));
        String url = "https://folder/ciao";
        assertEquals("https://folder", PathUtils.getDirectoryPath(url));
    }

}
