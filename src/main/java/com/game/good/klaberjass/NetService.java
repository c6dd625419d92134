/*
 * Declares what a network connection implementation offers: lifecycle calls such as prepare,
 * pause, resume and end, a connection type, a resume check, and reading and writing of strings
 * that can throw IOException.
 */
package com.game.good.klaberjass;

import java.io.IOException;

/**
 * This interface represents the interface of network service.
 */

public interface NetService {

    // --------------------------------------------------
    // constant
    // --------------------------------------------------

    // resume data
    static final int RESUME_NO = 0;
    /**
     * RESUME_NO and RESUME_YES are 0 and 1, as are TYPE_SERVER and TYPE_CLIENT, so a bare number
     * cannot show which pair it belongs to.
     */
    static final int RESUME_YES = 1;

    // server or client
    static final int TYPE_SERVER = 0;
    static final int TYPE_CLIENT = 1;

    // --------------------------------------------------
    // method
    // --------------------------------------------------

    // connection
    void prepare();
    void end();
    void stop();
    void resume();
    void pause();
    void next();
    void clean();
    int getConnectionType();
    void changeState(int newState);
    void closeDialog();

    // send and receive
    public void init();
    boolean checkResume();
    public void write(String value) throws IOException;
    public String read() throws IOException;
    public String read(boolean waitForever) throws IOException;
    void releaseConnection();
    public boolean isConnected();
    public void showConnected();
    public void showLostConnectionMessage();
}
