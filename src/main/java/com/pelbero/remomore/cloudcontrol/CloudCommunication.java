package com.pelbero.remomore.cloudcontrol;

/**
 * The fifteen-minute cloud alarm's receiver: the same work as CloudControlTenMinReciever.
 */
public class CloudCommunication extends CloudControlTenMinReciever {
}
