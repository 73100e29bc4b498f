package com.selmevia.utils.functionHttp;

/**
 * A call to the server that failed: a status other than 200, or an I/O or JSON error.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
