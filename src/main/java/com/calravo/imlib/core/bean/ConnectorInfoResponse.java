/*
 * Reads the server's answer naming the connector's host and port; isDataLegal should pass before
 * getData().getConnector() is used, since either level may be absent from the JSON.
 */
package com.calravo.imlib.core.bean;

/**
 * The chat connector the user's messages go through.
 */
public class ConnectorInfoResponse extends BaseResponse {
    private ConnectorInfoData data;

    public ConnectorInfoData getData() {
        return data;
    }

    /**
     * True only when both data and its connector were present; the port is not checked, so a
     * missing port reads as 0.
     */
    public boolean isDataLegal() {
        return data != null && data.connector != null;
    }

    public static class ConnectorInfoData {
        private Connector connector;

        public Connector getConnector() {
            return connector;
        }

        public static class Connector {
            private String host;
            private int port;

            public String getHost() {
                return host;
            }

            public int getPort() {
                return port;
            }
        }
    }
}
