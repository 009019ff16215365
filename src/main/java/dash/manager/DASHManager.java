package dash.manager;

import dash.helpers.PathUtils;
import dash.mpd.IMPD;
import dash.mpd.MPD;
import dash.xml.DASHNode;

import java.io.InputStream;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Opens MPD manifests.
 */
public class DASHManager {

    /**
     * Parses the MPD read from the stream; path is where the MPD lives. External entities are
     * not resolved.
     */
    public IMPD open(String path, InputStream stream) throws DocumentException {
        DASHNode root = new DASHNode(SAXReader.createDefault().read(stream).getRootElement(),
                PathUtils.getDirectoryPath(path));
        return new MPD(root);
    }

}
