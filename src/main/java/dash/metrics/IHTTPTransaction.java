package dash.metrics;

/**
 * An HTTP transaction entry of the metrics lists.
 */
public interface IHTTPTransaction {

}
