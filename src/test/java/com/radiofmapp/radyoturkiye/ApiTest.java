/*
 * Checks the app's HTTP calls and its JSON readers against the local station API server. Each call
 * is made first, and then server.line fetches the logged record that matches the given text so it
 * can be compared in full. The favourite and listen counters live on the server and persist from
 * one call to the next, so the order of the puts decides the expected counts. When the readers get
 * bad input they return a fallback value and post an error report, which shows up as an "error"
 * line.
 */
package com.radiofmapp.radyoturkiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.callbacks.RadioApiClient;
import app.util.UtilData;

import okhttp3.FormBody;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ApiTest extends AppTestBase {

    /**
     * Builds domain + "/" + version + "/pais/" + country + path from string resources, so
     * url("/favorita/4") ends in "/pais/<api_pais>/favorita/4".
     */
    public static String url(String path) {
        return app().getString(R.string.api_domain) + "/" + app().getString(R.string.api_version)
                + "/pais/" + app().getString(R.string.api_pais) + path;
    }

    @Test
    public void requestsReachTheServerWithAuthorizationAndTheirForm() {
        RadioApiClient client = new RadioApiClient(app());
        // Marking station 4 raises the server's count by one, to 301, and unmarking it lowers the
        // count back to 300.
        client.putFavorita(url("/favorita/4"), true);
        assertEquals("favorita 4 true count=301", server.line("favorita 4 true"));
        client.putFavorita(url("/favorita/4"), false);
        assertEquals("favorita 4 false count=300", server.line("favorita 4 false"));

        client.putListen(url("/listen/2"));
        assertEquals("listen 2 count=1", server.line("listen 2"));
        // A bare "listen 2" would also match the first record, so the second call is looked up by
        // its expected count of 2.
        client.putListen(url("/listen/2"));
        assertEquals("listen 2 count=2", server.line("listen 2 count=2"));

        // The non-ASCII letter and the reserved characters '&', '=' and '?' must reach the server
        // exactly as given.
        client.postRequest(new FormBody.Builder().add("liked", "1").add("device", "Ağ & =?").build(), url("/like"));
        assertEquals("like {\"device\": \"Ağ & =?\", \"liked\": \"1\"}", server.line("like"));

        // This is a static call, and the '+' has to survive as a plus sign rather than turning
        // into a space; the server records the text under "error".
        RadioApiClient.putSendEmailInfo(url("/feedback"), "Çok + güzel");
        assertEquals("feedback {\"error\": \"Çok + güzel\"}", server.line("feedback"));
    }

    @Test
    public void updateTimeIsReadFromTheBodyOrIsThePlaceholderAndReported() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals(format.parse("2026-12-01 10:00:00"), UtilData.jsonToLastUpdate("{\"code\": 200, \"updated_at\": \"2026-12-01 10:00:00\"}", app()));
        // The pause gives any error report time to arrive, so the empty log proves that a good
        // body sends no report.
        Thread.sleep(300);
        assertTrue(server.lines.isEmpty());
        // A missing field and a null body both return the placeholder date and report the failure
        // under the method's name.
        assertEquals(format.parse("1900-01-01 00:00:00"), UtilData.jsonToLastUpdate("{\"code\": 200}", app()));
        assertTrue(server.line("error").contains("jsonToLastUpdate"));
        // The log is cleared so that the next lookup cannot return the first report.
        server.lines.clear();
        assertEquals(format.parse("1900-01-01 00:00:00"), UtilData.jsonToLastUpdate(null, app()));
        assertTrue(server.line("error").contains("jsonToLastUpdate"));
    }

    @Test
    public void countryCodeIsReadFromTheBodyOrIsEmptyAndReported() {
        assertEquals("TR", UtilData.jsonToCountryCode("{\"code\": 200, \"countryCode\": \"TR\"}", app()));
        // A non-200 code returns an empty string and sends a report.
        assertEquals("", UtilData.jsonToCountryCode("{\"code\": 404, \"message\": \"unknown address\"}", app()));
        assertTrue(server.line("error").contains("jsonToCountryCode"));
        server.lines.clear();
        assertEquals("", UtilData.jsonToCountryCode(null, app()));
        assertTrue(server.line("error").contains("jsonToCountryCode"));
    }

    @Test
    public void errorReportReachesTheServer() {
        UtilData.postError(app(), "Subject", "Message: ü");
        // The report carries the app version alongside the given subject and message.
        assertEquals("error {\"app_version\": \"1.0\", \"message\": \"Message: ü\", \"subject\": \"Subject\"}", server.line("error"));
    }
}
