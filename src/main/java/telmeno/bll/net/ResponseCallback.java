package telmeno.bll.net;

/**
 * Result of one {@link HttpClient} call, delivered on the main thread. Subclasses override only
 * the callbacks they care about; every default does nothing except hand a specific failure on to
 * the more general one, so a caller that overrides only the general name still hears of it:
 * <ul>
 * <li>{@link #onTimeout()}, {@link #onConnectError()}, {@link #onServerError()} and
 * {@link #onDataError()} go on to {@link #onRequestFailed()}, which goes on to {@link #onNetError()};</li>
 * <li>{@link #onEmpty()} and {@link #onParseError()} go on to {@link #onDataError()};</li>
 * <li>{@link #onNoNetwork()} goes on to {@link #onNoNet()};</li>
 * <li>{@link #onStatusError()} goes on to {@link #onOtherStatus()}, which goes on to {@link #onOtherError()}.</li>
 * </ul>
 * Server status codes: 0 {@link #onSuccess}, 3 {@link #onParamsError()}, 4 {@link #onCheckError()},
 * 100 {@link #onVerifyCodeError()}, 101 {@link #onMemberExists()}, 102 {@link #onPasswordNameError()},
 * 103 {@link #onUserNotExists()}, 104 {@link #onPasswordError()}, 105 {@link #onAlreadySignedIn()},
 * any other {@link #onStatusError()}. {@link #onFinish()} comes last, after every outcome.
 */
public abstract class ResponseCallback<T> {

    /** Status 0: the answer parsed into the bean class. */
    public void onSuccess(T bean) {
    }

    /** The server answered with an empty body. */
    public void onEmpty() {
        onDataError();
    }

    /** The host could not be found (no network). */
    public void onNoNetwork() {
        onNoNet();
    }

    public void onNoNet() {
    }

    /** No answer within the time limit. */
    public void onTimeout() {
        onRequestFailed();
    }

    /** The server answered with an HTTP error code. */
    public void onServerError() {
        onRequestFailed();
    }

    /** The answer is not the expected JSON. */
    public void onParseError() {
        onDataError();
    }

    /** Any other failure of the exchange itself. */
    public void onRequestFailed() {
        onNetError();
    }

    public void onNetError() {
    }

    /** A status code the client does not know. */
    public void onStatusError() {
        onOtherStatus();
    }

    public void onOtherStatus() {
        onOtherError();
    }

    public void onOtherError() {
    }

    /** The answer is JSON but carries no status. */
    public void onDataError() {
        onRequestFailed();
    }

    /** The connection to the server could not be made. */
    public void onConnectError() {
        onRequestFailed();
    }

    /** Called after every outcome. */
    public void onFinish() {
    }

    /** Status 3. */
    public void onParamsError() {
    }

    /** Status 4. */
    public void onCheckError() {
    }

    /** Status 100: the verification code does not match. */
    public void onVerifyCodeError() {
    }

    /** Status 101: the account is already registered. */
    public void onMemberExists() {
    }

    /** Status 102: login failed (account or password). */
    public void onPasswordNameError() {
    }

    /** Status 103: the account does not exist. */
    public void onUserNotExists() {
    }

    /** Status 104: wrong password. */
    public void onPasswordError() {
    }

    /** Status 105: already signed in today. */
    public void onAlreadySignedIn() {
    }
}
