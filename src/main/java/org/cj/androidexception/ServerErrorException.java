package org.cj.androidexception;

/**
 * The server answered with an error; its message is shown to the user.
 */
public class ServerErrorException extends DecodeMessageException {

    private final int status;

    public ServerErrorException(int status, String causeMsg) {
        super(causeMsg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getCauseMsg() {
        return getMessage();
    }
}
