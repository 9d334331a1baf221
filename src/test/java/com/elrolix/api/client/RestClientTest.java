/*
 * Tests the four REST client classes (people, addresses, blackjack info and linked logins) against
 * the local ApiServer, which startServer launches once for the whole class and stopServer shuts
 * down after the last test. All tests share one CloseableHttpClient, which is closed before the
 * server stops. Each test creates its own records and uses the ids returned by the add calls.
 * Where the server refuses a call, the test catches the client's typed exceptions:
 * CreateException, GetException, UpdateException or DeleteException.
 */
package com.elrolix.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrolix.api.client.exceptions.CreateException;
import com.elrolix.api.client.exceptions.DeleteException;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.client.exceptions.UpdateException;
import com.elrolix.api.entities.Address;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.LinkedAuth;
import com.elrolix.api.entities.Person;
import com.elrolix.api.server.ApiServer;
import com.syronor.libs.utils.DateUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each REST client class against the server stand-in, through one shared client as the game uses
 * it (a call that left its answer unread would stall the later ones, hence the timeouts).
 */
public class RestClientTest {
    static {
        // Set before any test code runs; startServer then asserts that ApiConsts.API_URL_BASE
        // points at localhost, which fails if the flag did not take effect.
        ApiConfig.USE_LOCAL_SERVER = true;
    }

    /**
     * Created after the server has started and closed before it stops.
     */
    private static CloseableHttpClient sClient;

    @BeforeClass
    public static void startServer() throws IOException {
        assertEquals("http://localhost:8080/api/", ApiConsts.API_URL_BASE);
        ApiServer.start();
        sClient = HttpClients.createDefault();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        sClient.close();
        ApiServer.stop();
    }

    @Test(timeout = 20000)
    public void personApi() throws IOException {
        PersonApi api = new PersonApi(sClient);
        Person person = new Person();
        person.setUserName("ann");
        person.setFirstName("Ann");
        person.setLastName("Lee");
        person.setPassword("secret");
        person.setEmail("ann@example.com");
        person.setGender('F');
        person.setFacebookLink("https://facebook.example/ann");
        // Epoch zero is 1970-01-01 in UTC, and the reads below compare against exactly that string
        // through DateUtil, so any time-zone shift in the round trip fails the test.
        person.setDob(new Date(0));
        // The returned id is used for every later call in this test.
        long id = api.addPerson(person);

        Person read = api.getPerson(id);
        assertEquals(Long.valueOf(id), read.getId());
        assertEquals("Ann", read.getFirstName());
        assertEquals(Character.valueOf('F'), read.getGender());
        assertEquals("1970-01-01", DateUtil.toDateString(read.getDob()));
        // A new person gets a creation time from the server and starts with an empty blackjack
        // info list.
        assertTrue(read.getCreatedAt() != null && read.getInfoBlackjacks().isEmpty());

        // Fields left null are not sent, so the update keeps them; the password has its own call.
        Person change = new Person();
        change.setId(id);
        change.setFirstName("Anna");
        api.updatePerson(change);
        // The new password is checked by reading it back in the next getPerson.
        api.updatePassword(id, "new secret");
        read = api.getPerson(id);
        assertEquals("Anna", read.getFirstName());
        assertEquals("Lee", read.getLastName());
        assertEquals("new secret", read.getPassword());

        // The game keeps the person as JSON in its preferences.
        new PersonBlackjackInfoApi(sClient).addBlackjackInfo(new InfoBlackjack(), id);
        ObjectMapper mapper = new ObjectMapper();
        Person restored = mapper.readValue(mapper.writeValueAsString(api.getPerson(id)), Person.class);
        assertEquals(id, restored.getInfoBlackjacks().iterator().next().getPersonId());
        assertEquals("1970-01-01", DateUtil.toDateString(restored.getDob()));

        // addPerson(null) still creates a record, and its fields read back as null.
        Person empty = api.getPerson(api.addPerson(null));
        assertNull(empty.getFirstName());

        // After the delete, both update and delete of the same id must throw their own exception
        // type; fail() catches the case where a call succeeds.
        api.deletePerson(id);
        try {
            api.updatePerson(change);
            fail();
        } catch (UpdateException expected) {
        }
        try {
            api.deletePerson(id);
            fail();
        } catch (DeleteException expected) {
        }
    }

    @Test(timeout = 20000)
    public void personAddressApi() throws IOException {
        PersonAddressApi api = new PersonAddressApi(sClient);
        Address address = new Address();
        address.setCountryIso("NZ");
        address.setCity("Nelson");
        address.setAddress1("1 Trafalgar St");
        long id = api.addPersonAddress(address);

        // The update sends the whole address with its id set and only the city changed; the
        // asserts check that the other fields keep their added values.
        address.setId(id);
        address.setCity("Motueka");
        api.updateAddress(address);
        Address read = api.getAddress(id);
        assertEquals("Motueka", read.getCity());
        assertEquals("NZ", read.getCountryIso());
        assertEquals("1 Trafalgar St", read.getAddress1());
        api.deleteAddress(id);
    }

    @Test(timeout = 20000)
    public void personBlackjackInfoApi() throws IOException {
        PersonBlackjackInfoApi api = new PersonBlackjackInfoApi(sClient);
        // A fresh info has person id 0, so a person is created for it.
        InfoBlackjack info = new InfoBlackjack();
        info.setChips(3000);
        info.setActionStands(4);
        long id = api.addBlackjackInfo(info);
        InfoBlackjack read = api.getBlackjackInfo(id);
        // The server filled in a person id, and that person's info list holds this info first.
        assertTrue(read.getPersonId() > 0);
        assertEquals(4, read.getActionStands());
        Person owner = new PersonApi(sClient).getPerson(read.getPersonId());
        assertEquals(Long.valueOf(id), owner.getInfoBlackjacks().get(0).getId());

        read.setChips(2500);
        // read carries the person id it got from the server, so the update keeps it.
        api.updateBlackjackInfo(read);
        InfoBlackjack updated = api.getBlackjackInfo(id);
        assertEquals(2500, updated.getChips());
        assertEquals(read.getPersonId(), updated.getPersonId());

        Person person = new Person();
        person.setFirstName("Bo");
        // One call creates the person, links it to the Facebook id and adds the info; the link
        // found by that id must point to the same person as the info.
        long linkedInfoId = api.addBlackjackInfoWithNewPerson(info, person, "fb-100");
        long personId = api.getBlackjackInfo(linkedInfoId).getPersonId();
        List<LinkedAuth> links = new PersonLinkedAuthApi(sClient).getFacebookLinkedAuth("fb-100");
        assertEquals(personId, links.get(0).getPersonId());
        assertEquals("Bo", new PersonApi(sClient).getPerson(personId).getFirstName());
        try {
            // Without a Facebook id the request is refused, and the exception message carries the
            // 400 status.
            api.addBlackjackInfoWithNewPerson(info, person, null);
            fail();
        } catch (CreateException expected) {
            assertTrue(expected.getMessage().contains("400"));
        }
        api.deleteBlackjackInfo(id);
    }

    @Test(timeout = 20000)
    public void personLinkedAuthApi() throws IOException {
        PersonLinkedAuthApi api = new PersonLinkedAuthApi(sClient);
        // With no person id given, the link gets a newly created person, as the positive id shows.
        long id = api.addPersonLinkedAuthFacebook("fb-200");
        LinkedAuth link = api.getLinkedAuth(id);
        assertEquals("facebook", link.getLinkedAuthTypeName());
        assertTrue(link.getPersonId() > 0);

        // The id is encoded, so its '&' and '=' cannot add query parameters.
        String oddId = "fb-201&linkedId=fb-200";
        // This overload attaches the link to the existing person.
        api.addPersonLinkedAuthFacebook(link.getPersonId(), oddId);
        List<LinkedAuth> links = api.getFacebookLinkedAuth(oddId);
        // Exactly one result shows that the lookup matched the whole odd id and did not also
        // return the fb-200 link.
        assertEquals(1, links.size());
        assertEquals(oddId, links.get(0).getLinkedId());

        // Deleting the only link for fb-200 leaves that id with no match.
        api.deleteLinkedAuth(id);
        // No link for a Facebook id is a GetException, which the login reads as "no person yet".
        try {
            api.getFacebookLinkedAuth("fb-200");
            fail();
        } catch (GetException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }
}
