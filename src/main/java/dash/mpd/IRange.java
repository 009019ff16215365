package dash.mpd;

/**
 * The time range over which metrics are collected.
 */
public interface IRange extends IMPDElement {

}
