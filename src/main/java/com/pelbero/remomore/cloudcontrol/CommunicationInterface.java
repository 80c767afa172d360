package com.pelbero.remomore.cloudcontrol;

/**
 * Receives the ping values ("trans,blocker"), or null when the server could not be reached.
 */
public interface CommunicationInterface {
    /**
     * pingResponse may be null, so implementations must check before splitting it.
     */
    public void responseFromServer(String pingResponse);
}
