package com.elrolix.api.client;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.exceptions.UpdateException;
import com.elrolix.api.client.utils.FormBuilder;
import com.elrolix.api.client.utils.RestUtil;
import com.elrolix.api.entities.Address;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * Client for the person-address resource. Every request goes through the HttpClient given at
 * construction.
 */
public class PersonAddressApi extends BaseApi {
    public PersonAddressApi(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Add address.
     * If personId is less than 0 then new person will be automatically added.
     *
     * @return The id of the new inserted address.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add address.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addPersonAddress(Address address, long personId)
            throws CreateException, ClientProtocolException, IOException {
        // The country code is the only field checked before sending, so a missing one fails before
        // any person is created.
        if (address.getCountryIso() == null) {
            throw new CreateException("Country iso code must be specified.");
        }
        //If personId < 0, then create a new person and set the personId to be created id
        if (personId < 0) {
            // This creates a person with an empty form as a separate request. If the address post
            // then fails, that person stays on the server.
            personId = new PersonApi(mClient).addPerson(null);
        }

        HttpPost request = new HttpPost(ApiConsts.API_URL_PERSON_ADDRESS);
        constructForm(request, address, personId);
        // Assumes the create response is the new id as decimal text; anything else makes
        // Long.valueOf throw NumberFormatException.
        return Long.valueOf(RestUtil.createResource(mClient, request));
    }

    /**
     * Add address.
     * A new person will be automatically added for the address.
     *
     * @return The id of the new inserted address.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add address.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addPersonAddress(Address address) throws CreateException, ClientProtocolException, IOException {
        // Passing -1 always creates a new person first.
        return addPersonAddress(address, -1);
    }

    /**
     * @return The address.
     * @throws com.elrolix.api.client.exceptions.GetException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public Address getAddress(long id) throws GetException, ClientProtocolException, IOException {
        HttpGet get = new HttpGet(ApiConsts.API_URL_PERSON_ADDRESS + "/" + String.valueOf(id));
        return RestUtil.getResource(mClient, get, Address.class);
    }

    public void updateAddress(Address address)
            throws UpdateException, ClientProtocolException, IOException {
        // Null is rejected here, so the update never reaches the server.
        if (address == null) {
            throw new UpdateException("Address can't be null for updating.");
        }
        HttpPut put = new HttpPut(ApiConsts.API_URL_PERSON_ADDRESS + "/" + String.valueOf(address.getId()));
        // Passing -1 leaves personId null, so an update never sends a person id.
        constructForm(put, address, -1);
        RestUtil.updateResource(mClient, put);
    }

    private void constructForm(HttpEntityEnclosingRequestBase request, Address address, long personId) throws UnsupportedEncodingException {
        // A negative personId is sent as a null value, which leaves the decision about that field
        // to FormBuilder.
        new FormBuilder(request)
                .add("personId", personId < 0 ? null : String.valueOf(personId))
                .add("countryIso", address.getCountryIso())
                .add("state", address.getState())
                .add("city", address.getCity())
                .add("address1", address.getAddress1())
                .add("address2", address.getAddress2())
                .add("postcode", address.getPostcode())
                .build();
    }

    public void deleteAddress(long id) throws DeleteException, ClientProtocolException, IOException {
        HttpDelete delete = new HttpDelete(ApiConsts.API_URL_PERSON_ADDRESS + "/" + String.valueOf(id));
        RestUtil.deleteResource(mClient, delete);
    }
}
