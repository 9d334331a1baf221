package com.elrolix.api.client.utils;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.exceptions.UpdateException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Sends the REST requests. Each call reads the whole answer, so the connection goes back to the
 * client and one client serves every call; an answer other than 2xx throws the call's own
 * exception carrying the status.
 */
public class RestUtil {
    /**
     * One mapper serves every call and is not configured here, so unknown JSON fields make
     * getResource throw.
     */
    private static final ObjectMapper sObjectMapper = new ObjectMapper();

    /**
     * @return The body of the answer, which is the new resource's id as text.
     * @throws CreateException If the server did not create the resource.
     */
    public static String createResource(HttpClient client, HttpPost post)
            throws CreateException, ClientProtocolException, IOException {
        Answer answer = execute(client, post);
        if (!answer.isSuccess()) {
            throw new CreateException(answer.describe(post));
        }
        // An answer with no body gives an empty string, never null.
        return answer.mBody;
    }

    /**
     * @return The JSON body of the answer read into the given type.
     * @throws GetException If the server did not return the resource.
     */
    public static <T> T getResource(HttpClient client, HttpGet get, Class<T> type)
            throws GetException, ClientProtocolException, IOException {
        Answer answer = execute(client, get);
        if (!answer.isSuccess()) {
            throw new GetException(answer.describe(get));
        }
        // The body is parsed only after the status check, so an error body is never read as JSON.
        // A body that does not match the type throws an IOException from Jackson.
        return sObjectMapper.readValue(answer.mBody, type);
    }

    /**
     * @throws UpdateException If the server did not update the resource.
     */
    public static void updateResource(HttpClient client, HttpPut put)
            throws UpdateException, ClientProtocolException, IOException {
        Answer answer = execute(client, put);
        if (!answer.isSuccess()) {
            throw new UpdateException(answer.describe(put));
        }
    }

    /**
     * @throws DeleteException If the server did not delete the resource.
     */
    public static void deleteResource(HttpClient client, HttpDelete delete)
            throws DeleteException, ClientProtocolException, IOException {
        Answer answer = execute(client, delete);
        if (!answer.isSuccess()) {
            throw new DeleteException(answer.describe(delete));
        }
    }

    /**
     * Sends the request and reads the whole body as UTF-8 text, consuming the entity even when
     * reading fails.
     */
    private static Answer execute(HttpClient client, HttpUriRequest request)
            throws ClientProtocolException, IOException {
        // A transport failure throws here before any status exists, and it passes through as a
        // plain IOException rather than the call's own exception.
        HttpResponse response = client.execute(request);
        HttpEntity entity = response.getEntity();
        try {
            // An answer with no entity, such as some 204 answers, gives "" so that describe() and
            // callers need no null check.
            String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            return new Answer(response.getStatusLine().getStatusCode(),
                    response.getStatusLine().getReasonPhrase(), body);
        } finally {
            // Consuming in finally returns the connection to the client even when reading the body
            // or building the answer throws. consume does nothing for a null entity.
            EntityUtils.consume(entity);
        }
    }

    /**
     * The status and body of one answer.
     */
    private static class Answer {
        final int mStatus;
        final String mReason;
        final String mBody;

        Answer(int status, String reason, String body) {
            mStatus = status;
            mReason = reason;
            mBody = body;
        }

        boolean isSuccess() {
            // Any 2xx counts, e.g. 201 Created or 204 No Content. A 3xx the client did not follow
            // counts as a failure.
            return mStatus >= 200 && mStatus < 300;
        }

        /**
         * For example "GET http://localhost:8080/api/person/7 answered 404 Not Found: no person 7".
         */
        String describe(HttpUriRequest request) {
            // The body is appended only when it is not empty, so a bare 500 reads "... answered
            // 500 Internal Server Error".
            return request.getMethod() + " " + request.getURI() + " answered " + mStatus + " "
                    + mReason + (mBody.length() > 0 ? ": " + mBody : "");
        }
    }
}
