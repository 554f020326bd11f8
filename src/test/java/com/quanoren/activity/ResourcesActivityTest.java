/*
 * Checks the news list and its detail screen against the stub's newStrends answers, taking the
 * expected items straight from stubs/news.jsonl on disk. openList waits for the adapter as the
 * sign that the list was filled. The retry test switches the server to refusing, then counts
 * toasts and Volley dispatcher threads.
 */
package com.quanoren.activity;

import static com.quanoren.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;
import com.quanoren.data.ComData;
import com.quanoren.info.Homeinfo;
import com.quanoren.jhapp.R;
import com.quanoren.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest {
	private static StubServer server;
	/**
	 * Read raw, blank lines included, while the server drops blank lines. The count check
	 * therefore holds only if the file has no blank lines.
	 */
	private static List<String> news;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(URI.create(ComData.HOMEURL).getPort());
		news = Files.readAllLines(Paths.get("stubs", "news.jsonl"), StandardCharsets.UTF_8);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private ListView openList() throws Exception {
		ResourcesActivity activity = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.resources_list);
		// waitFor gives up after 500 rounds, about 10 s.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsTheServersNews() throws Exception {
		ListView list = openList();

		// Passes only if the first page holds every line, with one row per line in file order.
		assertEquals(news.size(), list.getAdapter().getCount());
		for (int i = 0; i < news.size(); i++) {
			// getView with no recycled view inflates every row, including rows that are off
			// screen.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(new Gson().fromJson(news.get(i), Homeinfo.class).getTitle(), text(row, R.id.resource_title_t));
		}
	}

	@Test
	public void aTapShowsTheItemInTheDetail() throws Exception {
		ListView list = openList();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The list's context is the ResourcesActivity, so its shadow holds the intent that the tap
		// started.
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ResourcesDetailActivity.class.getName(), intent.getComponent().getClassName());

		// The captured intent is handed to a new detail activity, as the system would hand it
		// over.
		View detail = Robolectric.buildActivity(ResourcesDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		Homeinfo item = new Gson().fromJson(news.get(0), Homeinfo.class);
		assertEquals(item.getTitle(), text(detail, R.id.resource_detail_title));
		// The detail shows only the part of journalismTime before its first space.
		assertEquals(item.getJournalismTime().split(" ")[0], text(detail, R.id.resource_detail_time));
		assertEquals(item.getJournalismPublisher(), text(detail, R.id.resource_detail_mach));
		// <mxgsa>名额有限</mxgsa> stands out in red, the rest does not
		Spanned content = (Spanned) ((TextView) detail.findViewById(R.id.resource_detail_content)).getText();
		ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("名额有限", content.subSequence(content.getSpanStart(spans[0]), content.getSpanEnd(spans[0])).toString());
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals(0xFFFF0000, spans[0].getForegroundColor());
		assertTrue(content.toString().startsWith("春季班现已开放报名"));
	}

	@Test
	public void retriesARefusedListThreeTimesOnOneQueue() throws Exception {
		// While refusing is set, every post gets a 401, so each load fails and shows a toast.
		server.refusing = true;
		try {
			// Counted first, so dispatcher threads left running by earlier activities do not spoil
			// the count.
			long before = dispatcherThreads();
			ActivityController<ResourcesActivity> controller = Robolectric.buildActivity(ResourcesActivity.class).setup();
			waitFor(() -> ShadowToast.shownToastCount() >= 4); // the first load and three retries
			// The extra half second plus an idle give a fifth attempt time to show if one were
			// made. A count of exactly 4 shows that the retries stop.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(4, ShadowToast.shownToastCount());
			// A Volley RequestQueue starts four NetworkDispatcher threads by default, so exactly
			// four more means all retries shared one queue.
			assertEquals(before + 4, dispatcherThreads()); // one queue's

			controller.pause().stop().destroy();
			// Destroying the activity has to stop its queue for the count to fall back.
			waitFor(() -> dispatcherThreads() == before);
		} finally {
			server.refusing = false;
		}
	}

	private static long dispatcherThreads() {
		// Counts the live threads that are Volley NetworkDispatchers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}
}
