package dash.metrics;

import java.util.Vector;

/**
 * The metrics lists every connection and downloadable chunk hands out.
 */
public interface IDASHMetrics {

    public Vector<ITCPConnection> getTCPConnectionList();

    public Vector<IHTTPTransaction> getHTTPTransactionList();

}
