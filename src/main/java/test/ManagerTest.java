/*
 * Checks that DASHManager turns a fixture MPD file into the tree of objects exposed by the
 * dash.mpd interfaces. The checks cover typed getters, custom attributes kept in raw-attribute
 * maps, and unknown child elements kept as additional sub nodes with their names and text. Before
 * every test a new manager parses the fixture into the mpd field. Each test then walks that tree
 * from the root downward. Because the field is rebuilt before each test, tests share no parsed
 * state and can run in any order. The last test feeds a truncated document from memory and expects
 * a DocumentException.
 */
package test;

import dash.manager.DASHManager;
import dash.mpd.IAdaptationSet;
import dash.mpd.IBaseUrl;
import dash.mpd.IContentComponent;
import dash.mpd.IDescriptor;
import dash.mpd.IMPD;
import dash.mpd.IMetrics;
import dash.mpd.IPeriod;
import dash.mpd.IProgramInformation;
import dash.mpd.IRepresentation;
import dash.mpd.ISegmentBase;
import dash.mpd.ISegmentList;
import dash.mpd.ISegmentTemplate;
import dash.mpd.ISegmentTimeline;
import dash.mpd.ISegmentURL;
import dash.mpd.ISubRepresentation;
import dash.mpd.ISubset;
import dash.mpd.ITimeline;
import dash.mpd.IURLType;
import dash.xml.IDASHNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.dom4j.DocumentException;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every expected value here is tied to the contents of TestMPD.mpd. Editing the fixture means
 * updating the matching assertions.
 */
class ManagerTest {

  /**
   * Root of the parsed fixture, replaced before each test by openManagerAndParse. When parsing
   * fails, the test body never runs, because Assertions.fail throws before it.
   */
  private IMPD mpd;

  /**
   * Runs before every test method, including malformedMPDTest, so even that test fails when the
   * fixture file cannot be found or parsed.
   */
  @BeforeEach
  void openManagerAndParse() {

    // A fresh manager per test keeps any state the manager holds from leaking between tests.
    final DASHManager manager = new DASHManager();

    // The path is relative, so File resolves it against the JVM working directory. Tests must be
    // launched from the directory that contains the outer test folder.
    String path = "test" + File.separatorChar + "test" + File.separatorChar + "TestMPD.mpd";
    try {
      mpd = manager.open(path, new FileInputStream(new File(path)));
    } catch (DocumentException | FileNotFoundException e) {
      // If the file is missing or cannot be parsed, the test fails here with that cause.
      Assertions.fail(e);
    }
  }

  @Test
  void MPDRawAttribute() {
    // The expected map mixes standard MPD attributes with the custom myMDPAttribute. Equality
    // therefore also proves that unknown attributes are kept and that no extra ones appear.
    Map<String, String> attributes = new HashMap<String, String>();
    // The key is expected as the bare name schemaLocation, with no prefix, so a
    // namespace-qualified attribute is stored under its local name.
    attributes.put("schemaLocation", "urn:mpeg:DASH:schema:MPD:2011");
    attributes.put("profiles", "urn:mpeg:dash:profile:isoff-main:2011");
    attributes.put("type", "static");
    attributes.put("mediaPresentationDuration", "PT0H9M56.46S");
    attributes.put("minBufferTime", "PT2.0S");
    attributes.put("myMDPAttribute", "mpd");

    // Map.equals compares entries regardless of map class. The separate size check first gives a
    // clearer message when only the count differs.
    Map<String, String> parsedAttributes = mpd.getRawAttributes();

    // check size
    Assertions.assertEquals(attributes.size(), parsedAttributes.size());

    // check entries
    Assertions.assertTrue(parsedAttributes.equals(attributes));
  }

  @Test
  void MPDElementTest() {
    // Unknown child elements of the MPD root are kept in this vector rather than dropped.
    Vector<IDASHNode> additionalSubNodes = mpd.getAdditionalSubNodes();

    // The filter keeps exactly the nodes whose name equals MPDElement. A parallel stream is
    // harmless here because only the count and the single match are used.
    List<IDASHNode> nodes = additionalSubNodes.parallelStream()
        .filter(n -> n.getName().equals("MPDElement")).collect(Collectors.toList());
    // Exactly one match is required, so a duplicated or missing element fails here before get(0)
    // could throw.
    Assertions.assertTrue(nodes.size() == 1);
    Assertions.assertTrue(nodes.get(0).getText().equals("### MPDTestText ###"));
  }

  @Test
  void programInformationTest() {

    // ProgramInformation entries come back as a vector. The fixture is expected to hold a single
    // entry.
    Vector<IProgramInformation> progInfs = mpd.getProgramInformations();
    Assertions.assertEquals(1, progInfs.size());

    IProgramInformation progInf = progInfs.get(0);
    Assertions.assertEquals("### Title ###", progInf.getTitle());
    Assertions.assertEquals("### Source ###", progInf.getSource());
    Assertions.assertEquals("### Copyright ###", progInf.getCopyright());
    Assertions.assertEquals("en", progInf.getLang());

    // Expected to be null rather than an empty string.
    Assertions.assertNull(progInf.getMoreInformationURL());
    
  }

  /**
   * Only the MPD-level BaseURL is checked here. Period, adaptation set and representation each
   * have their own BaseURL checked in periodTest.
   */
  @Test
  void baseUrlTest() {
    // check only 1 BaseUrl Node
    Assertions.assertEquals(1, mpd.getBaseURLs().size());

    // check BaseUrl Node
    IBaseUrl baseUrl = mpd.getBaseURLs().get(0);
    // The URL is returned verbatim. Joining it with nested relative BaseURLs is not asserted
    // anywhere here.
    Assertions.assertEquals("http://www.testurl.com/folder/subfolder/videos/", baseUrl.getUrl());
    // Both optional BaseURL fields are expected as null for this entry.
    Assertions.assertNull(baseUrl.getByteRange());
    Assertions.assertNull(baseUrl.getServiceLocation());
  }

  @Test
  void periodTest() {
    // only 1 period
    Assertions.assertEquals(1, mpd.getPeriods().size());
    // The period holds the segment description and adaptation set that the rest of this test walks
    // through.
    IPeriod period = mpd.getPeriods().get(0);
    // check BaseUrl
    Assertions.assertEquals(1, period.getBaseURLs().size());
    IBaseUrl baseUrl = period.getBaseURLs().get(0);

    // The period BaseURL is relative (folder/) and is compared as stored, not resolved against the
    // MPD BaseURL.
    Assertions.assertEquals("folder/", baseUrl.getUrl());
    Assertions.assertNull(baseUrl.getByteRange());
    Assertions.assertNull(baseUrl.getServiceLocation());

    // The raw map holds exactly one entry, the custom attribute. The URL text itself is not stored
    // as an attribute.
    Assertions.assertEquals(1, baseUrl.getRawAttributes().size());
    Assertions.assertTrue(baseUrl.getRawAttributes().containsKey("myBaseURLAttribute"));
    Assertions.assertEquals("baseurl", baseUrl.getRawAttributes().get("myBaseURLAttribute"));

    // Period-level SegmentBase: the index range, custom attribute, initialization URL, unknown
    // child and numeric fields are all checked.
    ISegmentBase segBase = period.getSegmentBase();
    Assertions.assertEquals("0-4332", segBase.getIndexRange());
    Assertions.assertTrue(segBase.getRawAttributes().containsKey("mySegmentBaseAttribute"));
    Assertions.assertEquals("segmentbase", segBase.getRawAttributes().get("mySegmentBaseAttribute"));
    Assertions.assertEquals("seg-m-init.mp4", segBase.getInitialization().getSourceURL());

    // MPD.Period.SegmentBase
    Assertions.assertTrue(segBase.getAdditionalSubNodes().size() == 1);
    // The sub node text is returned exactly as written, including the surrounding hashes and
    // spaces.
    Assertions.assertEquals("### PeriodTestText ###", segBase.getAdditionalSubNodes().get(0).getText());

    // Numeric fields are compared as values, so these getters must yield numbers rather than
    // strings.
    Assertions.assertEquals(0, segBase.getPresentationTimeOffset());
    Assertions.assertEquals(1, segBase.getTimescale());
    Assertions.assertEquals(false, segBase.hasIndexRangeExact());

    // SegmentList
    ISegmentList segList = period.getSegmentList();

    // Two raw attributes are expected. One is the custom attribute checked below, while duration
    // is also readable as a typed value.
    Assertions.assertEquals(2, segList.getRawAttributes().size());
    Assertions.assertEquals(2, segList.getDuration());
    Assertions.assertTrue(segList.getRawAttributes().containsKey("mySegmentListAttribute"));
    Assertions.assertEquals("segmentList",
        segList.getRawAttributes().get("mySegmentListAttribute"));
    // Three SegmentURL entries are expected. Their byte ranges are contiguous: 863-13826, then
    // 13827-22232, then 22233-33819, each starting one byte past the previous end.
    Assertions.assertEquals(3, segList.getSegmentURLs().size());

    // The actuate value is expected while href stays null, so these two xlink fields are read
    // independently.
    Assertions.assertEquals("onRequest", segList.getXlinkActuate());
    Assertions.assertNull(segList.getXlinkHref());

    // firstElement is the Vector accessor. It would throw rather than return null if the vector
    // were empty, which the size check above guards against.
    Assertions.assertEquals(1, segList.getAdditionalSubNodes().size());
    Assertions.assertEquals("### PeriodTestText ###",
        segList.getAdditionalSubNodes().firstElement().getText());

    // Only the first SegmentURL is checked in full. The other two check just the media URI and
    // range.
    ISegmentURL segUrl = segList.getSegmentURLs().get(0);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("863-13826", segUrl.getMediaRange());
    Assertions.assertNull(segUrl.getIndexURI());
    Assertions.assertNull(segUrl.getIndexRange());

    Assertions.assertTrue(segUrl.getRawAttributes().containsKey("mySegmentURLAttribute"));
    Assertions.assertEquals("segmenturl",
        segUrl.getRawAttributes().get("mySegmentURLAttribute"));

    // SegmentURL keeps its own unknown child element, separate from the SegmentList's.
    Assertions.assertEquals(1, segUrl.getAdditionalSubNodes().size());
    Assertions.assertEquals("### SegmentURLTestText ###", segUrl.getAdditionalSubNodes().get(0).getText());

    segUrl = segList.getSegmentURLs().get(1);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("13827-22232", segUrl.getMediaRange());

    segUrl = segList.getSegmentURLs().get(2);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("22233-33819", segUrl.getMediaRange());

    // SegmentTemplate
    ISegmentTemplate segTemp = period.getSegmentTemplate();
    // Timescale 90000 sets the unit of the timeline values below. A duration of 180180 is 180180 /
    // 90000 = 2.002 seconds.
    Assertions.assertEquals(90000, segTemp.getTimescale());
    // Template strings are returned literally, with no identifier substitution done at parse time.
    Assertions.assertEquals("$Bandwidth%/init.mp4v", segTemp.getSegmentTemplateInitialization());
    Assertions.assertEquals("$Bandwidth%/$Time$.mp4v", segTemp.getMedia());
    // Index and bitstream switching are expected as null for this template.
    Assertions.assertNull(segTemp.getIndex());
    Assertions.assertNull(segTemp.getBitstreamSwitching());

    Assertions
        .assertTrue(segTemp.getRawAttributes().containsKey("mySegmentTemplateAttribute"));
    Assertions.assertEquals("segmenttemplate",
        segTemp.getRawAttributes().get("mySegmentTemplateAttribute"));

    // The SegmentTimeline hangs off the template and has its own raw attributes.
    ISegmentTimeline segTl = segTemp.getSegmentTimeline();
    Assertions.assertEquals("segmenttimeline",
        segTl.getRawAttributes().get("mySegmentTimelineAttribute"));

    // Three timeline entries are expected, in document order.
    Vector<ITimeline> tls = segTl.getTimelines();
    Assertions.assertEquals(3, tls.size());

    // The first entry has an explicit start of 0 and a repeat count of 1, so it covers two
    // segments.
    Assertions.assertEquals(0, tls.get(0).getStartTime());
    Assertions.assertEquals(180180, tls.get(0).getDuration());
    Assertions.assertEquals(1, tls.get(0).getRepeatCount());
    Assertions.assertEquals("Timeline1", tls.get(0).getRawAttributes().get("myTimelineAttribute"));

    // start time is omitted so take "end" of last timeline (t0 + duration * (repeatCount + 1))
    Assertions.assertEquals(360360, tls.get(1).getStartTime());
    Assertions.assertEquals(180180, tls.get(1).getDuration());
    Assertions.assertEquals(1, tls.get(1).getRepeatCount());

    // The start is derived from the previous entry: 360360 + 180180 × (1 + 1) = 720720. In the
    // same way the second entry's start is 0 + 180180 × 2 = 360360.
    Assertions.assertEquals(720720, tls.get(2).getStartTime());
    Assertions.assertEquals(180180, tls.get(2).getDuration());
    Assertions.assertEquals(1, tls.get(2).getRepeatCount());

    // The timeline's unknown child element is kept as well.
    Assertions.assertEquals("### SegmentTimelineTestText ###", segTl.getAdditionalSubNodes().get(0).getText());

    // AdaptationSet
    Assertions.assertEquals(1, period.getAdaptationSets().size());

    // The adaptation set's codecs come back as a list, here holding a single entry.
    IAdaptationSet adSet = period.getAdaptationSets().get(0);
    Assertions.assertEquals("video/mp4", adSet.getMimeType());
    Assertions.assertEquals(1, adSet.getCodecs().size());
    Assertions.assertEquals("avc1.4D401F", adSet.getCodecs().get(0));
    // The frame rate stays a string (30000/1001) rather than being converted to a number.
    Assertions.assertEquals("30000/1001", adSet.getFrameRate());
    // Segment alignment is expected as a boolean true and startWithSAP as the number 1.
    Assertions.assertEquals(true, adSet.hasSegmentAlignment());
    Assertions.assertEquals(1, adSet.getStartWithSAP());

    Assertions.assertEquals("adaptationset",
        adSet.getRawAttributes().get("myAdaptationSetAttribute"));

    // lastElement is used because the custom element is expected at the end of the adaptation
    // set's sub nodes, which may hold other entries before it.
    Assertions.assertEquals("AdaptationSetElement", adSet.getAdditionalSubNodes().lastElement().getName());
    Assertions.assertEquals("### AdaptationSetTestText ###", adSet.getAdditionalSubNodes().lastElement().getText());

    // ContentComponents
    Assertions.assertEquals(1, adSet.getContentComponent().size());
    // The content component's id is compared as the number 0 and its lang as null.
    IContentComponent cc = adSet.getContentComponent().get(0);
    Assertions.assertEquals(0, cc.getId());
    Assertions.assertEquals("video", cc.getContentType());
    // The key spelling myContentComponentAttriubute must match the fixture exactly, since map
    // lookup is exact.
    Assertions.assertEquals("contentcomponent",
        cc.getRawAttributes().get("myContentComponentAttriubute"));

    Assertions.assertNull(cc.getLang());

    // Descriptor children are parsed recursively. The accessibility descriptor carries its own
    // nested unknown element text.
    Assertions.assertEquals(1, cc.getAccessibility().size());
    Assertions.assertEquals("### Nested DescriptorTestText ###",
        cc.getAccessibility().get(0).getAdditionalSubNodes().get(0).getText());

    // Role, rating and viewpoint each hold one descriptor whose value is expected as null.
    Assertions.assertEquals(1, cc.getRole().size());
    Assertions.assertNull(cc.getRole().get(0).getValue());

    Assertions.assertEquals(1, cc.getRating().size());
    Assertions.assertNull(cc.getRating().get(0).getValue());

    Assertions.assertEquals(1, cc.getViewpoint().size());
    Assertions.assertNull(cc.getViewpoint().get(0).getValue());

    Assertions.assertEquals("### ContentComponentTestText ###", cc.getAdditionalSubNodes().get(0).getText());

    Assertions.assertEquals(1, adSet.getContentProtection().size());
    // The content protection descriptor keeps its scheme URI plus two unknown children.
    IDescriptor cp = adSet.getContentProtection().get(0);
    Assertions.assertEquals("http://example.net/052011/drm", cp.getSchemeIdUri());
    Vector<IDASHNode> cpSubNodes = cp.getAdditionalSubNodes();
    // Two unknown children are expected, in document order: License first, then Content.
    Assertions.assertEquals(2, cpSubNodes.size());
    Assertions.assertEquals("License", cpSubNodes.get(0).getName());
    Assertions.assertEquals("http://MoviesSP.example.com/protect?license=jfjhwlsdkfiowkl", cpSubNodes.get(0).getText());
    Assertions.assertEquals("Content", cpSubNodes.get(1).getName());
    Assertions.assertEquals("http://MoviesSP.example.com/protect?content=mslkfjsfiowelkfl", cpSubNodes.get(1).getText());

    // check BaseUrl
    Assertions.assertEquals(1, adSet.getBaseURLs().size());
    // Each level keeps its own BaseURL. The adaptation set's is the relative video/.
    Assertions.assertEquals("video/", adSet.getBaseURLs().get(0).getUrl());

    // check segmentbase
    segBase = adSet.getSegmentBase();
    // The adaptation-set SegmentBase repeats the period-level values, but its sub node text
    // differs. That shows each level's sub nodes come from its own element and are not inherited.
    Assertions.assertEquals("0-4332", segBase.getIndexRange());
    Assertions.assertEquals("segmentbase", segBase.getRawAttributes().get("mySegmentBaseAttribute"));

    IURLType init = segBase.getInitialization();
    Assertions.assertEquals("seg-m-init.mp4", init.getSourceURL());
    // The initialization range is expected as null.
    Assertions.assertNull(init.getRange());

    Assertions.assertEquals("### SegmentBaseTestText ###", segBase.getAdditionalSubNodes().get(0).getText());

    // check segment list
    segList = adSet.getSegmentList();
    Assertions.assertEquals(2, segList.getDuration());
    Assertions.assertEquals("segmentList", segList.getRawAttributes().get("mySegmentListAttribute"));
    // The adaptation-set SegmentList repeats the period-level segment URLs, with the same three
    // contiguous byte ranges.
    Assertions.assertEquals(3, segList.getSegmentURLs().size());
    Assertions.assertTrue(segList.getRawAttributes().containsKey("mySegmentListAttribute"));
    Assertions.assertEquals("segmentList",
        segList.getRawAttributes().get("mySegmentListAttribute"));

    // segmenturl
    segUrl = segList.getSegmentURLs().get(0);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("863-13826", segUrl.getMediaRange());
    Assertions.assertNull(segUrl.getIndexURI());
    Assertions.assertNull(segUrl.getIndexRange());

    segUrl = segList.getSegmentURLs().get(1);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("13827-22232", segUrl.getMediaRange());

    segUrl = segList.getSegmentURLs().get(2);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("22233-33819", segUrl.getMediaRange());

    // This SegmentList's unknown child has a different name and text from the period's, again
    // proving parsing per element.
    Assertions.assertEquals("SegmentListElement", segList.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### SegmentListTestText ###", segList.getAdditionalSubNodes().get(0).getText());

    // Representations
    Assertions.assertEquals(3, adSet.getRepresentation().size());
    IRepresentation rep = adSet.getRepresentation().get(0);
    Assertions.assertEquals("v0", rep.getId());
    Assertions.assertEquals(320, rep.getWidth());
    Assertions.assertEquals(240, rep.getHeight());
    // Bandwidth is compared as a number, in the fixture's own units.
    Assertions.assertEquals(250000, rep.getBandwidth());
    Assertions.assertTrue(rep.getRawAttributes().containsKey("myRepresentationAttribute"));
    Assertions.assertEquals("representation",
        rep.getRawAttributes().get("myRepresentationAttribute"));

    Assertions.assertEquals(0, rep.getQualityRanking());
    // An absent list-valued attribute yields an empty vector, not null.
    Assertions.assertEquals(0, rep.getDependencyId().size());
    Assertions.assertEquals(0, rep.getMediaStreamStructureId().size());
    Assertions.assertEquals(1, rep.getBaseURLs().size());
    baseUrl = rep.getBaseURLs().get(0);
    Assertions.assertEquals("folderForRep/", baseUrl.getUrl());
    Assertions.assertTrue(baseUrl.getRawAttributes().containsKey("myBaseURLAttribute"));
    Assertions.assertEquals("baseurl",
        baseUrl.getRawAttributes().get("myBaseURLAttribute"));

    Assertions.assertNull(baseUrl.getServiceLocation());
    Assertions.assertNull(baseUrl.getByteRange());
    // A single SubRepresentation is expected under the first representation.
    Assertions.assertEquals(1, rep.getSubRepresentations().size());

    ISubRepresentation subRep = rep.getSubRepresentations().get(0);
    Assertions.assertTrue(subRep.getRawAttributes().containsKey("mySubRepresentationAttribute"));
    Assertions.assertEquals("subrepresentation",
        subRep.getRawAttributes().get("mySubRepresentationAttribute"));

    Assertions.assertEquals("SubRepresentationElement", subRep.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### SubRepTestText ###", subRep.getAdditionalSubNodes().get(0).getText());

    // The sub-representation's content protection mirrors the adaptation set's. If it had fewer
    // than two children, the Vector.get calls below would throw instead of failing an assertion.
    Assertions.assertEquals(1, subRep.getContentProtection().size());
    cp = subRep.getContentProtection().get(0);
    Assertions.assertEquals("http://example.net/052011/drm", cp.getSchemeIdUri());
    cpSubNodes = cp.getAdditionalSubNodes();
    Assertions.assertEquals("License", cpSubNodes.get(0).getName());
    Assertions.assertEquals("http://MoviesSP.example.com/protect?license=jfjhwlsdkfiowkl", cpSubNodes.get(0).getText());
    Assertions.assertEquals("Content", cpSubNodes.get(1).getName());
    Assertions.assertEquals("http://MoviesSP.example.com/protect?content=mslkfjsfiowelkfl", cpSubNodes.get(1).getText());

    Assertions.assertEquals("RepresentationElement", rep.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### RepresentationTestText ###", rep.getAdditionalSubNodes().get(0).getText());

    segBase = rep.getSegmentBase();
    Assertions.assertEquals("0-4332", segBase.getIndexRange());
    Assertions.assertTrue(segBase.getRawAttributes().containsKey("mySegmentBaseAttribute"));
    Assertions.assertEquals("segmentbase", segBase.getRawAttributes().get("mySegmentBaseAttribute"));

    Assertions.assertEquals("seg-m-init.mp4", segBase.getInitialization().getSourceURL());

    // RepresentationIndex is expected as null here.
    Assertions.assertNull(segBase.getRepresentationIndex());

    Assertions.assertEquals(1, segBase.getTimescale());
    Assertions.assertEquals(0, segBase.getPresentationTimeOffset());
    Assertions.assertEquals(false, segBase.hasIndexRangeExact());
    // Names are compared case-sensitively, so segmentBaseElement must match the fixture's spelling
    // exactly.
    Assertions.assertEquals("segmentBaseElement", segBase.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### SegmentBaseTestText ###", segBase.getAdditionalSubNodes().get(0).getText());

    // The representation-level SegmentList repeats the same three segment URLs and ranges.
    segList = rep.getSegmentList();
    Assertions.assertEquals(2, segList.getDuration());
    Assertions.assertEquals("onRequest", segList.getXlinkActuate());
    Assertions.assertEquals(3, segList.getSegmentURLs().size());

    segUrl = segList.getSegmentURLs().get(0);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("863-13826", segUrl.getMediaRange());
    Assertions.assertNull(segUrl.getIndexURI());
    Assertions.assertNull(segUrl.getIndexRange());

    segUrl = segList.getSegmentURLs().get(1);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("13827-22232", segUrl.getMediaRange());

    segUrl = segList.getSegmentURLs().get(2);
    Assertions.assertEquals("bunny_2s_50kbit/bunny_50kbit_dashNonSeg.mp4", segUrl.getMediaURI());
    Assertions.assertEquals("22233-33819", segUrl.getMediaRange());

    Assertions.assertEquals("SegmentListElement", segList.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### SegmentListTestText ###", segList.getAdditionalSubNodes().get(0).getText());

    // Representation.SegmentTemplate
    segTemp = rep.getSegmentTemplate();
    // The representation-level SegmentTemplate repeats the period-level template values.
    Assertions.assertEquals(90000, segTemp.getTimescale());
    Assertions.assertEquals("$Bandwidth%/init.mp4v", segTemp.getSegmentTemplateInitialization());
    Assertions.assertEquals("$Bandwidth%/$Time$.mp4v", segTemp.getMedia());
    Assertions.assertNull(segTemp.getIndex());
    Assertions.assertNull(segTemp.getBitstreamSwitching());
    Assertions
        .assertTrue(segTemp.getRawAttributes().containsKey("mySegmentTemplateAttribute"));
    Assertions.assertEquals("segmenttemplate",
        segTemp.getRawAttributes().get("mySegmentTemplateAttribute"));

    // Only the timeline's raw attribute is checked at this level, not its entries.
    segTl = segTemp.getSegmentTimeline();
    Assertions.assertEquals("segmenttimeline",
        segTl.getRawAttributes().get("mySegmentTimelineAttribute"));

    // Representation v1 has no child elements. Absent single children come back as null and absent
    // list children as empty vectors.
    rep = adSet.getRepresentation().get(1);
    Assertions.assertEquals("v1", rep.getId());
    Assertions.assertEquals(640, rep.getWidth());
    Assertions.assertEquals(480, rep.getHeight());
    Assertions.assertEquals(500000, rep.getBandwidth());

    Assertions.assertEquals(0, rep.getBaseURLs().size());
    Assertions.assertEquals(0, rep.getSubRepresentations().size());

    Assertions.assertEquals(0, rep.getQualityRanking());

    // SegmentBase, SegmentList and SegmentTemplate are each expected as null when missing, not as
    // empty objects.
    Assertions.assertNull(rep.getSegmentBase());
    Assertions.assertNull(rep.getSegmentList());
    Assertions.assertNull(rep.getSegmentTemplate());

    Assertions.assertEquals(0, rep.getDependencyId().size());
    Assertions.assertEquals(0, rep.getMediaStreamStructureId().size());

    // Representation v2 follows the same pattern as v1, with larger dimensions and bandwidth.
    rep = adSet.getRepresentation().get(2);
    Assertions.assertEquals("v2", rep.getId());
    Assertions.assertEquals(960, rep.getWidth());
    Assertions.assertEquals(720, rep.getHeight());
    Assertions.assertEquals(1000000, rep.getBandwidth());

    Assertions.assertEquals(0, rep.getBaseURLs().size());
    Assertions.assertEquals(0, rep.getSubRepresentations().size());

    Assertions.assertEquals(0, rep.getQualityRanking());

    Assertions.assertNull(rep.getSegmentBase());
    Assertions.assertNull(rep.getSegmentList());
    Assertions.assertNull(rep.getSegmentTemplate());

    Assertions.assertEquals(0, rep.getDependencyId().size());
    Assertions.assertEquals(0, rep.getMediaStreamStructureId().size());

    Assertions.assertEquals(1, period.getSubsets().size());
    ISubset subSet = period.getSubsets().get(0);
    // The subset's contained ids come back as a Vector of Integer. Each int literal below is
    // boxed, and Vector.contains matches by equals, so order is not checked.
    Vector<Integer> contains = subSet.contains();
    // Five ids are expected: 1, 4, 5, 6 and 7, with no extras.
    Assertions.assertEquals(5, contains.size());
    Assertions.assertTrue(contains.contains(1) && contains.contains(4) && contains.contains(5)
        && contains.contains(6) && contains.contains(7));
  }

  @Test
  void metricsTest() {
    Assertions.assertEquals(1, mpd.getMetrics().size());
    // The single Metrics entry has its custom attribute, unknown child and one Reporting
    // descriptor checked.
    IMetrics metr = mpd.getMetrics().get(0);

    Assertions.assertTrue(metr.getRawAttributes().containsKey("myMetricsAttribute"));
    Assertions.assertEquals("metrics",
        metr.getRawAttributes().get("myMetricsAttribute"));
    // No Range children are expected, giving an empty vector, and the metrics attribute is
    // expected as null.
    Assertions.assertEquals( 0, metr.getRanges().size());
    Assertions.assertNull(metr.getMetrics());

    Assertions.assertEquals("MetricsElement", metr.getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### Metrics TestText ###", metr.getAdditionalSubNodes().get(0).getText());

    // The Reporting descriptor's value is kept as a string. Its nested unknown element is parsed
    // like those of other descriptors.
    Assertions.assertEquals( 1, metr.getReportings().size());
    Assertions.assertEquals( "bla", metr.getReportings().get(0).getValue());
    Assertions.assertEquals("NestedDescriptorElement", metr.getReportings().get(0).getAdditionalSubNodes().get(0).getName());
    Assertions.assertEquals("### Nested DescriptorTestText ###", metr.getReportings().get(0).getAdditionalSubNodes().get(0).getText());
  }

  @Test
  void malformedMPDTest() {
    // A truncated document is not well-formed, so open throws instead of returning a partial MPD.
    byte[] truncated = "<MPD><Period>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    // This test uses its own manager and an in-memory stream, so the result does not depend on the
    // fixture, though the setup method still opens it first.
    Assertions.assertThrows(DocumentException.class,
        () -> new DASHManager().open("Broken.mpd", new java.io.ByteArrayInputStream(truncated)));
  }

}
