package com.elrolix.api.client;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.utils.FormBuilder;
import com.elrolix.api.client.utils.RestUtil;
import com.elrolix.api.entities.LinkedAuth;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * Client for linked authentication records. The auth type is always "facebook".
 */
public class PersonLinkedAuthApi extends BaseApi {
    public PersonLinkedAuthApi(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Add facebook linked auth to a specified person
     * @return The id of the new inserted linked auth.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add linked auth.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addPersonLinkedAuthFacebook(long personId, String facebookId)
            throws CreateException, ClientProtocolException, IOException {
        return addPersonLinkedAuth(personId, "facebook", facebookId);
    }

    /**
     * Add facebook linked auth to a new person to be created
     * @return The id of the new inserted linked auth.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add linked auth.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addPersonLinkedAuthFacebook(String facebookId)
            throws CreateException, ClientProtocolException, IOException {
        return addPersonLinkedAuthFacebook(-1, facebookId);
    }

    /**
     * linkedAuthType only affects the error message; constructForm hard-codes "facebook" in the
     * form.
     */
    private long addPersonLinkedAuth(long personId, String linkedAuthType, String facebookId)
            throws CreateException, ClientProtocolException, IOException {
        // A null id is rejected before any new person is created.
        if (facebookId == null) {
            throw new CreateException(linkedAuthType + " id must be specified.");
        }
        //If personId < 0, then create a new person and set the personId to be created id
        if (personId < 0) {
            // Like the other APIs, this creates the person in a separate request. If the auth post
            // fails, that person remains.
            personId = new PersonApi(mClient).addPerson(null);
        }

        HttpPost request = new HttpPost(ApiConsts.API_URL_PERSON_AUTH);
        constructForm(request, linkedAuthType, facebookId, personId);
        return Long.valueOf(RestUtil.createResource(mClient, request));
    }

    /**
     * @return The linked auth.
     * @throws com.elrolix.api.client.exceptions.GetException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public LinkedAuth getLinkedAuth(long id) throws GetException, ClientProtocolException, IOException {
        HttpGet get = new HttpGet(ApiConsts.API_URL_PERSON_AUTH + "/" + String.valueOf(id));
        return RestUtil.getResource(mClient, get, LinkedAuth.class);
    }

    /**
     * A concrete list type, so getResource can bind a JSON array to LinkedAuth elements through a
     * plain Class.
     */
    public static class AuthList extends ArrayList<LinkedAuth> {
        private static final long serialVersionUID = -325301013776971933L;

        AuthList() {}
    }

    /**
     * List facebook linked authentication records with the specified facebook id.
     *
     * @param facebookId The facebook id.
     * @return The facebook linked authentication records.
     * @throws com.elrolix.api.client.exceptions.GetException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public AuthList getFacebookLinkedAuth(String facebookId)
            throws GetException, ClientProtocolException, IOException {
        // Encode the id so it can't add extra query parameters
        String urlString = ApiConsts.API_URL_PERSON_AUTH + "?linkedId="
                + (facebookId == null ? null : URLEncoder.encode(facebookId, "UTF-8"))
                + "&linkedAuthTypeName=facebook";
        // Building a URI validates the assembled string. A syntax error becomes a GetException
        // carrying the URL.
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (URISyntaxException e) {
            throw new GetException("Invalid url string - '" + urlString + "'");
        }
        // toASCIIString escapes any non-ASCII characters left in the URL.
        HttpGet get = new HttpGet(uri.toASCIIString());
        return RestUtil.getResource(mClient, get, AuthList.class);
    }

    private void constructForm(HttpEntityEnclosingRequestBase request,
                               String linkedAuthType, String id, long personId) throws UnsupportedEncodingException {
        new FormBuilder(request)
                .add("personId", personId < 0 ? null : String.valueOf(personId))
                .add("linkedId", id)
                .add("linkedAuthTypeName", "facebook")
                .build();
    }

    public void deleteLinkedAuth(long id) throws DeleteException, ClientProtocolException, IOException {
        HttpDelete delete = new HttpDelete(ApiConsts.API_URL_PERSON_AUTH + "/" + String.valueOf(id));
        RestUtil.deleteResource(mClient, delete);
    }
}
