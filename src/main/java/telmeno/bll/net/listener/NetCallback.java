package telmeno.bll.net.listener;

import telmeno.dal.NetBaseBean;

/**
 * Result of a {@link telmeno.logic.TelmenoServer} request, on the main thread.
 * {@code status} is the request's command (100 verification code, 101 register);
 * {@code operation} is the result: 0 ok, 1 request failed, 2 timeout, 3 parameter error,
 * 4 check error, or the server's own codes 100 to 105.
 */
public interface NetCallback {
    String onResult(int status, int operation, NetBaseBean bean);
}
