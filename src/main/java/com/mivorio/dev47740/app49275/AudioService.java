/*
 * Runs audio playback in a background service. Intents delivered to onStartCommand are routed to
 * play, pause, skip, stop, rewind or playUrl, which move one MediaPlayer through the PlaybackState
 * values Stopped, Preparing, Playing and Paused. Tracks come either from an attached Playlist or
 * from a URL intent. prepareCurrentItem sets the data source and starts asynchronous preparation,
 * and onPrepared then starts output through updatePlayback, which also applies audio focus changes
 * reported through AudioFocusListener. Every state change after construction goes through
 * setState, which mirrors the state into the playlist and broadcasts it, and foreground and plain
 * notifications share one id.
 */
package com.mivorio.dev47740.app49275;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.IOException;

public class AudioService extends Service 
	implements MediaPlayer.OnCompletionListener,
	           MediaPlayer.OnErrorListener,
	           MediaPlayer.OnPreparedListener,
	           AudioFocusListener {
	
	/**
	 * Left and right volume used while focus is lost but ducking is allowed; updatePlayback
	 * switches back to 1.0 once focus is held again.
	 */
	public final float duckVolume = 0.1f;
	
	/**
	 * Current playback stage; after construction it is changed only through setState, so the
	 * playlist and broadcast receivers stay in step.
	 */
	PlaybackState state = PlaybackState.Stopped;
    /**
     * Starts with no focus; onCreate sets Focused directly when no AudioFocusHelper is created,
     * and requestAudioFocus then never changes it.
     */
    FocusState focusState = FocusState.NoFocusNoDuck;
    /**
     * Created lazily by prepareCurrentItem and set back to null when releaseResources is asked to
     * release it, so most callers check for null first.
     */
    MediaPlayer mediaPlayer = null;
    AudioFocusHelper audioFocusHelper = null;
    private Playlist playlist;
    /**
     * Item and playlist source last loaded; play() compares them with the playlist's current
     * values to decide whether a reload is needed.
     */
    private AudioItem currentItem;
    private String currentSource;
    /**
     * True when the last prepared URL starts with http:, https: or rtsp: in any letter case; it
     * decides whether the wifi lock is held.
     */
    boolean streaming;
    WifiManager.WifiLock wifiLock;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * Set when updatePlayback pauses because focus was lost, so regaining focus resumes and
     * reports Playing again; a user pause leaves it false.
     */
    private boolean pausedForFocus;
    /**
     * Set by onCompletion when the next track is loaded, so that onPrepared announces the new
     * title once as ticker text.
     */
    private boolean trackChanged;
    /**
     * URL of the item whose prepareAsync is in flight, empty or null otherwise; it lets callers
     * avoid resetting a player already preparing the requested track.
     */
    private String preparedUrl;
    
    /**
     * Sent with every state broadcast as PLAYERTYPE; it is package-private and not final, so a
     * subclass can override it.
     */
    int getPlayerType() {
    	return 0;
    }
    
    /**
     * One id is shared by the foreground notification and the plain one, so each replaces the
     * other and cancelNotification removes either.
     */
    int getNotificationId() {
    	return 1;
    }
    
    /**
     * These getters return the same action strings that onStartCommand compares against.
     */
    public String getActionPlay() {
    	return "com.mivorio.dev47740.app49275.action.PLAY";
    }
    
    public String getActionPause() {
    	return "com.mivorio.dev47740.app49275.action.PAUSE";
    }
    
    public String getActionStop() {
    	return "com.mivorio.dev47740.app49275.action.STOP";
    }
    
    public String getActionSkip() {
    	return "com.mivorio.dev47740.app49275.action.SKIP";
    }
    
    public String getActionRewind() {
    	return "com.mivorio.dev47740.app49275.action.REWIND";
    }
    
	@Override
	public void onCreate() {
        // A full wifi lock keeps the radio on while streaming; prepareCurrentItem acquires it for
        // network URLs and releaseResources drops it.
        wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
			    .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
        // Older releases get no focus helper, so focus is treated as held and updatePlayback never
        // pauses for focus loss.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioFocusHelper = new AudioFocusHelper(this, this);
        }
        else {
            focusState = FocusState.Focused;
        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // Unknown actions are ignored. START_NOT_STICKY means the system does not restart the
        // service with a null intent after killing it.
        String action = intent.getAction();
        if (action.equals("com.mivorio.dev47740.app49275.action.PLAY")) {
        	play();
        }
        else if (action.equals("com.mivorio.dev47740.app49275.action.PAUSE")) {
            pause();
        }
        else if (action.equals("com.mivorio.dev47740.app49275.action.SKIP")) {
        	skip();
        }
        else if (action.equals("com.mivorio.dev47740.app49275.action.STOP")) {
        	stop();
        }
        else if (action.equals("com.mivorio.dev47740.app49275.action.REWIND")) {
        	rewind();
        }
        else if (action.equals("com.mivorio.dev47740.app49275.action.URL")) {
        	// The URL action carries the track in the intent data, plus optional TITLE and
        	// DESCRIPTION extras.
        	playUrl(intent);
        }
        
		return START_NOT_STICKY;
	}
	
	/**
	 * Starts or resumes the playlist's current item. It reloads when stopped or preparing, or when
	 * the playlist's source or current item differs from what was loaded; otherwise a paused
	 * player resumes in place and a playing one is left alone.
	 */
	void play() {
		requestAudioFocus();
		// While preparing, the in-flight preparation is kept only if it is for the URL the
		// playlist now points at; otherwise the player is reset before the reload below.
		if (state == PlaybackState.Preparing) {
			if (mediaPlayer != null) {
				boolean isPreparedItem = false;
				if (playlist != null) {
		    		AudioItem item = playlist.getCurrentItem();
		    		if (item != null) {
				    	String url = item.getUrl();
				    	if (url != null && !"".equals(url)) {
				    		if (preparedUrl != null && url.equals(preparedUrl)) {
				    			isPreparedItem = true;
				    		}
				    	}
		    		}
				}
				
				if (!isPreparedItem) {
					mediaPlayer.reset();
				}
			}
		}
		
		boolean changed = true;
		// For Playing or Paused the default becomes unchanged; with no playlist or no loaded item
		// nothing is compared, and the player just resumes.
		if (state != PlaybackState.Stopped && state != PlaybackState.Preparing) {
			changed = false;
			if (playlist != null && currentItem != null) {
				AudioItem item = playlist.getCurrentItem();
				// Example: paused on item A of source S; if the playlist now reports source T, or
				// item B, changed is true and B is loaded from scratch.
				changed = (currentSource != null && !currentSource.equals(playlist.getSource())) ||
						  !currentItem.equals(item);
			}
		}
		
		if (changed) {
			// A playlist at index -1 has not started yet, so it is advanced once to pick its first
			// item before loading.
			setManualIfUnset();
			loadCurrentItem();
			return;
		}
		
		if (state == PlaybackState.Paused) {
			if (mediaPlayer != null) {
				setState(PlaybackState.Playing);
	            String title = getTrackTitle() + " (playing)";
	            showForegroundNotification(title, null);
				updatePlayback();
			}
			else {
				// Paused with no player, as after a pause from Stopped whose load failed, falls
				// back to a fresh load.
				setManualIfUnset();
				loadCurrentItem();
			}
		}
	}
	
	private void setManualIfUnset() {
		if (playlist != null && playlist.getCurrentIndex() == -1) {
			playlist.advance(AdvanceMode.MANUAL);
		}
	}
	
	
	/**
	 * From Playing or Preparing it marks the track Paused and removes the foreground notification,
	 * but keeps the player; focus and the wifi lock are given up.
	 */
	final void pause() {
		if (state == PlaybackState.Playing) {
			setState(PlaybackState.Paused);
			mediaPlayer.pause();
			releaseResources(false, true);
			releaseFocusIfHeld();
		}
		else if (state == PlaybackState.Preparing) {
			// Preparation keeps running; onPrepared then sees Paused and does not start output.
			setState(PlaybackState.Paused);
			releaseResources(false, true);
			releaseFocusIfHeld();
		}
		else if (state == PlaybackState.Stopped) {
			// From Stopped the current item is loaded so it is ready to resume later, then marked
			// Paused so that onPrepared leaves it silent.
			loadCurrentItem();
			// A failed load leaves the state Stopped, with no player to pause.
			if (state == PlaybackState.Preparing) {
				setState(PlaybackState.Paused);
			}
			releaseResources(false, true);
			releaseFocusIfHeld();
		}
	}
	
	/**
	 * Restarts the current track, or steps to the previous one when within the first 2.5 seconds
	 * or when nothing is playing or paused.
	 */
	final void rewind() {
		if (state == PlaybackState.Preparing) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		}

		if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
			boolean changed = false;
			if (playlist != null) {
				// Example: at 1800 ms changed is true and the previous track loads; at 4000 ms the
				// current track restarts from 0.
				changed = mediaPlayer.getCurrentPosition() < 2500;
			}
			
			if (!changed) {
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(0);
				}
				
		    	// Receivers are told about the jump so a progress display can update; getPosition
		    	// gives -1 if there is no player.
		    	Intent broadcast = new Intent();
		        broadcast.setAction("com.mivorio.dev47740.app49275.action.EVENT");
		        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		        broadcast.putExtra("EVENT", "POSITION_CHANGED");
		        broadcast.putExtra("POSITION", getPosition());
		        sendBroadcast(broadcast);
	
		        // Rewinding while paused also resumes playback.
		        if (state == PlaybackState.Paused) {
		        	requestAudioFocus();
		            setState(PlaybackState.Playing);
		            String title = getTrackTitle() + " (playing)";
		            showForegroundNotification(title, null);
					updatePlayback();
				}
			}
			else if (playlist != null) {
				playlist.moveToPrevious();
				requestAudioFocus();
				loadCurrentItem();
			}
		}
		else if (playlist != null) {
			// Stopped or preparing always steps back; any preparing player was reset above.
			requestAudioFocus();
			playlist.moveToPrevious();
			loadCurrentItem();
		}
	}

	/**
	 * Advances manually and loads the next item after resetting any in-flight preparation. Without
	 * a playlist it stops and releases the player.
	 */
	final void skip() {
		if (state == PlaybackState.Preparing) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		}
		
		requestAudioFocus();
		if (playlist != null) {
			playlist.advance(AdvanceMode.MANUAL);
			loadCurrentItem();
		}
		else {
			currentSource = null;
			setState(PlaybackState.Stopped);
			releaseResources(true, true);
		}
	}
	
	final void stop() {
		// Only Playing or Paused are acted on, so a stop during Preparing or from Stopped does
		// nothing; otherwise it frees the player, focus and wifi lock and ends the service.
		if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
			setState(PlaybackState.Stopped);
        	releaseResources(true, true);
        	releaseFocusIfHeld();
        	stopSelf();
		}
	}
	
	/**
	 * Frees what playback holds: the foreground status (removing its notification when
	 * stopForeground is true), optionally the player, and the wifi lock if held. Passing false
	 * keeps the player so a paused track can resume.
	 */
	private void releaseResources(boolean releaseMediaPlayer, boolean stopForeground) {
		stopForeground(stopForeground);
	    
        if (releaseMediaPlayer && mediaPlayer != null) {
            // The player is reset before release; after it is nulled, the next prepareCurrentItem
            // creates and wires up a new one.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

	/**
	 * Focus is marked lost only when the helper reports that abandoning succeeded; without a
	 * helper the Focused state is kept.
	 */
	private void releaseFocusIfHeld() {
    	if (focusState == FocusState.Focused && 
    		audioFocusHelper != null && 
    		audioFocusHelper.abandonFocus()) {
    		focusState = FocusState.NoFocusNoDuck;
    	}
    }

    /**
     * Applies focus to the player: with no focus it pauses and flags pausedForFocus; with duckable
     * loss it lowers the volume; otherwise it restores full volume. In both of those cases it
     * applies one-track looping and starts the player if idle.
     */
    final void updatePlayback() {
        if (mediaPlayer == null) {
			return;
		}
		
        // Only a player that is actually playing is paused here, so a track the user paused is
        // never flagged pausedForFocus.
        if (focusState == FocusState.NoFocusNoDuck) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausedForFocus = true;
            	setState(PlaybackState.Paused);
                showNotification(getTrackTitle() + " (paused)");
            }
        }
        else {
            if (focusState == FocusState.NoFocusCanDuck) {
                mediaPlayer.setVolume(duckVolume, duckVolume);
            }
            else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }

            if (playlist != null) {
            	mediaPlayer.setLooping(playlist.getRepeatMode() == RepeatMode.ONE_TRACK);
	        }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                // Resuming after a focus pause must report Playing again, since that pause set
                // Paused; ordinary starts have already set their state.
                if (pausedForFocus) {
                	setState(PlaybackState.Playing);
                    showNotification(getTrackTitle() + " (playing)");
                    pausedForFocus = false;
                }
            }
        }
    }

    /**
     * Plays a single URL without moving the playlist; the request is ignored while Preparing.
     */
    final void playUrl(Intent intent) {
		if (state == PlaybackState.Playing || 
				state == PlaybackState.Paused ||
				state == PlaybackState.Stopped) {
			
			requestAudioFocus();
			
	    	Uri data = intent.getData();
	        // The intent data is required; its string form is used as-is as the data source or
	        // asset path.
	        String url = data.toString();
	        
	        String title = intent.getStringExtra("TITLE");
	        String desc = intent.getStringExtra("DESCRIPTION");
	        currentItem = new AudioItem(url, title, desc);

	        requestAudioFocus();
	        
	        prepareCurrentItem();
		}
    }
    
	final Playlist getPlaylist() {
		return playlist;
	}

	/**
	 * Pushes the current state into the new playlist; clearing the playlist also forgets the
	 * loaded item.
	 */
	final void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		if (this.playlist != null) {
			this.playlist.setState(state);
		}
		else {
			currentItem = null;
		}
	}

	/**
	 * Each change is broadcast as STATE_CHANGED with the state name and player type, after the
	 * playlist has been updated.
	 */
	protected final void setState(PlaybackState state) {
		this.state = state;
		if (this.playlist != null) {
			this.playlist.setState(this.state);
		}
		
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev47740.app49275.action.STATE_CHANGED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("STATE", state.name());
        broadcast.putExtra("PLAYERTYPE", getPlayerType());
        sendBroadcast(broadcast);
	}
	
	/**
	 * Asks only when not already focused. A refused request keeps the old focus state; loading
	 * still proceeds, but updatePlayback will not start output while the state is NoFocusNoDuck.
	 */
	void requestAudioFocus() {
		if (focusState != FocusState.Focused && 
			audioFocusHelper != null && 
			audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
			
			focusState = FocusState.Focused;
		}
	}
	
	/**
	 * At track end the playlist picks the next item. If it advances, the old notification is
	 * cleared and trackChanged makes onPrepared announce the new title; if not, playback stops and
	 * currentItem follows the playlist index.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
        if (playlist != null) {
        	boolean advanced = playlist.advanceToNext();
        
        	if (advanced) {
        		cancelNotification();
        		trackChanged = true;
				loadCurrentItem();
        	}
        	else {
        		stop();
        		if (playlist.getCurrentIndex() == -1) {
        			currentItem = null;
        		}
        		else {
        			currentItem = playlist.getCurrentItem();
        		}
        	}
        }
	}
	
	/**
	 * Falls back from the title to the URL; an item without a URL reads as No Track.
	 */
	final String getTrackTitle() {
		String title = "No Track";

		if (currentItem != null &&
			currentItem.getUrl() != null &&
			!"".equals(currentItem.getUrl())) {

    		title = currentItem.getTitle();
    		if (title == null || "".equals(title)) {
    			title = currentItem.getUrl();
    		}
		}
		
		return title;
	}
	
	/**
	 * Records the source and item the playlist now points at, so play() can detect a later change,
	 * then prepares that item.
	 */
	private void loadCurrentItem() {
    	if (playlist != null) {
    		currentSource = playlist.getSource();
    		currentItem = playlist.getCurrentItem();
        	prepareCurrentItem();
    	}
    	else {
    		currentSource = null;
			setState(PlaybackState.Stopped);
        	releaseResources(true, true);
    	}
	}

	/**
	 * Sets up the player for currentItem and starts asynchronous preparation, unless that same URL
	 * is already preparing. Success leaves the state Preparing with a foreground loading
	 * notification; a missing item or URL, or an exception, leaves it Stopped with the player
	 * released.
	 */
	private void prepareCurrentItem() {
		boolean isPreparedItem = false;
		if (state == PlaybackState.Preparing) {
			if (currentItem != null) {
		    	String url = currentItem.getUrl();
		    	if (url != null && !"".equals(url)) {
		    		if (preparedUrl != null && url.equals(preparedUrl)) {
		    			isPreparedItem = true;
		    		}
		    	}
			}
		}
		
		if (!isPreparedItem) {
			// The wifi lock and foreground status are dropped but the player is reused;
			// stopForeground(false) keeps the notification visible.
			releaseResources(false, false);
			// Cleared so that after a failure below no later request is treated as already
			// preparing.
			preparedUrl = "";
	        try {
	    		if (currentItem != null) {
	    			String url = currentItem.getUrl();
	    			if (url != null) {
	        		    streaming = url.regionMatches(true, 0, "http:", 0, 5) ||
	        		                url.regionMatches(true, 0, "https:", 0, 6) ||
        		                    url.regionMatches(true, 0, "rtsp:", 0, 5);
	        		    // Sources that are neither streamed nor file: URLs are read from the app's assets
	        		    boolean readResource = !streaming && !url.startsWith("file:");

	        		    if (mediaPlayer == null) {
	        		    	// A new player holds a partial wake lock during playback so the CPU
	        		    	// stays up with the screen off, and it reports its events back to this
	        		    	// service.
	        		    	mediaPlayer = new MediaPlayer();
		        		    mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		        	        mediaPlayer.setOnPreparedListener(this);
		        		    mediaPlayer.setOnCompletionListener(this);
		        		    mediaPlayer.setOnErrorListener(this);
	        		    }
	        		    else {
	        		    	// An existing player is reset before a new data source can be set.
	        		    	mediaPlayer.reset();
	        		    }
	        		    
	                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                    if (readResource) {
	                    	String path = url;
	                    	if (playlist != null) {
		                    	String baseFolder = playlist.getBaseFolder();
		                    	if (baseFolder != null && !"".equals(baseFolder)) {
		                    		// Example: base folder audio and url intro.mp3 open the asset
		                    		// audio/intro.mp3.
		                    		path = baseFolder + "/" + url;
		                    	}
	                    	}
	                    	
			                // openFd throws IOException for a missing asset, which lands in the
			                // catch below; the descriptor is closed whether or not setDataSource
			                // succeeds.
			                AssetFileDescriptor afd = getAssets().openFd(path);
			                try {
			                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			                }
			                finally {
			                    afd.close();
			                }
	                    }
	                    else {
	                        mediaPlayer.setDataSource(url);
	                    }
	                    setState(PlaybackState.Preparing);
	                    String title = getTrackTitle() + " (loading)";
	                    showForegroundNotification(title, null);
	            	    
	            	    // Recorded before prepareAsync, so a play, pause or reload issued during
	            	    // preparation can tell this track is in progress; onPrepared clears it.
	            	    preparedUrl = url;
	        		    mediaPlayer.prepareAsync();
	
	        		    // Network sources hold the wifi lock until it is released; local sources
	        		    // drop any lock left over from an earlier stream.
	        		    if (streaming) {
	        		        wifiLock.acquire();
	        		    }
	        		    else if (wifiLock.isHeld()) {
	        		        wifiLock.release();
	        		    }
	    			}
	    			else {
	    	            setState(PlaybackState.Stopped);
	    	            releaseResources(true, true);
	    			}
	        	}
	        	else {
		            setState(PlaybackState.Stopped);
		            releaseResources(true, true);
	            }
	        }
	        catch (IllegalStateException ex) {
	            // Each failure shows a short message, marks the state Stopped, frees the player
	            // and sends an ERROR event; audio focus is kept.
	            Toast.makeText(this,
	                           "Audio stream error -- playback halted.",
	                           Toast.LENGTH_SHORT).show();
	            ex.printStackTrace();
	            setState(PlaybackState.Stopped);
	            releaseResources(true, true);
	            broadcastError();
	        }
	        catch (IllegalArgumentException ex) {
	            Toast.makeText(this,
	                           "Error accessing audio file.",
	                           Toast.LENGTH_SHORT).show();
	            ex.printStackTrace();
	            setState(PlaybackState.Stopped);
	            releaseResources(true, true);
	            broadcastError();
	        }
	        catch (IOException ex) {
	        	Toast.makeText(this,
		                       "Error accessing audio file.",
		                       Toast.LENGTH_SHORT).show();

	        	ex.printStackTrace();
	            setState(PlaybackState.Stopped);
	            releaseResources(true, true);
	            broadcastError();
	        }
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
	    preparedUrl = "";
	    if (state == PlaybackState.Paused) {
	    	cancelNotification();
	    }
	    else {
		    setState(PlaybackState.Playing);
	        String title = getTrackTitle() + " (playing)";
	        
	        // After an automatic advance the foreground notification is rebuilt with ticker text,
	        // so the new title is announced.
	        if (trackChanged) {
	        	cancelNotification();
	        	showForegroundNotification(title, title);
	        	trackChanged = false;
	        }
	        else {
		        showNotification(title);
	        }
		
	        updatePlayback();
	    }
	}
	
	private void cancelNotification() {
	    // Nulling the shared Notification makes the next show build a fresh one instead of editing
	    // the cancelled object.
	    notificationManager.cancel(getNotificationId());
	    notification = null;
    }
	
	/**
	 * Updates the ongoing notification without foreground status and links it to the playlist's
	 * activity class; with no playlist, or a class name that cannot be loaded, nothing is shown.
	 */
	final void showNotification(String title) {
		if (playlist != null) {
	        String className = playlist.getActivityClassName();
			try {
				Class<?> activityClass = Class.forName(className);
				 
		        Intent targetIntent = new Intent(this, activityClass);
		        // These flags bring an existing instance of the activity to the front instead of
		        // stacking a new one.
		        targetIntent.addFlags(
	        		Intent.FLAG_ACTIVITY_CLEAR_TOP | 
	        		Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        
		        PendingIntent contentIntent = 
	        		PendingIntent.getActivity(
	        			this,
	            		0,
	            		targetIntent,
	            		PendingIntent.FLAG_UPDATE_CURRENT);
		        
		        
		        // The same Notification object is reused between calls; only its text and intent
		        // change.
		        if (notification == null) {
		        	notification = new Notification();
			        notification.icon = R.drawable.ic_stat_playing;
			        notification.flags = Notification.FLAG_ONGOING_EVENT;
		        }
		        notification.tickerText = null;
		        notification.setLatestEventInfo(
	        		this,
	        		getString(R.string.app_name), 
        			title, 
        			contentIntent);
		        
		        notificationManager.notify(
	        		getNotificationId(),
	        		notification);
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Builds the notification the same way as showNotification but hands it to startForeground,
     * which marks the service as foreground; a null tickerTitle shows no ticker.
     */
    private void showForegroundNotification(String contentTitle, String tickerTitle) {
	    if (playlist != null) {
            String className = playlist.getActivityClassName();
		    try {
			    Class<?> activityClass = Class.forName(className);
		        Intent targetIntent = new Intent(this, activityClass);
		        targetIntent.addFlags(
	        		Intent.FLAG_ACTIVITY_CLEAR_TOP | 
	        		Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        
		        PendingIntent contentIntent = 
	        		PendingIntent.getActivity(
	        			this,
	            		0,
	            		targetIntent,
	            		PendingIntent.FLAG_UPDATE_CURRENT);
			        
			    if (notification == null) {
			        notification = new Notification();
			        notification.icon = R.drawable.ic_stat_playing;
			        notification.flags = Notification.FLAG_ONGOING_EVENT;
			    }
			    
			    notification.tickerText = tickerTitle;
			    notification.setLatestEventInfo(
			            this,
		        		getString(R.string.app_name), 
			            contentTitle, 
			            contentIntent);
			    
			    startForeground(
		        		getNotificationId(),
		        		notification);
		    }
		    catch (ClassNotFoundException e) {
			    e.printStackTrace();
		    }
		}
    }
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, 
        	"Error accessing audio file.", 
        	Toast.LENGTH_SHORT).show();
        
        broadcastError();
        
        setState(PlaybackState.Stopped);
        releaseResources(true, true);
        releaseFocusIfHeld();
        return true;
    }

	@Override
	public final void onFocusGained() {
        focusState = FocusState.Focused;
        if (state == PlaybackState.Playing || pausedForFocus) {
            updatePlayback();
        }
    }

	@Override
    public final void onDuckChanged(boolean canDuck) {
        focusState = canDuck ? FocusState.NoFocusCanDuck : FocusState.NoFocusNoDuck;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            updatePlayback();
        }
    }

	@Override
	public void onDestroy() {
		setState(PlaybackState.Stopped);
		releaseResources(true, true);
        releaseFocusIfHeld();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new WeakBinder(this);
	}
	
	/**
	 * Milliseconds into the track, or -1 when there is no player.
	 */
	public final int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
	}
	
	public final boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	/**
	 * True only for Playing or Paused.
	 */
	public final boolean isActive() {
		return state != PlaybackState.Stopped && state != PlaybackState.Preparing;
	}
	
	/**
	 * Duration is read only after preparation, meaning Playing or Paused; otherwise it is -1.
	 */
	public final int getDuration() {
		return mediaPlayer != null && 
			   (state == PlaybackState.Playing || state == PlaybackState.Paused) ? 
			   mediaPlayer.getDuration() : 
			   -1;
	}
	
	/**
	 * Ignored while Stopped or Preparing.
	 */
	public final void seekTo(int position) {
		if (mediaPlayer != null && 
			(state == PlaybackState.Playing || state == PlaybackState.Paused)) {
			
			mediaPlayer.seekTo(position);
		}
	}
	
	/**
	 * Without a playlist, these getters report SEQUENTIAL and OFF, and the setters leave no
	 * playlist setting.
	 */
	public final PlayOrder getPlayOrder() {
		return playlist != null ? playlist.getPlayOrder() : PlayOrder.SEQUENTIAL;
    }
    
    public final void setPlayOrder(PlayOrder playOrder) {
        if (playlist != null) {
        	playlist.setPlayOrder(playOrder);
        }
    }
    
    public final RepeatMode getRepeatMode() {
    	return playlist != null ? playlist.getRepeatMode() : RepeatMode.OFF;
    }
    
    /**
     * Looping is applied to the live player at once, and updatePlayback reapplies it from the
     * playlist whenever playback starts.
     */
    public final void setRepeatMode(RepeatMode repeatMode) {
    	if (playlist != null) {
        	playlist.setRepeatMode(repeatMode);
        }
    	
    	if (mediaPlayer != null) {
    		mediaPlayer.setLooping(repeatMode == RepeatMode.ONE_TRACK);
    	}
    }
    
    /**
     * Unlike getTrackTitle, this needs a playlist positioned on an item, and it appends a
     * non-empty description in parentheses, for example Song (Live).
     */
    final String getDisplayTitle() {
        String title = "No Track";

        if (currentItem != null && 
        	playlist != null && 
        	playlist.getCurrentIndex() != -1) {
        	
        	title = currentItem.getTitle();
        	if (title == null || "".equals(title)) {
        		title = currentItem.getUrl();
        	}
    		
    		if (currentItem.getDescription() != null &&
    			!"".equals(currentItem.getDescription())) {
    			
    			title += " (" + currentItem.getDescription() + ")";
    		}
        }
        
    	return title;
    }
    
    /**
     * ERROR events share the EVENT action with position changes; receivers tell them apart by the
     * EVENT extra.
     */
    private void broadcastError() {
    	Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev47740.app49275.action.EVENT");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("EVENT", "ERROR");
        sendBroadcast(broadcast);
    }
}
