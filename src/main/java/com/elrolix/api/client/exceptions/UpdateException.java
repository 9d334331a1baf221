package com.elrolix.api.client.exceptions;

import java.io.IOException;

/**
 * Thrown when a resource could not be updated: the server answered with a status other
 * than 2xx, or the request was refused before it was sent.
 */
public class UpdateException extends IOException {
    /**
     * Being an IOException, it is caught by any handler for I/O failures as well.
     */
    private static final long serialVersionUID = 1L;

    public UpdateException(String message) {
        super(message);
    }
}
