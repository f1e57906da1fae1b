package com.sylatia.internet;

/**
 * Base for the operators. Each one shares the ServerAdapter it was given at construction.
 */
public class ServerObjectOperatorBase {

    ServerAdapter adapter;

    public ServerObjectOperatorBase(ServerAdapter adapter) {
        this.adapter = adapter;
    }

    protected ServerAdapter getServer() {
        return adapter;
    }
}
