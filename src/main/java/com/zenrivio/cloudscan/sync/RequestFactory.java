package com.zenrivio.cloudscan.sync;

import org.apache.http.client.methods.HttpPost;

/**
 * Builds the POST requests of the cloud APIs.
 */
class RequestFactory {

    /**
     * A POST to the endpoint's URL carrying the API name and version headers; the key goes in the
     * header named like the API name header with APIKEY in place of APINAME.
     */
    static HttpPost createPost(ScheduleWindow server, String nameHeader, String name,
            String versionHeader, String version) {
        HttpPost post = new HttpPost(server.serverUrl);
        post.setHeader(nameHeader, name);
        post.setHeader(versionHeader, version);
        post.setHeader(nameHeader.replace("APINAME", "APIKEY"), server.serverKey);
        return post;
    }
}
