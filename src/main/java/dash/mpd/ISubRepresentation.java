package dash.mpd;

/**
 * A part of a Representation that can be extracted from it.
 */
public interface ISubRepresentation extends IRepresentationBase {

}
