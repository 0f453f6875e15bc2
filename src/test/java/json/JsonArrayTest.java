package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The json package as the screens use it: the stored block list, the menu-order body, a page's dialog request. */
@RunWith(RobolectricTestRunner.class)
public class JsonArrayTest
{
	@Test
	public void theBlockListIsStoredAsTextAndReadBackByIndex()
	{
		// as sign-in stores the packages the server names, and the lock service and child management read them
		JsonArray built = new JsonArray();
		built.put("com.android.chrome");
		built.put("com.google.android.youtube");
		String stored = built.toString();
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]", stored);

		JsonArray read = new JsonArray(stored);
		assertEquals(2, read.length());
		assertEquals("com.google.android.youtube", read.optString(1));
		assertEquals("", read.optString(2));
		assertEquals(0, new JsonArray("[]").length());
	}

	@Test
	public void theReaderIsLenientButReportsBrokenTextAsJsonException()
	{
		assertEquals(1, new JsonArray("[\"a\",]").length());
		JsonArray gap = new JsonArray("[,\"b\"]");
		assertEquals(2, gap.length());
		assertEquals("", gap.optString(0));
		assertEquals("b", new JsonArray("(\"a\";\"b\")").optString(1));

		// child management catches JsonException around reading the stored list
		for (String broken : new String[]{"com.android.chrome", "[\"a\" \"b\"]", "(\"a\"]", "[\"a\""})
		{
			try
			{
				new JsonArray(broken);
				fail(broken);
			}
			catch (Exception e)
			{
				assertTrue(broken + ": " + e, e instanceof JsonException);
			}
		}
	}

	@Test
	public void bodiesNestAndReadBackAsTheirOwnTypes() throws Exception
	{
		// the menu order that the left menu sends
		JsonBody body = new JsonBody();
		JsonArray list = new JsonArray();
		JsonBody item = new JsonBody();
		item.put("DRWR_PEDC_MPNG_SEQ", 12);
		item.put("DRWR_NO", 1);
		list.put(item);
		body.put("DRAW_LIST", list);
		assertEquals("{\"DRAW_LIST\":[{\"DRWR_PEDC_MPNG_SEQ\":12,\"DRWR_NO\":1}]}", body.toString());

		// a page's two-button dialog request, read as the common screen reads it
		JsonBody request = new JsonBody("{\"DATA\":{\"TYPE\":\"CONFIRM\",\"MSG\":\"삭제할까요?\",\"CALLBACK\":\"onDelete\","
			+ "\"BTN\":[{\"TITLE\":\"확인\",\"VALUE\":\"Y\"},{\"TITLE\":\"취소\",\"VALUE\":\"N\"}]}}");
		JsonBody data = request.getData();
		assertEquals("취소", ((JsonBody)data.getArray().get(1)).getString("TITLE"));
		assertNull(data.opt("SUB_TYPE"));
		// an object value read as a string gives its text
		assertEquals("{\"A\":1}", new JsonBody("{\"RESP_RESULT\":{\"A\":1}}").getString("RESP_RESULT"));
	}
}
