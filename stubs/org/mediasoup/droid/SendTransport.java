/*
 * Stand-in for org.mediasoup.droid.SendTransport of mediasoup-client for Android (not served here): the
 * members the app calls. produce sends a track through this transport; getStats gives the transport's
 * WebRTC statistics as the library does, a JSON array of RTCStats objects: one "transport" entry, and per
 * open producer an "outbound-rtp" entry plus, once the remote side has reported on the stream (see
 * Producer.onReceiverReport), a "remote-inbound-rtp" entry with roundTripTime (seconds) and packetsLost.
 */
package org.mediasoup.droid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;

import java.util.ArrayList;
import java.util.List;

public class SendTransport {

    /** Stand-in for SendTransport.Listener (connect and produce events); the app calls none of its members. */
    public interface Listener {
    }

    private final Listener listener;
    private final String id;
    private final List<Producer> producers = new ArrayList<>();

    SendTransport(Listener listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Producer produce(Producer.Listener listener, MediaStreamTrack track, List<?> encodings, String codecOptions,
            String appData) throws MediasoupException {
        Producer producer = new Producer(listener, id + "-producer-" + (producers.size() + 1), track);
        producers.add(producer);
        return producer;
    }

    public String getStats() throws MediasoupException {
        try {
            long timestamp = System.currentTimeMillis();
            JSONArray stats = new JSONArray();
            stats.put(new JSONObject().put("id", "T" + id).put("type", "transport").put("timestamp", timestamp));
            for (Producer producer : producers) {
                if (producer.isClosed()) {
                    continue;
                }
                String outboundId = "OT" + producer.getId();
                stats.put(new JSONObject().put("id", outboundId).put("type", "outbound-rtp")
                        .put("kind", producer.getKind()).put("timestamp", timestamp));
                if (producer.hasReceiverReport()) {
                    stats.put(new JSONObject().put("id", "RI" + producer.getId()).put("type", "remote-inbound-rtp")
                            .put("kind", producer.getKind()).put("localId", outboundId).put("timestamp", timestamp)
                            .put("roundTripTime", producer.getRoundTripTime()).put("packetsLost", producer.getPacketsLost()));
                }
            }
            return stats.toString();
        } catch (JSONException e) {
            throw new MediasoupException(e.getMessage());
        }
    }
}
