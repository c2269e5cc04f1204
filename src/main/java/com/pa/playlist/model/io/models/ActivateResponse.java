package com.pa.playlist.model.io.models;

/**
 * The activation server's answer. A refusal carries update = true when the app must be updated
 * before it can be activated.
 */
public class ActivateResponse {
    public boolean activated;
    public boolean update;
    public String message;
}
