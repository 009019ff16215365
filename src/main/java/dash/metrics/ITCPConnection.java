package dash.metrics;

/**
 * A TCP connection entry of the metrics lists.
 */
public interface ITCPConnection {

}
