/*
 * Pairs an HTTP method string with a URL, as in the POST endpoint that newContentActivity builds.
 * Equality and hashing compare both strings and allow nulls.
 */
package xapi.model;

import java.io.Serializable;
import java.util.Objects;

import common.UrlBuilder;

public final class HttpEndpoint implements Serializable {
    private final String http;
    private final String url;

    public HttpEndpoint(String http, String url) {
        this.http = http;
        this.url = url;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HttpEndpoint)) {
            return false;
        }
        HttpEndpoint other = (HttpEndpoint) object;
        if (
                !Objects.equals(this.http, other.http) ||
                        !Objects.equals(this.url, other.url)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.http, this.url);
    }

    @Override
    public final String toString() {
        // Uses four-tab indentation so the text nests under ActivityDefinition's description
        // member. The url and the closing text go to UrlBuilder.finish.
        return UrlBuilder.finish(new StringBuilder("{\n\t\t\t\t\"http\": \"").append(this.http).append("\",\n\t\t\t\t\"url\": \""), this.url, "\"\n\t\t\t}");
    }
}
