/*
 * Checks what the media classes send to a WebView that sits in a Robolectric activity. Each answer
 * is read back as the last JavaScript the page evaluated, after the main looper has run its queued
 * work. The setup builds one CallSession over a NativeBridge to that page, and every test's
 * response handlers answer through that call.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioDeviceInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mediasoup.droid.Producer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.AudioTrack;

import app.dispatch.SessionConfig;
import json.JsonBody;
import transport.TransportOptions;

/** The Pagecall SDK's media part: answers to the room page's requests, the send transport's round-trip stats, the device list. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest
{
	private WebView page;
	private CallSession call;

	/**
	 * Runs before each test, so every test starts with a fresh activity, page and call.
	 */
	@Before
	public void roomPage()
	{
		Activity room = Robolectric.buildActivity(Activity.class).setup().get();
		page = new WebView(room);
		room.setContentView(page);
		call = new CallSession(new NativeBridge(page));
	}

	/** The script that the page was last given, once the main thread has run. */
	private String answer()
	{
		// Running the queued main-thread work first lets a script posted there reach the shadow
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	@Test
	public void eachRequestIsAnsweredInThePageByItsId()
	{
		new NativeResponseHandler(call, "r1", "getAudioDevices").accept(null, "[\"mic\"]");
		// The result is embedded as a JSON string literal with its quotes escaped, so ["mic"]
		// reaches the page as "[\"mic\"]".
		assertEquals("window.PagecallNative.response('r1', \"[\\\"mic\\\"]\")", answer());
		// the answer reaches the page as one string, whatever quotes or line breaks it holds
		new NativeResponseHandler(call, "r4", "getAudioDevices").accept(null, "[\"it's\"]\n");
		assertEquals("window.PagecallNative.response('r4', \"[\\\"it's\\\"]\\n\")", answer());
		new NativeResponseHandler(call, "r2", "pauseAudio").accept(null, null);
		// With a null result, the response call carries only the request id.
		assertEquals("window.PagecallNative.response('r2')", answer());
		new NativeResponseHandler(call, "r3", "consume").accept(new IllegalStateException("no transport"), null);
		// An error goes to throw instead, and there both the id and the exception message are
		// double-quoted.
		assertEquals("window.PagecallNative.throw(\"r3\", \"no transport\")", answer());

		// without an id the page hears of it as an error event
		new NativeResponseHandler(call, null, "resumeAudio").accept(null, "ok");
		String missing = answer();
		// The script itself is the failure message, so a failing run shows what the page was
		// given.
		assertTrue(missing, missing.contains("RequestIdMissing") && missing.contains("resumeAudio succeeded without requestId"));
		new NativeResponseHandler(call, null, "consume").accept(new IllegalStateException("no transport"), null);
		String failed = answer();
		assertTrue(failed, failed.contains("RequestFailed") && failed.contains("no transport"));
	}

	@Test
	public void roundTripStatsComeFromTheRemoteReportOnTheProducedTrack() throws Exception
	{
		SessionConfig config = new SessionConfig(0);
		config.rtpCapabilities = "{\"codecs\":[]}";
		config.sendTransportOptions = transport("send-1");
		config.recvTransportOptions = transport("recv-1");
		WebRtcSession session = new WebRtcSession(() -> {}, config, RuntimeEnvironment.getApplication());

		// The producer task answers the produceAudio request p1 with no payload; before any
		// receiver report, asking for stats throws.
		new ProducerTask(session, new AudioTrack(1), produced("p1")).run();
		assertEquals("window.PagecallNative.response('p1')", answer());
		assertNoRemoteReport(session);

		// A round trip of 0.025 s comes back as 25.0, so the stats hold milliseconds (0.025 ×
		// 1000).
		session.producer.onReceiverReport(0.025, 3);
		JsonBody stats = session.getRemoteInboundRtpStats();
		assertEquals(25.0, stats.getDouble("roundTripTime"), 1e-9);
		assertEquals(3, stats.getInt("packetsLost"));
		new ToStringAdapter(new NativeResponseHandler(call, "s1", "getAudioStats"), 0).accept(null, stats);
		// Through ToStringAdapter the stats reach the page as their JSON text, and 25.0 is written
		// as 25.
		assertEquals("window.PagecallNative.response('s1', \"{\\\"roundTripTime\\\":25,\\\"packetsLost\\\":3}\")", answer());

		// producing again closes the reported producer; the new one has no report yet
		Producer first = session.producer;
		new ProducerTask(session, new AudioTrack(2), produced("p2")).run();
		// The first producer must be closed once a second one is produced, and its report is not
		// carried over.
		assertTrue(first.isClosed());
		assertNoRemoteReport(session);
	}

	@Test
	public void theDeviceListOffersTheFirstInputNamedByProductAndId()
	{
		// Roles follow device(): the speaker is a sink, mic and headset are sources.
		AudioDeviceInfo speaker = device(2, "Speaker", 2);
		AudioDeviceInfo mic = device(7, "Mic", 1);
		AudioDeviceInfo headset = device(9, "Headset", 1);

		AudioDevice[] inputs = AudioDevice.filterAudioInputs(AudioDevice.fromAudioDeviceInfos(new AudioDeviceInfo[]{speaker, mic, headset}));
		// Of the two sources only one is kept, the first in list order: the mic, with id 7.
		assertEquals(1, inputs.length);
		JsonObject input = AudioDevice.gson.toJsonTree(inputs[0]).getAsJsonObject();
		assertEquals("7", input.get("deviceId").getAsString());
		// The label joins the product name and the id with a hyphen, and groupId is empty.
		assertEquals("Mic-7", input.get("label").getAsString());
		assertEquals("", input.get("groupId").getAsString());
		// a speaker alone offers no input
		assertEquals(0, AudioDevice.filterAudioInputs(AudioDevice.fromAudioDeviceInfos(new AudioDeviceInfo[]{speaker})).length);
	}

	/** A device as the platform lists it; role 1 is a source (input), 2 a sink (output). */
	public static AudioDeviceInfo device(int id, String name, int role)
	{
		// Id, name and role live in the private port object that AudioDeviceInfo wraps, so they
		// are set there by reflection after the builder has set the type.
		AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_UNKNOWN).build();
		Object port = ReflectionHelpers.getField(info, "mPort");
		ReflectionHelpers.setField(port, "mRole", role);
		ReflectionHelpers.setField(port, "mName", name);
		ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
		return info;
	}

	private CallbackPair produced(String requestId)
	{
		// The callbacks the producer task completes end in the produceAudio response for the given
		// request id.
		return new CallbackPair(call, new ForwardingConsumer(1, new NativeResponseHandler(call, requestId, "produceAudio")));
	}

	private static TransportOptions transport(String id)
	{
		// Send and receive transports differ only by id; the ICE and DTLS fields are empty JSON.
		TransportOptions options = new TransportOptions();
		options.id = id;
		options.iceParameters = "{}";
		options.iceCandidates = "[]";
		options.dtlsParameters = "{}";
		return options;
	}

	private static void assertNoRemoteReport(WebRtcSession session) throws Exception
	{
		try
		{
			session.getRemoteInboundRtpStats();
			// Reaching this line means stats were returned although no report had arrived.
			fail("stats without a remote report");
		}
		catch (NoRemoteInboundRtpException expected)
		{
			// The message is checked as well, so that a different failure is not taken for the
			// missing report.
			assertEquals("no remote-inbound-rtp", expected.getMessage());
		}
	}
}
