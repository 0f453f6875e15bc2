/*
 * Sets up a mediasoup device with one send and one receive transport from the session
 * configuration, plus a WebRTC peer connection factory. It keeps the current producer so a new one
 * can replace it. getRemoteInboundRtpStats parses the send transport's stats text as a JSON array
 * and extracts round-trip time and packet loss from the first remote-inbound-rtp entry.
 */
package app.media;

import android.content.Context;

import java.util.ArrayList;

import app.dispatch.SessionConfig;
import json.JsonBody;
import json.JsonException;
import json.JsonTextReader;
import transport.TransportOptions;
import ui.WebViewBridge;

import org.mediasoup.droid.Device;
import org.mediasoup.droid.MediasoupClient;
import org.mediasoup.droid.MediasoupException;
import org.mediasoup.droid.Producer;
import org.mediasoup.droid.RecvTransport;
import org.mediasoup.droid.SendTransport;
import org.webrtc.PeerConnectionFactory;

public final class WebRtcSession {

  public final WebViewBridge owner;
  public final SendTransport sendTransport;
  public final RecvTransport recvTransport;
  public final PeerConnectionFactory peerConnectionFactory;
  public Producer producer;

  public WebRtcSession(
      WebViewBridge owner, SessionConfig sessionConfig, Context context)
      throws MediasoupException {
    // Both transport listeners receive this session before any field is assigned.
    SchedulerHolder sendTransportListener = new SchedulerHolder(this);
    RecvTransportListener recvTransportListener = new RecvTransportListener(this);

    // The mediasoup library is initialised with the context before the Device and transports below
    // are created.
    MediasoupClient.initialize(context);
    this.owner = owner;

    Device device = new Device();
    // The device has to be loaded with the RTP capabilities before either transport can be created
    // from it.
    device.load((String) sessionConfig.rtpCapabilities, null);
    TransportOptions sendOptions = (TransportOptions) sessionConfig.sendTransportOptions;
    this.sendTransport =
        device.createSendTransport(
            sendTransportListener,
            sendOptions.id,
            (String) sendOptions.iceParameters,
            (String) sendOptions.iceCandidates,
            (String) sendOptions.dtlsParameters,
            (String) sendOptions.sctpParameters);
    TransportOptions recvOptions = (TransportOptions) sessionConfig.recvTransportOptions;
    this.recvTransport =
        device.createRecvTransport(
            recvTransportListener,
            recvOptions.id,
            (String) recvOptions.iceParameters,
            (String) recvOptions.iceCandidates,
            (String) recvOptions.dtlsParameters,
            (String) recvOptions.sctpParameters);

    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

    this.peerConnectionFactory =
        PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
  }

  public final JsonBody getRemoteInboundRtpStats() throws NoRemoteInboundRtpException, JsonException, MediasoupException, org.json.JSONException {
    String statsString = this.sendTransport.getStats();
    JsonBody retObject = new JsonBody();
    
    // The stats are a JSON array; its entries are parsed one by one here.
    JsonTextReader tokener = new JsonTextReader(statsString);

    ArrayList entries = new ArrayList();
    // The opening character picks the closing one: '[' expects ']' and '(' expects ')', and
    // anything else is a syntax error.
    char c = tokener.nextClean();
    char closing;
    if (c == '[') {
        closing = ']';
    } else {
        if (c != '(') {
            throw tokener.syntaxError("A JSONArray text must start with '['");
        }

        closing = ')';
    }

    // A ']' right after the opening means an empty array, which leaves no entries and ends in the
    // no remote-inbound-rtp exception.
    if (tokener.nextClean() != ']') {
        while (true) {
            // Each pass first steps back to re-read the character just consumed, so a ',' there
            // records a null entry instead of a value.
            tokener.back();
            char next = tokener.nextClean();
            tokener.back();
            entries.add(next == ',' ? null : tokener.nextValue());

            // After a value, ',' or ';' moves on to the next entry, and a ']' right after that
            // separator ends the array, so a trailing separator is accepted.
            c = tokener.nextClean();
            if (c != ')') {
                if (c == ',' || c == ';') {
                    if (tokener.nextClean() == ']') {
                        break;
                    }
                    continue;
                }

                if (c != ']') {
                    throw tokener.syntaxError("Expected a ',' or ']'");
                }
            }

            // The closing bracket must match the opening one, so text that opens with '(' and
            // closes with ']' is rejected.
            if (closing != c) {
                throw tokener.syntaxError("Expected a '" + new Character(closing) + "'");
            }

            break;
        }
    }

    int index;
    // Entries are checked in order: a null entry or one that is not an object stops the method
    // with a JsonException, even if a later entry would match.
    for(index = 0; index < entries.size(); ++index) {
        Object value = null;
        if (index >= 0 && index < entries.size()) {
            value = entries.get(index);
        }

        if (value == null) {
            throw new JsonException("JSONArray[" + index + "] not found.");
        }

        if (!(value instanceof JsonBody)) {
            throw new JsonException("JSONArray[" + index + "] is not a JSONObject.");
        }

        JsonBody statsEntry = (JsonBody) value;

        // Only the first entry of type remote-inbound-rtp is used, and the method returns as soon
        // as it is found.
        if ("remote-inbound-rtp".equals(statsEntry.getString("type"))) {

            // WebRTC reports roundTripTime in seconds, so 0.045 becomes 45.0 milliseconds.
            double roundTripTime = statsEntry.getDouble("roundTripTime") * 1000.0d;
            retObject.put("roundTripTime", Double.valueOf(roundTripTime));

            int packetLost = statsEntry.getInt("packetsLost");
            retObject.put("packetsLost", Integer.valueOf(packetLost));

            return retObject;
        }
    }

    // Reached when no entry has the type remote-inbound-rtp, including when the array is empty.
    throw new NoRemoteInboundRtpException("no remote-inbound-rtp");

    }
}
