// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk;

/** Error codes the stand-in reports. */
public class Error {
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int USER_NOT_LOGIN = 201;
    public static final int INVALID_USER_NAME = 205;

    public static final String NOT_SIGNED_IN = "not signed in: the customer-service service is not reachable";
}
