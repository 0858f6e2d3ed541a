/*
 * Shows a playlist screen that controls a separate audio service through named intents and mirrors
 * the service's state in the list, seek bar, time labels and play/pause buttons. onCreate builds a
 * Playlist from the saved play order and repeat mode and gives it to a PlaylistAdapter.
 * bindPlayerControls, called from both onCreate and onResume, registers a MediaPlayerReceiver for
 * state and event broadcasts, binds to the service and attaches the click handlers. Shuffle and
 * repeat changes go to the service and the playlist, then to the indicator icons and a named
 * preferences file; the getters read that file first. onPause saves the scroll position, unbinds
 * and unregisters the receiver, and the next onResume sets both up again.
 */
package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

public class Audio5069 extends ListActivity 
implements View.OnClickListener
{
	/**
	 * -1 means the section is not yet resolved; onCreate then looks up the index through
	 * ActivityHelper and uses it for the action bar, and the share text uses it too.
	 */
	int sectionId = -1;
	private long lastEventTime = -1;
	/**
	 * When true, onCreate adds an ad header and a layout listener, and addAdFooter adds an ad
	 * footer.
	 */
	boolean showAds = true;
	
	/**
	 * Carries list scroll state from onRestoreInstanceState to onResume, where it is applied once
	 * and then cleared.
	 */
	private Parcelable listState;
	private Toast toast = null;
	/**
	 * Added to a clicked list position to get the track index. It starts at 0 and drops to -1 once
	 * an ad header takes position 0.
	 */
	private int listOffset;
	Playlist playlistController;
	/**
	 * bound marks a live service binding and binding marks a bind request in flight;
	 * bindPlayerControls binds only when both are false, and onPause clears both when it unbinds.
	 */
	boolean bound = false;
	private boolean binding = false;
	boolean resumed = false;
	AudioService audioService;
	private MediaPlayerReceiver mediaReceiver;
	
	/**
	 * Package-visible so that MediaPlayerReceiver can update these views directly. onPause nulls
	 * seekBar and titleView, so they are looked up again after a resume.
	 */
	SeekBar seekBar;
	TextView titleView;
	TextView currentTimeView;
	private TextView totalTimeView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	
	private boolean configChanging;
	private ServiceConnection serviceConnection = new AudioServiceConnection(this);	
	/**
	 * MediaPlayerReceiver starts this when playback pauses, and stops it on Playing, Stopped and
	 * Preparing.
	 */
	ProgressUpdater progressUpdater = 
		new ProgressUpdater(new BlinkRunnable(this));
	/**
	 * Posted on the seek bar one second ahead by refreshPlayerState, only while the service
	 * reports it is playing.
	 */
	Runnable progressRunnable = new ProgressTick(this);
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.audio_list);
        // Must follow setContentView, because it finds the buttons and seek bar by id. On a fresh
        // instance audioService is still null, so refreshPlayerState only does its lookup here.
        bindPlayerControls();
        
    	if (sectionId == -1) {
    		sectionId = ActivityHelper.findActivityIndex(this);
    	}
    	ActivityHelper.setupActionBar(this, sectionId,
    			MivorioDashboardActivity.createIntent(this));
		
        ActivityHelper.getActivityTitle(this, sectionId);

        ListView listView = getListView();
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        ImageView backgroundImage = (ImageView)findViewById(R.id.list_background_image);
		if (backgroundImage != null) {
			backgroundImage.setImageResource(R.drawable.audio5069_background_image);	
		}

		// Order and repeat mode come from the saved preferences, so the user's last shuffle and
		// repeat choice carries over to a new instance.
		AudioPlayerBuilder playerBuilder = new AudioPlayerBuilder(this)
				.setTitle("Audio5069/playlist_49275_47740_5069")
				.loadTracks(this)
				.setAdvanceMode(AdvanceMode.AUTOMATIC)
				.setOrder(getPlaylistMode())
				.setRepeatMode(getRepeatMode());
	
		playlistController = new Playlist(playerBuilder);
        
        //If displaying an ad, add a header view to the list to displace
        //the contents downward.
        if (showAds) {
        	LayoutInflater inflater = getLayoutInflater();
        	View adView = AdHelper.createAdView(inflater);
			if (adView != null) {
				AdView ad = (AdView) adView.findViewById(R.id.adView);
				if (ad != null) {
					ad.setVisibility(View.VISIBLE);
					AdRequest adRequest = AdHelper.createAdRequest();
					if (adRequest != null) {
						ad.loadAd(adRequest);
					}
					getListView().addHeaderView(adView);
					listOffset--;
				}                
			}
        }
        
        if (showAds) {
	        //Listen for the layout pass while an ad is shown
	        ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
	        // Listeners are added only while the observer is alive, because adding to a dead
	        // ViewTreeObserver throws.
	        if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnGlobalLayoutListener(
		        new GlobalLayoutListener(this));
			}
        }
        
    	// Makes the hardware volume keys adjust the music stream while this screen is shown.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setListAdapter(new PlaylistAdapter(this, playlistController));
        
        // Restores the scroll position that onPause saved; on first run the defaults of 0 and 0
        // leave the list at the top.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs != null) {
        	int index = prefs.getInt("listIndex", 0);
        	int top = prefs.getInt("listTop", 0);
        	getListView().setSelectionFromTop(index, top);
        }
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// With an ad header, listOffset is -1, so list position 3 becomes track 2 and the header
		// at position 0 becomes -1, which this check skips.
		final int trackNumber = position + listOffset;
		if (trackNumber >= 0) {
			if (playlistController != null) {
				playlistController.setCurrentTrack(trackNumber);
			}
			AudioItem selectedTrack = 
				(AudioItem)getListAdapter().getItem(trackNumber);
			if (selectedTrack != null) {
				if (audioService != null) {
					audioService.setPlaylist(playlistController);
				}
				// The action is named here, as in bindPlayerControls, so this path works before the
				// service is connected.
				Intent i = new Intent("com.mivorio.dev47740.app49275.action.PLAY");
				// The service is started before it is bound, so it keeps running after onPause
				// unbinds. If a binding already exists, the screen refreshes straight from the
				// connected service.
				startService(i);
				// Clearing titleView makes refreshPlayerState look the view up again and write the
				// new track's title.
				titleView = null;
				if (!bound) {
					bindService(
							i, 
							serviceConnection, 
							Activity.BIND_AUTO_CREATE);
				} else {
					refreshPlayerState();
				}
			}
		}
		super.onListItemClick(l, v, position, id);
	}
    
	/**
	 * Uses the stop action that the service itself reports, so audioService must be connected
	 * before this is called.
	 */
	protected final void stopPlayerService() {
		startService(
				new Intent(audioService.getActionStop()));
	}
    
    @Override
	protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;
    	switch (id) {
        // Id 0 is the about dialog opened from the menu; if the package info cannot be found, null
        // is returned.
        case 0:
            //Create the about dialog
            try {
				dialog = AboutDialog.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
            break;
    	default:
    		dialog = super.onCreateDialog(id);
    	}
        return dialog;
    }

	/**
	 * Writes only the modes that are not null, so each setter passes null for the mode it is not
	 * changing. The named file is shared with both getters and is separate from the getPreferences
	 * file used for scroll state.
	 */
	private void savePlaybackModes(
			PlayOrder playOrder,
			RepeatMode repeatMode) {
		SharedPreferences localPrefs =
			getSharedPreferences(	
					"com.mivorio.dev47740.app49275.AudioActivity",
					MODE_PRIVATE);
		
		
		if (localPrefs != null) {
			SharedPreferences.Editor localPrefsEditor = 
				localPrefs.edit();
			
			if (localPrefsEditor != null) {
				if (repeatMode != null) {
					localPrefsEditor.putString(
							"REPEAT_MODE",
							repeatMode.name());
				}
				if (playOrder != null) {
					localPrefsEditor.putString(
							"PLAYLIST_MODE",
							playOrder.name());
				}
				localPrefsEditor.commit();
			}
		}
		
	}
	
	/**
	 * Set the Playlist's Play Order.
	 * @param newPlayOrder New play order for the playlist.
	 * @param message A string to be displayed in a toast notification. Can be
	 * omitted by passing a null or empty value.
	 */
	private void setPlaylistMode(
			PlayOrder newPlayOrder,
			String message) {
		// Both the connected service and the local playlist get the new order, so they agree
		// before the mode is saved.
		if (audioService != null) {
			audioService.setPlayOrder(newPlayOrder);
		}
		if (playlistController != null) {
			playlistController.setPlayOrder(newPlayOrder);
		}
		updateShuffleIndicator(newPlayOrder);
		savePlaybackModes(newPlayOrder, null);
		if (message != null && message.length() > 0) {
			showToast(message);		
		}
	}
	
	private PlayOrder getPlaylistMode() {
		PlayOrder playMode = PlayOrder.SEQUENTIAL;
		SharedPreferences localPrefs =
			getSharedPreferences(	
					"com.mivorio.dev47740.app49275.AudioActivity",
					MODE_PRIVATE);
		if (localPrefs != null) {
			// The stored value wins whenever the preferences object exists, with SEQUENTIAL used
			// when nothing has been saved. The playlist and then the service are asked only when
			// it is null. A stored name that matches no constant makes valueOf throw.
			playMode = PlayOrder.valueOf(
					localPrefs.getString(
						"PLAYLIST_MODE", 
						PlayOrder.SEQUENTIAL.name()));
		} else if (playlistController != null) {
			playMode = playlistController.getPlayOrder();
		} else {
			if (audioService != null) {
				playMode = audioService.getPlayOrder();
			}
		}
		return playMode;
	}
	
	/**
	 * Set the playlist's repeat mode and toggle the repeat indicator to make
	 * the change obvious to the user.
	 * @param newRepeatMode The new repeat mode, must not be null.
	 */
	private void setRepeatMode(
			RepeatMode newRepeatMode,
			String message) {
		if (audioService != null) {
			audioService.setRepeatMode(newRepeatMode);
		}
		if (playlistController != null) {
			playlistController.setRepeatMode(newRepeatMode);
		}
		updateRepeatIndicator(newRepeatMode);
		savePlaybackModes(null, newRepeatMode);
		if (message != null && message.length() > 0) {
			showToast(message);		
		}
	}

	private RepeatMode getRepeatMode() {
		RepeatMode repeatMode = RepeatMode.OFF;
		SharedPreferences localPrefs =
			getSharedPreferences(	
					"com.mivorio.dev47740.app49275.AudioActivity",
					MODE_PRIVATE);
		if (localPrefs != null) {
			// Follows the same precedence as getPlaylistMode: the stored value, or OFF when none
			// is stored, ahead of the playlist and the service.
			repeatMode = RepeatMode.valueOf(
					localPrefs.getString(
							"REPEAT_MODE", 
							RepeatMode.OFF.name()));
		} else if (playlistController != null) {
			repeatMode = playlistController.getRepeatMode();
		} else {
			if (audioService != null) {
				repeatMode = audioService.getRepeatMode();
			}
		}
		return repeatMode;
	}
	
	public boolean onPrepareOptionsMenu (Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.shuffle_mode);
		if (menuItem != null) {
			// The item offers the opposite of the current order: while the order is SEQUENTIAL it
			// reads "shuffle on" with the shuffle icon.
			if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
				menuItem.setTitle(getString(R.string.audio_options_menu_shuffle_on));
				menuItem.setIcon(R.drawable.ic_menu_shuffle);
			} else {
				menuItem.setTitle(getString(R.string.audio_options_menu_shuffle_off));
				menuItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			}
		}
		// repeat_mode_off is the default check. The switch replaces it only for ONE_TRACK and
		// ALL_TRACKS, so OFF and any other mode check the off item.
		int itemid = R.id.repeat_mode_off;
		menuItem = menu.findItem(R.id.repeat_mode);
		if (menuItem != null) {
			SubMenu subMenu = menuItem.getSubMenu();
			if (subMenu != null) {
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
				case ONE_TRACK:
					itemid = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					itemid = R.id.repeat_mode_all;
					break;
				}
				menuItem = subMenu.findItem(itemid);
				if (menuItem != null) {
					menuItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        return true;
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.shuffle_mode:
        	if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
        		setPlaylistMode(PlayOrder.SHUFFLE, "Shuffle is on.");
        	} else {
        		setPlaylistMode(PlayOrder.SEQUENTIAL, "Shuffle is off.");
        	}
			handled = true;
            break;
        // The repeat items are handled only when a playlist exists; otherwise handled stays false
        // and the superclass gets the item.
        case R.id.repeat_mode_off:
        	if (playlistController != null) {
	        	setRepeatMode(RepeatMode.OFF, "Repeat is off.");
				handled = true;
        	}
            break;
        case R.id.repeat_mode_single:
        	if (playlistController != null) {
        		setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
				handled = true;
        	}
            break;
        case R.id.repeat_mode_all:
        	if (playlistController != null) {
        		setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
				handled = true;
        	}
            break;
        case R.id.share:{
		    //Let the user pick an app to share what is being listened to
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
        	shareIntent.setType("text/plain");
        	String shareString = "";
		   	String listeningTo = getString(R.string.listening_to);
		   	String trackInfo = ActivityHelper.getActivityTitle(this, sectionId);
			// shareString stays empty unless the active service has a real title, meaning neither
			// empty nor "No Track". In that case the shared text falls back to the listening-to
			// string followed by this section's title.
			if (audioService != null && audioService.isActive()) {
				String displayTitle = audioService.getDisplayTitle();
				if (!(displayTitle.equals("") ||
						displayTitle.equals("No Track"))) {
					shareString = listeningTo + " " + displayTitle;
				}
			}
		   	shareIntent.putExtra(Intent.EXTRA_TEXT, shareString.equals("")
		   			? listeningTo + " " + trackInfo : shareString);
        	startActivity(Intent.createChooser(
        			shareIntent, getString(R.string.share_using)));
			handled = true;
            break;}
        case R.id.about:
            showDialog(0);
			handled = true;
            break;
        }
		return handled ? true : super.onOptionsItemSelected(item);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Highlights this section's entry in the action bar navigation each time the screen
		// starts.
		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setSelectedNavigationIndex(sectionId);
		}
    }
    
	@Override
	public void onSaveInstanceState(Bundle savedState) {
	    // Save the user's current state
	    super.onSaveInstanceState(savedState);
	    // Kept in the field as well as the bundle. onRestoreInstanceState reads it back from the
	    // bundle, and onResume then applies it.
	    listState = getListView().onSaveInstanceState();
	    savedState.putParcelable("listState", listState);
	}
	    
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
	    super.onRestoreInstanceState(savedState);
	    // Load the state of the list
        listState = savedState.getParcelable("listState");
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
        if (listState != null) {
			// Cleared after use so that a later resume without a restore keeps the current scroll
			// position.
			getListView().onRestoreInstanceState(listState);
			listState = null;
        }
		// Registers the receiver and binds again, after onPause has released both.
		bindPlayerControls();
    }
    
	@Override
	public Object onRetainNonConfigurationInstance() {
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        //Save the scroll position
        ListView playlistView = getListView();
        // The position is the first visible item plus the pixel offset of its top edge. For
        // example, index 5 with top -20 means item 5 is scrolled 20 px up, and onCreate passes
        // both values to setSelectionFromTop.
        int listIndex = playlistView.getFirstVisiblePosition();
        View v = playlistView.getChildAt(0);
        // An empty list has no child at 0, so the offset becomes 0.
        int listTop = (v == null) ? 0 : v.getTop();
        SharedPreferences localPrefs =
        	getPreferences(MODE_PRIVATE); 
        if (localPrefs != null) {
            SharedPreferences.Editor localPrefEditor = 
            	localPrefs.edit();
            if(localPrefEditor != null) {
            	localPrefEditor.putInt("listIndex", listIndex);
            	localPrefEditor.putInt("listTop", listTop);
            	if (playlistController != null) {
	            	localPrefEditor.putString("playerState", 
	            			playlistController.getState().name());
	            	localPrefEditor.putInt("currentTrack", 
	            			playlistController.getCurrentTrack());
            	}
            	localPrefEditor.commit();
            }
        }
        configChanging = false;
        // Both flags are reset so that the bindPlayerControls call in onResume binds again.
        if (bound) {
            bound = false;
            binding = false;
            unbindService(serviceConnection);
        }
		// Unregistered here and nulled so that bindPlayerControls registers a fresh receiver on
		// resume.
		if (mediaReceiver != null) {
	        unregisterReceiver(mediaReceiver);
	        mediaReceiver = null;
		}
	    // Nulling these views makes later code look them up again; the receiver skips seek-bar
	    // updates while seekBar is null.
	    titleView = null;
	    seekBar = null;
	    ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
	    if (actionBar != null) {
	    	actionBar.setProgressVisibility(View.GONE);
	    }
	}

  	@Override
	protected void onDestroy() {
  		super.onDestroy();
  		
    	audioService = null;
  	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.play) {
			// Hands the local playlist to the service only if the service has none yet, whereas a
			// list click always replaces it.
			if (audioService != null && audioService.getPlaylist() == null) {
				audioService.setPlaylist(playlistController);
			}
			// Play, pause, previous and next name their actions, so they work before the service
			// is connected.
			Intent i = new Intent("com.mivorio.dev47740.app49275.action.PLAY");
			startService(i);
		} else if (id == R.id.pause) {
			Intent i = new Intent("com.mivorio.dev47740.app49275.action.PAUSE");
			startService(i);
		} else if (id == R.id.prev) {
			Intent i = new Intent("com.mivorio.dev47740.app49275.action.REWIND");
			startService(i);
		} else if (id == R.id.next) {
			Intent i = new Intent("com.mivorio.dev47740.app49275.action.SKIP");
			startService(i);
		} else if (id == R.id.indicator_shuffle_box) {
        	if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
        		setPlaylistMode(PlayOrder.SHUFFLE, "Shuffle is on.");
        	} else {
        		setPlaylistMode(PlayOrder.SEQUENTIAL, "Shuffle is off.");
        	}
		} else if (id == R.id.indicator_repeat_box) {
        	// Each tap moves repeat from OFF to ONE_TRACK, then to ALL_TRACKS, then back to OFF.
        	RepeatMode repeatMode = getRepeatMode();
        	switch (repeatMode) {
        	case OFF:
        		setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
        		break;
        	case ONE_TRACK:
        		setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
        		break;
        	case ALL_TRACKS:
        		setRepeatMode(RepeatMode.OFF, "Repeat is off.");
        		break;
        	}
		}
	}
	
	protected final void resetProgress() {
		// seekBar is null after onPause, so it is found again before it is reset.
		if (seekBar == null) {
			seekBar = (SeekBar)findViewById(R.id.seekbar);
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		setCurrentTime("0:00");
	}

	protected final void refreshPlayerState() {
		
		// Does nothing more until both the seek bar and the connected service exist. A position or
		// duration of -1 from the service shows as 0:00.
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		if (seekBar != null && audioService != null) {
			if (audioService.isActive()) {
				seekBar.setMax(audioService.getDuration());
				// titleView being null doubles as a flag: the title text is written only when the
				// view has to be looked up again.
				if (titleView == null) {
					titleView = (TextView)findViewById(R.id.track_title);
					titleView.setText(audioService.getDisplayTitle());
				}
				int position = audioService.getPosition();
				if (position != -1) {
					seekBar.setProgress(position);
					setCurrentTime(formatTime(position));
				} else {
					seekBar.setProgress(0);
					setCurrentTime("0:00");
				}
				int duration = audioService.getDuration();
				if (duration != -1) {
					setTotalTime(formatTime(duration));
				} else {
					setTotalTime("0:00");
				}
				if (audioService.isPlaying()) {
					seekBar.postDelayed(progressRunnable, 1000);
				}
			} else {
				seekBar.setProgress(0);
			}
        	// The listener is attached again on every refresh, using the seek bar just found.
        	seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        	setPlayButtonsVisible(audioService.isPlaying());
		}

		
	}

	private void bindPlayerControls() {
		// Registered only when no receiver exists, so repeated calls from onCreate and onResume
		// register it once per foreground period.
		if (mediaReceiver == null) {
		    IntentFilter mediaStateFilter = new IntentFilter(
		    		"com.mivorio.dev47740.app49275.action.STATE_CHANGED");
		    mediaStateFilter.addAction(
		    		"com.mivorio.dev47740.app49275.action.EVENT");
		    mediaStateFilter.addCategory(Intent.CATEGORY_DEFAULT);
			mediaReceiver = new MediaPlayerReceiver(this);
			if (mediaReceiver != null) {
			    registerReceiver(mediaReceiver, mediaStateFilter);
			}
		}
		// Binding uses the same PLAY action as the click handlers, and binding is set first so a
		// second call before the connection arrives does not bind again.
		if (!bound && !binding) {
	       	binding = true;
			Intent i = new Intent("com.mivorio.dev47740.app49275.action.PLAY");
			bindService(
					i, 
					serviceConnection, 
					Activity.BIND_AUTO_CREATE);
		}
		
        //Hook up the listener for the play button
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
       	if (playButton != null) {
        	playButton.setOnClickListener(this);
       	}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
       	if (pauseButton != null) {
        	pauseButton.setOnClickListener(this);
       	}

       	//Hook up listener for the rewind button
       	ImageButton imgBtn = (ImageButton)findViewById(R.id.prev);
       	if (imgBtn != null) {
       		imgBtn.setOnClickListener(this);
       	}

        //Hook up listener for the fast forward button
       	imgBtn = (ImageButton)findViewById(R.id.next);
       	if (imgBtn != null) {
       		imgBtn.setOnClickListener(this);
       	}

       	View toggleView = findViewById(R.id.indicator_shuffle_box);
       	if (toggleView != null) {
       		toggleView.setOnClickListener(this);
       	}

       	toggleView = findViewById(R.id.indicator_repeat_box);
       	if (toggleView != null) {
       		toggleView.setOnClickListener(this);
       	}
       	
		refreshPlayerState();
	}
	
	/**
	 * Play and pause share one slot. When both views exist, exactly one is visible: pause while
	 * playing and play otherwise.
	 */
	void setPlayButtonsVisible(boolean isPlaying) {
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
       	if (playButton != null) {
       		if (isPlaying) {
       			playButton.setVisibility(View.GONE);
       		} else {
       			playButton.setVisibility(View.VISIBLE);
       		}
       	}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
       	if (pauseButton != null) {
       		if (isPlaying) {
       			pauseButton.setVisibility(View.VISIBLE);
       		} else {
       			pauseButton.setVisibility(View.GONE);
       		}
       	}
	}
	
	/**
	 * Show the playlist's current shuffle and repeat modes, or the defaults
	 * when there is no playlist.
	 */
	void updateIndicators() {
		if (playlistController != null) {
			updateShuffleIndicator(playlistController.getPlayOrder());
			updateRepeatIndicator(playlistController.getRepeatMode());
		} else {
			updateShuffleIndicator(PlayOrder.SEQUENTIAL);
			updateRepeatIndicator(RepeatMode.OFF);
		}
	}
	
	/**
	 * Turns on the list's fast-scroll thumb, for playlists longer than one and a half screens.
	 */
	final void enableFastScroll() {
		getListView().setFastScrollEnabled(true);
	}
	
	/**
	 * Add an ad as a footer view below the list contents.
	 */
	void addAdFooter() {
		if (showAds) {
			View adView = AdHelper.createAdView(getLayoutInflater());
			if (adView != null) {
				AdView ad = (AdView) adView.findViewById(R.id.adView);
				if (ad != null) {
					ad.setVisibility(View.VISIBLE);
					AdRequest adRequest = AdHelper.createAdRequest();
					if (adRequest != null) {
						ad.loadAd(adRequest);
					}
					// A footer follows the items and does not shift their positions, so listOffset
					// is left alone, unlike the header added in onCreate.
					getListView().addFooterView(adView);
				}
			}
		}
	}
	
	private void updateShuffleIndicator(PlayOrder newPlayOrder) {
    	ImageView imgView = 
    		(ImageView)findViewById(R.id.indicator_shuffle);
    	if (imgView != null) {
    		// The default branch shows the off icon for any order other than the two named.
    		switch (newPlayOrder) {
    		case SEQUENTIAL:
        		//set icon for consecutive play
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_shuffle_off));
    			break;
    		case SHUFFLE:
        		//set icon for shuffle play
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_shuffle_on));
    			break;
    		default:
        		//set icon for consecutive play
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_shuffle_off));
    		}
    	}
	}
	
	private void updateRepeatIndicator(RepeatMode newRepeatMode) {
    	ImageView imgView = 
    		(ImageView)findViewById(R.id.indicator_repeat);
    	if (imgView != null) {
    		switch (newRepeatMode) {
    		case OFF:
        		//set icon for repeat off
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_repeat_off));
    			break;
    		case ONE_TRACK:
        		//set icon for repeating one track
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_repeat_one));
    			break;
    		case ALL_TRACKS:
        		//set icon for repeating all tracks
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_repeat_all));
    			break;
    		default:
        		//set icon for repeat off
    			imgView.setImageDrawable(
    					getResources().getDrawable(
    							R.drawable.ic_indicator_repeat_off));
    		}
    	}
	}
	
	private void showToast(String message) {
		if (message != null && message.length() > 0) {

			if (toast == null) {
				// One Toast is created lazily and reused: each call sets new text on the same
				// Toast and shows it again.
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}

			if (toast != null) {
				toast.setText(message);
				toast.show();
			}

		}		
	}
	
	private void setTotalTime(String newText) {
		// The view is found once and cached; unlike seekBar, onPause does not clear it.
		if (totalTimeView == null) {
			totalTimeView = (TextView)findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(newText);
		}		
	}
	
	final void setCurrentTime(String newText) {
		if (currentTimeView == null) {
			currentTimeView = (TextView)findViewById(R.id.time_current);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(newText);
		}		
	}
	
	/**
	 * Turns milliseconds into minutes:seconds, with seconds padded to two digits and minutes
	 * unbounded. For example, 125000 gives 125 s, so 2:05, and 3723000 gives 62:03. The service's
	 * -1 maps to 0:00.
	 */
	static String formatTime(int timeMS) {
		int ts;
		String formattedTime;
		if (timeMS == -1) {
			formattedTime = "0:00";
		} else {
			ts = (timeMS / 1000) % 60;
			formattedTime = String.format(
					"%d:%02d", 
					((timeMS / 1000) / 60), 
					ts);
		}
		return formattedTime;
	}
}
