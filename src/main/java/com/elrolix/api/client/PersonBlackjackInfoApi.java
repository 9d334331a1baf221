/*
 * Client for per-person blackjack statistics stored under API_URL_PERSON_BJ. Records can be added
 * for an existing person, or for a new one created either through a separate PersonApi call or
 * through the single "/with-new-person" endpoint. Two private constructForm overloads turn an
 * InfoBlackjack, optionally with Person fields, into a FormBuilder body. Every request is then
 * executed through RestUtil with the inherited client.
 */
package com.elrolix.api.client;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.exceptions.UpdateException;
import com.elrolix.api.client.utils.FormBuilder;
import com.elrolix.api.client.utils.RestUtil;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.syronor.libs.utils.DateUtil;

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
 * Inherits mClient from BaseApi; the same client is also passed to PersonApi when a person must be
 * created first.
 */
public class PersonBlackjackInfoApi extends BaseApi{

    public PersonBlackjackInfoApi(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Add blackjack information.
     * If personId is less than 0 then new person will be automatically added.
     *
     * @return The id of the new inserted blackjack information.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add blackjack information.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addBlackjackInfo(InfoBlackjack blackjackInfo, long personId)
            throws CreateException, ClientProtocolException, IOException {
        //If personId < 0, then create a new person and set the personId to be created id
        if (personId < 0) {
            // Creates the person in a separate earlier request. If the blackjack POST below then
            // fails, that person has already been created and this code does not remove it.
            personId = new PersonApi(mClient).addPerson(null);
        }

        // Posts to the base blackjack URL with the now non-negative personId.
        HttpPost request = new HttpPost(ApiConsts.API_URL_PERSON_BJ);
        constructForm(request, blackjackInfo, personId);
        return Long.valueOf(RestUtil.createResource(mClient, request));
    }

    /**
     * Add blackjack information.
     * If the person id of the information is not greater than 0 then new person will be automatically added.
     *
     * @return The id of the new inserted blackjack information.
     * @throws com.elrolix.api.client.exceptions.CreateException If failed to add blackjack information.
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addBlackjackInfo(InfoBlackjack blackjackInfo)
            throws CreateException, ClientProtocolException, IOException {
        // Maps a non-positive stored id to -1. For example, getPersonId() of 0 becomes -1, so a
        // new person is created, while 17 is used as is. Calling the two-argument overload
        // directly with 0 would instead send personId 0, because that overload tests only for less
        // than 0.
        long personId = blackjackInfo.getPersonId() > 0 ?
                blackjackInfo.getPersonId() : -1;

        return addBlackjackInfo(blackjackInfo, personId);
    }

    /**
     * Add blackjack information together with a new person.
     *
     * @return The id of the new inserted blackjack information.
     * @throws com.elrolix.api.client.exceptions.CreateException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public long addBlackjackInfoWithNewPerson(InfoBlackjack blackjack, Person person,
                                              String facebookId)
            throws CreateException, ClientProtocolException, IOException {
        // Unlike addBlackjackInfo with a negative id, this sends one request that carries both the
        // person fields and the statistics.
        HttpPost request = new HttpPost(ApiConsts.API_URL_PERSON_BJ + "/with-new-person");
        // The Person and String argument types select the second constructForm overload, which
        // includes person and facebookId fields but no personId.
        constructForm(request, blackjack, person, facebookId);
        return Long.valueOf(RestUtil.createResource(mClient, request));
    }

    /**
     * @return the blackjack info
     * @throws com.elrolix.api.client.exceptions.GetException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public InfoBlackjack getBlackjackInfo(long id) throws GetException, ClientProtocolException, IOException {
        // For example, id 5 yields a GET to ".../person-blackjack/5", decoded into an
        // InfoBlackjack.
        HttpGet get = new HttpGet(ApiConsts.API_URL_PERSON_BJ + "/" + String.valueOf(id));
        return RestUtil.getResource(mClient, get, InfoBlackjack.class);
    }

    public void updateBlackjackInfo(InfoBlackjack info)
            throws UpdateException, ClientProtocolException, IOException {
        // Rejects null before info.getId() is read for the URL.
        if (info == null) {
            throw new UpdateException("Blackjack can't be null for updating.");
        }
        HttpPut put = new HttpPut(ApiConsts.API_URL_PERSON_BJ + "/" + String.valueOf(info.getId()));
        // Passing -1 makes constructForm send null for personId, so the update carries the
        // statistics but no person id.
        constructForm(put, info, -1);
        RestUtil.updateResource(mClient, put);
    }

    /**
     * Writes a personId field (null when personId is negative) followed by every counter. Each
     * counter is converted with String.valueOf, in the same field order as the with-new-person
     * form.
     */
    private void constructForm(HttpEntityEnclosingRequestBase request,
                               InfoBlackjack blackjack, long personId) throws UnsupportedEncodingException {
        new FormBuilder(request)
                .add("personId", personId < 0 ? null : String.valueOf(personId))
                .add("chips", String.valueOf(blackjack.getChips()))
                .add("win", String.valueOf(blackjack.getWin()))
                .add("lose", String.valueOf(blackjack.getLose()))
                .add("bust", String.valueOf(blackjack.getBust()))
                .add("push", String.valueOf(blackjack.getPush()))
                .add("blackjack", String.valueOf(blackjack.getBlackjack()))
                .add("prizeTotal", String.valueOf(blackjack.getPrizeTotal()))
                .add("winPrizeTimes", String.valueOf(blackjack.getWinPrizeTimes()))
                .add("actionSurrenders", String.valueOf(blackjack.getActionSurrenders()))
                .add("actionSplits", String.valueOf(blackjack.getActionSplits()))
                .add("actionHits", String.valueOf(blackjack.getActionHits()))
                .add("actionDoubles", String.valueOf(blackjack.getActionDoubles()))
                .add("actionStands", String.valueOf(blackjack.getActionStands()))
                .build();
    }

    /**
     * Person fields use the same null-guarded gender and dob conversions as PersonApi. facebookId
     * is passed through unchanged, followed by the same counters as the other overload.
     */
    private void constructForm(HttpEntityEnclosingRequestBase request,
                               InfoBlackjack blackjack, Person person, String facebookId)
            throws UnsupportedEncodingException {
        new FormBuilder(request)
                .add("userName", person.getUserName())
                .add("firstName", person.getFirstName())
                .add("lastName", person.getLastName())
                .add("password", person.getPassword())
                .add("email", person.getEmail())
                .add("gender", person.getGender() == null ? null : person.getGender().toString())
                .add("facebookLink", person.getFacebookLink())
                .add("dob", person.getDob() == null ? null : DateUtil.toDateString(person.getDob()))
                .add("facebookId", facebookId)
                .add("chips", String.valueOf(blackjack.getChips()))
                .add("win", String.valueOf(blackjack.getWin()))
                .add("lose", String.valueOf(blackjack.getLose()))
                .add("bust", String.valueOf(blackjack.getBust()))
                .add("push", String.valueOf(blackjack.getPush()))
                .add("blackjack", String.valueOf(blackjack.getBlackjack()))
                .add("prizeTotal", String.valueOf(blackjack.getPrizeTotal()))
                .add("winPrizeTimes", String.valueOf(blackjack.getWinPrizeTimes()))
                .add("actionSurrenders", String.valueOf(blackjack.getActionSurrenders()))
                .add("actionSplits", String.valueOf(blackjack.getActionSplits()))
                .add("actionHits", String.valueOf(blackjack.getActionHits()))
                .add("actionDoubles", String.valueOf(blackjack.getActionDoubles()))
                .add("actionStands", String.valueOf(blackjack.getActionStands()))
                .build();
    }

    /**
     * Sends a DELETE to ".../person-blackjack/{id}" through RestUtil.
     */
    public void deleteBlackjackInfo(long id)
            throws DeleteException, ClientProtocolException, IOException {
        HttpDelete delete = new HttpDelete(ApiConsts.API_URL_PERSON_BJ + "/" + String.valueOf(id));
        RestUtil.deleteResource(mClient, delete);
    }
}
