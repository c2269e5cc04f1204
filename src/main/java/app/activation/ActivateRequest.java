/*
 * Runs a blocking form POST of code and device_id to the activate URL. Gson parses the JSON body
 * into ActivateResponse, and the result is stored on presenter.activateResponse, where
 * ActivateErrorConsumer reads it. Because execute is synchronous, the caller chooses the thread.
 */
package app.activation;

import com.google.gson.Gson;
import com.pa.playlist.model.io.models.ActivateResponse;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the code and device id to the activation server and keeps its answer on the presenter; a
 * refusal is thrown with the server's message.
 */
public class ActivateRequest implements Callable<ActivateResponse> {
    public final ActivatePresenter presenter;
    public final OkHttpClient.Builder builder;
    public final String code;
    public final String deviceId;

    public ActivateRequest(ActivatePresenter presenter, OkHttpClient.Builder builder, String code, String deviceId) {
        this.presenter = presenter;
        this.builder = builder;
        this.code = code;
        this.deviceId = deviceId;
    }

    @Override
    public ActivateResponse call() throws IOException {
        // Cleared first so that a failure before parsing leaves no answer from an earlier attempt
        // for the error dialog to read.
        presenter.activateResponse = null;
        Request request = new Request.Builder().url(presenter.config.getActivateUrl())
                .post(new FormBody.Builder().add("code", code).add("device_id", deviceId).build())
                .build();
        ActivateResponse response;
        try (Response answer = builder.build().newCall(request).execute()) {
            response = new Gson().fromJson(answer.body().string(), ActivateResponse.class);
        }
        // Stored before the activated check, so a refused answer that asks for an update still
        // reaches the error consumer.
        presenter.activateResponse = response;
        if (!response.activated) {
            throw new IOException(response.message);
        }
        return response;
    }
}
