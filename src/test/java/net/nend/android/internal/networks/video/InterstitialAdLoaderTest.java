/*
 * Checks what InterstitialAdLoader.cacheVideoAd hands its callback when ads come from JSON files
 * in a temporary folder named by a system property. Before each test two files are written, and
 * after it the property is cleared so it does not reach other tests. The load helper runs one
 * request and waits until the callback delivers an ad or an error.
 */
package net.nend.android.internal.networks.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.nend.android.NendAdFullBoard;
import net.nend.android.internal.exceptions.VideoAdClientException;
import net.nend.android.internal.models.video.InterstitialVideoAd;
import net.nend.android.internal.utilities.video.NendVideoAdClientError;
import net.nend.android.internal.utilities.video.callback.VideoAdCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * InterstitialAdLoader.cacheVideoAd against a local ad source: spots 10 and 20 are served, 11 and
 * 21 are not.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The loader receives this empty listener, so a fallback ad can be checked to carry this same
	 * object.
	 */
	private final NendAdFullBoard.FullBoardAdListener listener = new NendAdFullBoard.FullBoardAdListener() {
	};

	@Before
	public void serveSpots() throws IOException {
		Files.write(folder.getRoot().toPath().resolve("10.json"), "{\"spot\":10}".getBytes(StandardCharsets.UTF_8));
		Files.write(folder.getRoot().toPath().resolve("20.json"), "{\"spot\":20}".getBytes(StandardCharsets.UTF_8));
		// The folder's file URI is the ad source, and each spot's ad is the JSON file named after
		// its number.
		System.setProperty("nend.ad.source", folder.getRoot().toURI().toString());
	}

	@After
	public void clearSource() {
		System.clearProperty("nend.ad.source");
	}

	@Test
	public void servedAdReachesCallback() throws Exception {
		InterstitialVideoAd ad = (InterstitialVideoAd) load(10, 0, null);
		assertEquals(10, ad.getJson().getInt("spot"));
	}

	@Test
	public void failureWithFallbackDeliversFullBoardAd() throws Exception {
		// Spot 11 fails. With fallback spot 20 and a non-empty key, the delivered interstitial
		// wraps spot 20's ad together with the listener passed in.
		InterstitialVideoAd ad = (InterstitialVideoAd) load(11, 20, "fallbackKey");
		assertEquals(20, ad.getFullBoardAd().getJson().getInt("spot"));
		assertSame(listener, ad.getFullBoardAd().getAdListener());
	}

	@Test
	public void failureWithoutFallbackIsDelivered() throws Exception {
		// The plain load error comes through when the fallback spot is 0 or the fallback key is
		// null or empty.
		assertTrue(load(11, 0, "fallbackKey") instanceof FileNotFoundException);
		assertTrue(load(11, 20, null) instanceof FileNotFoundException);
		assertTrue(load(11, 20, "") instanceof FileNotFoundException);
	}

	@Test
	public void failingFallbackDeliversFallbackError() throws Exception {
		// When fallback spot 21 fails as well, the error becomes a VideoAdClientException with
		// FAILED_AD_FALLBACK instead of the file error.
		VideoAdClientException error = (VideoAdClientException) load(11, 21, "fallbackKey");
		assertEquals(NendVideoAdClientError.FAILED_AD_FALLBACK, error.getError());
	}

	/** Runs cacheVideoAd and returns what reached the callback: the ad or the failure. */
	private Object load(int spotId, int fallbackSpotId, String fallbackApiKey) throws InterruptedException {
		// A blocking queue hands the callback's result to this thread, whichever thread the
		// callback runs on.
		final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
		new InterstitialAdLoader(RuntimeEnvironment.getApplication()).cacheVideoAd(spotId, "apiKey", null, null,
				fallbackSpotId, fallbackApiKey, listener, new VideoAdCallback<InterstitialVideoAd>() {
					public void onSuccess(InterstitialVideoAd result) {
						results.add(result);
					}

					public void onFailure(Throwable error) {
						results.add(error);
					}
				});
		// poll waits up to 10 seconds and returns null if nothing arrived by then.
		return results.poll(10, TimeUnit.SECONDS);
	}
}
