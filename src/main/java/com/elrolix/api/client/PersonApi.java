/*
 * Client for the person resource. Each method builds an Apache HttpPost, HttpGet, HttpPut or
 * HttpDelete against API_URL_PERSON, with the id appended as "/id" where one is needed. Request
 * bodies are filled through FormBuilder, and the request is handed to RestUtil together with the
 * shared client. Other Api classes call addPerson(null) to create a person before attaching their
 * own records to it.
 */
package com.elrolix.api.client;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.exceptions.UpdateException;
import com.elrolix.api.client.utils.FormBuilder;
import com.elrolix.api.client.utils.RestUtil;
import com.elrolix.api.entities.Person;
import com.syronor.libs.utils.DateUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

public class PersonApi extends BaseApi {
    public PersonApi(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Add person
     * @return The id of the new inserted person.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add person.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addPerson(Person person)
            throws CreateException, ClientProtocolException, IOException {
        HttpPost request = new HttpPost(ApiConsts.API_URL_PERSON);
        // With a null person no FormBuilder runs, so the POST is sent with no form entity. The
        // other Api classes rely on this path when they are given a negative person id.
        if (person != null) {
            // Gender and dob are converted only when non-null, so missing values reach FormBuilder
            // as null instead of throwing a NullPointerException.
            new FormBuilder(request)
                    .add("userName", person.getUserName())
                    .add("firstName", person.getFirstName())
                    .add("lastName", person.getLastName())
                    .add("password", person.getPassword())
                    .add("email", person.getEmail())
                    .add("gender", person.getGender() == null ? null : person.getGender().toString())
                    .add("facebookLink", person.getFacebookLink())
                    .add("dob", person.getDob() == null ? null : DateUtil.toDateString(person.getDob()))
                    .build();
        }

        // Whatever createResource returns is turned into the new id with Long.valueOf. Any failure
        // it signals propagates as CreateException or an IO exception.
        return Long.valueOf(RestUtil.createResource(mClient, request));
    }

    /**
     * For example, id 42 yields a GET to ".../api/person/42", and RestUtil maps the response onto
     * a Person.
     */
    public Person getPerson(long id) throws GetException, ClientProtocolException, IOException {
        HttpGet get = new HttpGet(ApiConsts.API_URL_PERSON + "/" + String.valueOf(id));
        return RestUtil.getResource(mClient, get, Person.class);
    }

    public void updatePerson(Person person)
            throws UpdateException, ClientProtocolException, IOException {
        // Rejects null before any request is built, since the URL needs person.getId().
        if (person == null) {
            throw new UpdateException("Person can't be null for updating.");
        }
        // The id travels only in the path; the form below carries every other field, using the
        // same conversions as addPerson.
        HttpPut put = new HttpPut(ApiConsts.API_URL_PERSON + "/" + String.valueOf(person.getId()));
        new FormBuilder(put)
                .add("userName", person.getUserName())
                .add("firstName", person.getFirstName())
                .add("lastName", person.getLastName())
                .add("password", person.getPassword())
                .add("email", person.getEmail())
                .add("gender", person.getGender() == null ? null : person.getGender().toString())
                .add("facebookLink", person.getFacebookLink())
                .add("dob", person.getDob() == null ? null : DateUtil.toDateString(person.getDob()))
                .build();
        RestUtil.updateResource(mClient, put);
    }

    /**
     * Reuses the person URL but sends a form with only the password field. Unlike updatePerson, it
     * does no null check on its input.
     */
    public void updatePassword(long id, String newPassword)
            throws UpdateException, ClientProtocolException, IOException {
        HttpPut put = new HttpPut(ApiConsts.API_URL_PERSON + "/" + String.valueOf(id));
        new FormBuilder(put)
                .add("password", newPassword)
                .build();
        RestUtil.updateResource(mClient, put);
    }

    /**
     * Sends a DELETE to ".../person/{id}"; failures surface through RestUtil as DeleteException or
     * an IO exception.
     */
    public void deletePerson(long id) throws DeleteException, ClientProtocolException, IOException {
        HttpDelete delete = new HttpDelete(ApiConsts.API_URL_PERSON + "/" + String.valueOf(id));
        RestUtil.deleteResource(mClient, delete);
    }
}
