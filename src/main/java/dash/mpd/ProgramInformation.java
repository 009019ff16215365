package dash.mpd;

import dash.xml.DASHNode;

/**
 * The ProgramInformation element; Title, Source and Copyright are the texts of its children.
 */
public class ProgramInformation extends MPDElement implements IProgramInformation {

    private final String title;
    private final String source;
    private final String copyright;

    public ProgramInformation(DASHNode node) {
        super(node, "Title", "Source", "Copyright");
        // child uses DASHNode::getText as its maker, so the field holds the first Title's text, or
        // null when there is no Title child.
        title = child("Title", DASHNode::getText);
        source = child("Source", DASHNode::getText);
        copyright = child("Copyright", DASHNode::getText);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getCopyright() {
        return copyright;
    }

    @Override
    public String getLang() {
        return attr("lang");
    }

    @Override
    public String getMoreInformationURL() {
        return attr("moreInformationURL");
    }

}
