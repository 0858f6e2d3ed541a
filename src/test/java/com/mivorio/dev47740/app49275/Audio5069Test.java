/*
 * Robolectric tests that drive the Audio5069 playlist screen against one real AudioService
 * instance. setUp creates the service, routes the activity's bind for the play action to it, then
 * builds the activity. Robolectric records started service intents instead of running them, so
 * deliver() hands each one to that same service and then runs the main looper. Helpers tap rows,
 * click views and read text, visibility and drawables. Every track reports a 10-second duration
 * through ShadowMediaPlayer, so tests can advance the clock past a track's end, and the last test
 * exercises SoundboardService alone.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The playlist screen driving the real AudioService, which the test binds and starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Audio5069Test.ImplicitServiceIntents.class)
public class Audio5069Test {

	/** As on Android, the app's implicit service intents pass because it targets API 19. */
	@Implements(className = "android.app.ContextImpl")
	public static class ImplicitServiceIntents extends ShadowContextImpl {
		/**
		 * The check is skipped, not reversed: for target SDK 21 or higher the stock validation
		 * still runs.
		 */
		@Override
		protected void validateServiceIntent(Intent intent) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(intent);
			}
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * 10000 ms duration and zero preparation delay, so a track prepares as soon as the looper runs
	 * and ends 10 s after it starts.
	 */
	MediaInfo info = new MediaInfo(10000, 0);
	AudioService service;
	ActivityController<Audio5069> controller;
	Audio5069 activity;

	@Before
	public void setUp() {
		// The lambda reads the field on each call, so a test that reassigns info before playing
		// changes what every later source gets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> info);
		service = Robolectric.buildService(AudioService.class).create().get();
		// Binding by the play action connects the activity to this same service and binder, so
		// assertions on service see what the screen did.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(service.getActionPlay()), new ComponentName(app, AudioService.class), service.onBind(null));
		start();
	}

	void start() {
		// setup() runs the lifecycle through resume, so the list is laid out when tests start
		// tapping.
		controller = Robolectric.buildActivity(Audio5069.class).setup();
		activity = controller.get();
	}

	/** Hands started intents to the service, then runs what they posted and sent. */
	void deliver() {
		Intent i;
		// Drains the queue in order; work the intents post is run by the idle below.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			service.onStartCommand(i, 0, 0);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** List position of a track: the ad header comes first. */
	int row(int track) {
		// With one header, track 1 sits at row 2.
		return track + activity.getListView().getHeaderViewsCount();
	}

	void tap(int track) {
		ListView list = activity.getListView();
		// The id argument carries the track index.
		list.performItemClick(list.getChildAt(row(track)), row(track), track);
		deliver();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		deliver();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	int image(int id) {
		// Gives the resource id the drawable came from, so tests can compare it with R.drawable
		// constants.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapPlaysTrackWithTitleNotificationAndButtons() {
		tap(1);
		assertTrue(service.isPlaying());
		assertEquals("Second Tone (A short tone in C sharp)", text(R.id.track_title));
		assertTrue(shown(R.id.pause));
		assertFalse(shown(R.id.play));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1));
		PlaylistViewHolder row = (PlaylistViewHolder) activity.getListView().getChildAt(row(1)).getTag();
		assertEquals(View.VISIBLE, row.iconView.getVisibility());
	}

	@Test
	public void tapAndPlayBeforeTheServiceConnectsStartItWithPlay() {
		// With binding refused the service never connects, so a tap and the play button must each
		// start it with the play action; those intents are checked but not delivered.
		shadowOf(app).declareActionUnbindable(service.getActionPlay());
		start();
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(row(0)), row(0), 0);
		assertEquals(service.getActionPlay(), shadowOf(app).getNextStartedService().getAction());
		activity.findViewById(R.id.play).performClick();
		assertEquals(service.getActionPlay(), shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void pauseWithNoCurrentTrackStaysStoppedAndRewindLoadsOne() {
		// Pause with nothing loaded stays Stopped; rewind then loads a track, and idleFor(0) runs
		// the posted work so it is playing.
		service.onStartCommand(new Intent(service.getActionPause()), 0, 0);
		assertEquals(PlaybackState.Stopped, service.state);
		service.onStartCommand(new Intent(service.getActionRewind()), 0, 0);
		idleFor(0);
		assertTrue(service.isPlaying());
	}

	@Test
	public void pauseBlinksTimeAndPlayResumesAtSamePosition() {
		tap(0);
		// 3500 ms shows as 0:03: only whole seconds are shown.
		idleFor(3500);
		assertEquals("0:03", text(R.id.time_current));
		click(R.id.pause);
		int position = service.getPosition();
		assertTrue(shown(R.id.play));
		// 600 ms after pausing the time view is hidden as it blinks, and play shows it again; the
		// resumed position may differ by at most 100 ms.
		idleFor(600);
		assertFalse(shown(R.id.time_current));
		click(R.id.play);
		assertTrue(service.isPlaying());
		assertEquals(position, service.getPosition(), 100);
		assertTrue(shown(R.id.time_current));
	}

	@Test
	public void playingTracksKeepsNoAssetFileOpen() {
		tap(0);
		// Counts open descriptors through /proc, which needs a Linux-style host; five more plays
		// must add fewer than five, so tracks cannot each leave a file open.
		int open = new java.io.File("/proc/self/fd").list().length;
		for (int n = 0; n < 5; n++) {
			tap(n % 3);
		}
		assertTrue(new java.io.File("/proc/self/fd").list().length < open + 5);
	}

	@Test
	public void nextAndPreviousMoveThroughPlaylist() {
		tap(0);
		click(R.id.next);
		assertEquals(1, activity.playlistController.getCurrentIndex());
		assertEquals("Second Tone (A short tone in C sharp)", text(R.id.track_title));
		// One second into track 1, prev goes back to track 0; three seconds into track 0, prev
		// keeps index 0 and restarts below one second.
		idleFor(1000);
		click(R.id.prev);
		assertEquals(0, activity.playlistController.getCurrentIndex());
		idleFor(3000);
		click(R.id.prev);
		assertEquals(0, activity.playlistController.getCurrentIndex());
		assertTrue(service.getPosition() < 1000);
	}

	@Test
	public void completionStopsAtEndOrWrapsWithRepeatAll() {
		tap(2);
		// 10500 ms passes the 10000 ms end of track 2, the last track: with the default mode
		// playback ends, while after choosing repeat-all it wraps to track 0.
		idleFor(10500);
		assertFalse(service.isActive());
		shadowOf(activity).clickMenuItem(R.id.repeat_mode_all);
		tap(2);
		idleFor(10500);
		assertTrue(service.isPlaying());
		assertEquals(0, activity.playlistController.getCurrentIndex());
	}

	@Test
	public void shuffleAndRepeatShowOnIndicatorsAndSurviveRestart() {
		click(R.id.indicator_shuffle_box);
		// The menu sets repeat-single, then a click on the repeat indicator moves it on to all
		// tracks, the mode expected after restart.
		shadowOf(activity).clickMenuItem(R.id.repeat_mode_single);
		click(R.id.indicator_repeat_box);
		// The activity is destroyed and rebuilt, so both modes must outlive the old instance.
		controller.pause().stop().destroy();
		start();
		assertEquals(PlayOrder.SHUFFLE, activity.playlistController.getPlayOrder());
		assertEquals(RepeatMode.ALL_TRACKS, activity.playlistController.getRepeatMode());
		assertEquals(R.drawable.ic_indicator_shuffle_on, image(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_all, image(R.id.indicator_repeat));
	}

	@Test
	public void shufflePlaysEachTrackOnceInRandomOrderThenEnds() {
		Set<String> orders = new HashSet<>();
		for (int n = 0; n < 10; n++) {
			// Each pass builds a fresh shuffled playlist of three tracks; the indices are single
			// digits, so the order sorts to "012" exactly when each track plays once.
			Playlist playlist = new Playlist(new AudioPlayerBuilder(activity).loadTracks(activity)
					.setOrder(PlayOrder.SHUFFLE));
			String order = "";
			while (playlist.advanceToNext()) {
				order += playlist.getCurrentIndex();
			}
			char[] sorted = order.toCharArray();
			Arrays.sort(sorted);
			assertEquals("012", new String(sorted));
			orders.add(order);
		}
		// If shuffling is uniform, ten identical orders out of six possible come up by chance with
		// odds of (1/6)^9.
		assertTrue(orders.size() > 1);
	}

	@Test
	public void seekBarMovesPlayback() {
		tap(0);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		// fromUser is true, as for a drag by the user.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5000, true);
		idleFor(0);
		assertEquals(5000, service.getPosition(), 100);
		assertEquals("0:05", text(R.id.time_current));
	}

	@Test
	public void focusLossPausesDuckLowersVolumeGainResumes() {
		tap(0);
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		// Ducking lowers the volume to 0.1, a transient loss pauses, and regaining focus resumes
		// at full volume 1.0.
		assertEquals(0.1f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(service.isPlaying());
		assertEquals(1f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);
	}

	@Test
	public void shareNamesTrackAndLongPressStops() {
		tap(0);
		shadowOf(activity).clickMenuItem(R.id.share);
		// The share menu starts a chooser, so the text is read from the intent it wraps in
		// EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Listening to First Tone (A short tone in A)", share.getStringExtra(Intent.EXTRA_TEXT));
		ListView list = activity.getListView();
		// A long press must stop playback once deliver() has passed on what it started, and bring
		// back the play button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row(0)), row(0), 0);
		deliver();
		assertFalse(service.isActive());
		assertTrue(shown(R.id.play));
	}

	@Test
	public void unplayableTrackStopsWithErrorAndKeepsTitle() {
		// With no media info the shadow player cannot play the source; the service must end
		// Stopped, broadcast an ERROR event and keep the title.
		info = null;
		tap(0);
		assertEquals(PlaybackState.Stopped, service.state);
		Intent event = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.mivorio.dev47740.app49275.action.EVENT".equals(i.getAction())).findFirst().get();
		assertEquals("ERROR", event.getStringExtra("EVENT"));
		assertEquals("First Tone (A short tone in A)", text(R.id.track_title));
	}

	@Test
	public void soundboardPlaysUrlAndPlayRestarts() {
		SoundboardService soundboard = Robolectric.buildService(SoundboardService.class).create().get();
		// The URL arrives as intent data and the title as an extra, and the shadow player answers
		// every source with the same info.
		soundboard.onStartCommand(new Intent("com.mivorio.dev47740.app49275.soundboard.action.URL",
				Uri.parse("http://127.0.0.1/bell.mp3")).putExtra("TITLE", "Bell"), 0, 0);
		// After 2000 ms of playback, a play action must bring the position back under one second.
		idleFor(2000);
		assertTrue(soundboard.isPlaying());
		assertEquals("Bell", soundboard.getTrackTitle());
		soundboard.onStartCommand(new Intent(soundboard.getActionPlay()), 0, 0);
		idleFor(0);
		assertTrue(soundboard.getPosition() < 1000);
	}
}
