/*
 * Plays songs from PlayerConstants.LAST_SELECTED_LIST as a started service around one static
 * MediaPlayer, which the static helpers seekTo and getMediaPlayer also read. onCreate builds the
 * player, the equalizer rows and the timer. Each onStartCommand chooses the entry at
 * PlayerConstants.SONG_NUMBER, plays it and posts the foreground notification. It also installs
 * the song-change and play/pause handlers into PlayerConstants, and later song changes and play or
 * pause requests arrive as messages to them. Progress leaves the service through a 100 ms timer
 * that feeds PlayerConstants.PROGRESSBAR_HANDLER. Song completion and audio focus changes call
 * back into Controls.
 */
package pelberex.mp3player.musicplayer.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pelberex.mp3player.musicplayer.AudioPlayerActivity;
import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.MainApplication;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.receiver.NotificationBroadcast;
import pelberex.mp3player.musicplayer.remotecontroller.RemoteControlClientCompat;
import pelberex.mp3player.musicplayer.remotecontroller.RemoteControlHelper;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.KeyUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Implementing the focus listener lets every requestAudioFocus call register the service itself.
 */
public class MusicService extends Service implements
		OnAudioFocusChangeListener {

	// Pushes the current position, duration and percentage to the progress bar handler.
	private static final Handler mHandler = new Handler() {

		// Reads the static player on each timer tick; when no player exists the tick sends
		// nothing.
		public void handleMessage(Message msg) {
			if (mMediaPlayer != null) {
				// A duration below 1 is replaced by 1 to avoid dividing by zero. For example,
				// position 30000 ms of 120000 ms gives 30000*100/120000 = 25.
				int progress = mMediaPlayer.getCurrentPosition()
						* 100
						/ ((mMediaPlayer.getDuration() < 1) ? 1 : mMediaPlayer
								.getDuration());
				// The order is position, duration, percent; seekTo sends the same layout, so both
				// senders must change together.
				Integer[] progressInfo = { mMediaPlayer.getCurrentPosition(),
						mMediaPlayer.getDuration(), progress };
				// Any exception here, including a null PROGRESSBAR_HANDLER, is dropped and the
				// tick is simply lost.
				try {
					PlayerConstants.PROGRESSBAR_HANDLER
							.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER
									.obtainMessage(0, progressInfo));
				} catch (Exception e) {

				}
			}
		}

	};

	private AudioManager mAudioManager;
	/**
	 * Created once by RegisterRemoteClient and reused afterwards; it stays null when lock-screen
	 * controls are unsupported.
	 */
	private RemoteControlClientCompat mRemoteControlClient;
	/**
	 * Rebuilt and registered again as the media-button receiver on each RegisterRemoteClient call.
	 */
	private ComponentName mComponentName;

	public static final int OPTBIT_EQUALIZER_ENABLED = 23;

	public static final int OPTBIT_BASSBOOST_ENABLED = 24;

	public static final int OPTBIT_VIRTUALIZER_ENABLED = 25;

	/**
	 * The sink values are distinct single bits (1, 2, 4), so they can be OR-ed into one mask.
	 */
	public static final int AUDIO_SINK_DEVICE = 1;

	public static final int AUDIO_SINK_WIRE = 1 << 1;

	public static final int AUDIO_SINK_BT = 1 << 2;

	/**
	 * Tied to the player's audio session by setupEqualizerFxAndUI. It is set to null if that setup
	 * throws and is released in onDestroy.
	 */
	private Equalizer mEqualizer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service is driven only through start commands and
		// the static handlers it installs.
		return null;
	}

	/**
	 * Shared by the static methods. It is null before onCreate and again after onDestroy.
	 */
	private static MediaPlayer mMediaPlayer = null;

	/**
	 * Replaced in onCreate and cancelled in onDestroy; playSong schedules progress ticks on it.
	 */
	private static Timer mTimer;

	private static final int NOTIFICATION_ID = 1111;

	/**
	 * Decides whether the expanded notification layout is attached.
	 */
	private static boolean sSupportBigNotification = false;

	/**
	 * Gates all remote control client work: registration, metadata and playback state.
	 */
	private static boolean sSupportLockVersion = false;

	public static Map<TextView, LinearLayout> sEqualizerMap = new HashMap<TextView, LinearLayout>();

	@Override
	public void onCreate() {
		super.onCreate();
		AudioPlayerUtils.v("Music Service Started");
		// The player must exist before setupEqualizerFxAndUI, which reads its audio session id.
		createMediaPlayerIfNeeded();
		sSupportBigNotification = AudioPlayerUtils.isSupportBigNotification();
		sSupportLockVersion = AudioPlayerUtils.isSupportLockScreenControls();
		setupEqualizerFxAndUI();
		mTimer = new Timer();
	}

	public enum PLAYER_STATE {
		PAUSE_BY_USER, PAUSE_BY_SYSTEM
	};

	/**
	 * Only PAUSE_BY_SYSTEM is assigned in this class. onAudioFocusChange resumes only in that
	 * state.
	 */
	public static PLAYER_STATE sPlayerState = PLAYER_STATE.PAUSE_BY_SYSTEM;

	/**
	 * Does nothing while a player exists. After onDestroy nulls the static player, the next call
	 * builds a new one and fetches mAudioManager again.
	 */
	private void createMediaPlayerIfNeeded() {
		AudioPlayerUtils.v("Music Service createMediaPlayerIfNeeded Called.");
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			// A partial wake lock keeps the CPU running during playback while the screen is off.
			mMediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Focus is requested when a new player is built, and again before each song and each
			// resume, since a permanent loss gives it up.
			mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			// When a song ends, playback advances through Controls.nextControl rather than
			// restarting here.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Controls.nextControl(getApplicationContext());
						}
					});
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		AudioPlayerUtils.v("onStartCommand Called");
		try {
			// Shuffle picks a random index only when the song was not chosen by the user.
			if (PlayerConstants.SONG_SHUFFLE && !PlayerConstants.SONG_FROM_USER) {
				if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
					Random rand = new Random();
					// nextInt(size) yields 0..size-1. For example, with 5 songs the result is 0 to
					// 4.
					PlayerConstants.SONG_NUMBER = rand
							.nextInt((PlayerConstants.LAST_SELECTED_LIST.size()));
				}
			}
			// An unset index of -1 or an index past the end falls back to the first song. For
			// example, index 7 with 5 songs becomes 0.
			if (PlayerConstants.SONG_NUMBER == -1)
				PlayerConstants.SONG_NUMBER = 0;
			if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
					.size())
				PlayerConstants.SONG_NUMBER = 0;
			// With an empty list nothing plays and no notification is posted, but the handlers
			// below are still installed.
			if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
				SongDetailModel data = PlayerConstants.LAST_SELECTED_LIST
						.get(PlayerConstants.SONG_NUMBER);
				if (sSupportLockVersion)
					RegisterRemoteClient(false);
				AudioPlayerUtils.v("Song Index : " + PlayerConstants.SONG_NUMBER);
				String songPath = data.getSongUrl();
				playSong(songPath, data);
				newNotification();
				// Clearing the flag lets the next automatic change shuffle again.
				PlayerConstants.SONG_FROM_USER = false;
			}
			if (MainApplication.isActivityVisible()) {
				HomeActivity.changeUI();
				AudioPlayerActivity.changeUI();
			}
			// Each start command replaces the handler. A message to it makes the same shuffle
			// choice, then either plays the chosen song or handles an empty list.
			PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					AudioPlayerUtils.v("Shuffle : "
							+ PlayerConstants.SONG_SHUFFLE);
					AudioPlayerUtils.v("User : " + PlayerConstants.SONG_FROM_USER);
					if (PlayerConstants.SONG_SHUFFLE
							&& !PlayerConstants.SONG_FROM_USER
							&& PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
						Random rand = new Random();
						PlayerConstants.SONG_NUMBER = rand
								.nextInt((PlayerConstants.LAST_SELECTED_LIST
										.size()));
					}
					// On an empty list it marks playback paused and reloads the full song list
					// from AudioPlayerUtils.getSongList. It resets to index 0, queues another
					// message to itself and then calls pauseControl.
					if (PlayerConstants.LAST_SELECTED_LIST.size() == 0) {
						PlayerConstants.SONG_PAUSED = true;
						PlayerConstants.LAST_SELECTED_LIST = AudioPlayerUtils
								.getSongList();
						PlayerConstants.SONG_NUMBER = 0;
						HomeActivity.changeUI();
						if (PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage() != null)
							PlayerConstants.SONG_CHANGE_HANDLER
									.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());
						Controls.pauseControl(getApplicationContext());
					} else {
						// Guards against an index left past the end after the list changed.
						if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
								.size())
							PlayerConstants.SONG_NUMBER = 0;
						SongDetailModel data = PlayerConstants.LAST_SELECTED_LIST
								.get(PlayerConstants.SONG_NUMBER);
						String songPath = data.getSongUrl();
						newNotification();
						// A failure in playSong or in the UI refresh is only logged, and
						// SONG_FROM_USER is still cleared.
						try {
							playSong(songPath, data);
							HomeActivity.changeUI();
							AudioPlayerActivity.changeUI();
						} catch (Exception e) {
							e.printStackTrace();
						}
						PlayerConstants.SONG_FROM_USER = false;
					}
					// Returning false lets the Handler's own handleMessage run too, which is a
					// no-op for a plain Handler.
					return false;
				}
			});

			// msg.obj must be a String. It is compared case-insensitively with the play and pause
			// string resources, and any other text changes no state but still rebuilds the
			// notification.
			PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					AudioPlayerUtils.v("PLAY_PAUSE_HANDLER Called");
					String message = (String) msg.obj;
					AudioPlayerUtils.v("PLAY_PAUSE_HANDLER message : "
							+ message);
					// With no player the request is dropped without touching the notification or
					// the UI.
					if (mMediaPlayer == null) {
						AudioPlayerUtils.v("PLAY_PAUSE_HANDLER mMediaPlayer is NULL");
					} else {
						if (message.equalsIgnoreCase(getResources().getString(
								R.string.play))) {
							PlayerConstants.SONG_PAUSED = false;
							if (sSupportLockVersion) {
								// A missing client is created directly in the playing state; an
								// existing one only has its state updated.
								if (mRemoteControlClient == null) {
									AudioPlayerUtils
											.v("Play mRemoteControlClient Null Called");
									RegisterRemoteClient(false);
								} else {
									AudioPlayerUtils
											.v("Play mRemoteControlClient Not Null");
									mRemoteControlClient
											.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
								}
							}
							// Focus is requested again before start because a permanent loss gives
							// it up.
							mAudioManager.requestAudioFocus(MusicService.this,
									AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
							mMediaPlayer.start();
							// Marking the state PAUSE_BY_SYSTEM lets a later focus gain resume
							// playback.
							sPlayerState = PLAYER_STATE.PAUSE_BY_SYSTEM;
						} else if (message.equalsIgnoreCase(getResources()
								.getString(R.string.pause))) {
							PlayerConstants.SONG_PAUSED = true;
							if (sSupportLockVersion) {
								if (mRemoteControlClient == null) {
									AudioPlayerUtils
											.v("Pause mRemoteControlClient Null Called");
									RegisterRemoteClient(true);
								} else {
									AudioPlayerUtils
											.v("Pause mRemoteControlClient Not Null");
									mRemoteControlClient
											.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
								}
							}
							mMediaPlayer.pause();
						}
						// Rebuilding the notification swaps which of the play and pause buttons is
						// visible.
						newNotification();
						try {
							HomeActivity.changeButton();
							AudioPlayerActivity.changeButton();
						} catch (Exception e) {

						}
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_STICKY asks the system to restart the service after it is killed; the intent
		// argument is never read here.
		return START_STICKY;
	}

	/**
	 * Runs on the Timer thread and only signals mHandler, so the player is read on the handler's
	 * thread.
	 */
	private class MainTask extends TimerTask {
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Does nothing unless playing. progress is a percentage turned into milliseconds; for example,
	 * duration 200000 and progress 40 seek to 80000.
	 */
	public static void seekTo(int progress, SeekBar songPB) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			AudioPlayerUtils.v("Progress : " + progress);
			int duration = mMediaPlayer.getDuration();
			AudioPlayerUtils.v("Current Duration : "
					+ mMediaPlayer.getCurrentPosition());
			AudioPlayerUtils.v("Total Duration : " + duration);
			int updateProgress = duration * progress / 100;
			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(updateProgress);
				// The new position is pushed at once so the UI need not wait for the next timer
				// tick.
				Integer[] progressInfo = { updateProgress, mMediaPlayer.getDuration(),
						progress };
				try {
					PlayerConstants.PROGRESSBAR_HANDLER
							.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER
									.obtainMessage(0, progressInfo));
				} catch (Exception e) {

				}
			}
			songPB.setProgress(progress);
		}
	}

	@SuppressLint("NewApi")
	private void newNotification() {
		if (PlayerConstants.SONG_NUMBER == -1)
			PlayerConstants.SONG_NUMBER = 0;
		if (PlayerConstants.LAST_SELECTED_LIST.size() <= 0)
			PlayerConstants.SONG_NUMBER = 0;
		if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
			if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
					.size())
				PlayerConstants.SONG_NUMBER = 0;
			String songName = PlayerConstants.LAST_SELECTED_LIST
					.get(PlayerConstants.SONG_NUMBER).getSongTitle();
			String albumName = PlayerConstants.LAST_SELECTED_LIST
					.get(PlayerConstants.SONG_NUMBER).getSongAlbum();
			String artistName = PlayerConstants.LAST_SELECTED_LIST
					.get(PlayerConstants.SONG_NUMBER).getSongArtist();
			// Both layouts are always built, but the expanded one is attached only when
			// sSupportBigNotification is set.
			RemoteViews simpleContentView = new RemoteViews(
					getApplicationContext().getPackageName(),
					R.layout.custom_notification);
			RemoteViews expandedView = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.custom_big_notification);

			// Tapping the notification body sends a broadcast with LAUNCH_AUDIOPLAYER_ACTION
			// rather than opening an activity directly.
			Intent launchNowPlayingIntent = new Intent();
			launchNowPlayingIntent
					.setAction(KeyUtils.LAUNCH_AUDIOPLAYER_ACTION);
			PendingIntent launchNowPlayingPendingIntent = PendingIntent
					.getBroadcast(getApplicationContext(), 0,
							launchNowPlayingIntent, 0);

			Notification notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(launchNowPlayingPendingIntent)
					.setContentTitle(songName).build();
			setListeners(simpleContentView);
			setListeners(expandedView);
			notification.contentView = simpleContentView;
			if (sSupportBigNotification)
				notification.bigContentView = expandedView;
			// If loading album art throws, the error is logged and the image views keep their
			// layout defaults.
			try {
				int albumId = PlayerConstants.LAST_SELECTED_LIST.get(
						PlayerConstants.SONG_NUMBER).getSongAlbumId();
				Bitmap albumArt = AudioPlayerUtils.getAlbumart(
						getApplicationContext(), albumId);
				if (albumArt != null) {
					notification.contentView.setImageViewBitmap(
							R.id.notification_song_imageview, albumArt);
					if (sSupportBigNotification)
						notification.bigContentView.setImageViewBitmap(
								R.id.notification_song_imageview, albumArt);
				} else {
					notification.contentView.setImageViewResource(
							R.id.notification_song_imageview,
							R.drawable.default_album_identify);
					if (sSupportBigNotification)
						notification.bigContentView.setImageViewResource(
								R.id.notification_song_imageview,
								R.drawable.default_album_identify);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// SONG_PAUSED picks the visible button: while paused the play button shows, otherwise
			// the pause button.
			if (PlayerConstants.SONG_PAUSED) {
				notification.contentView.setViewVisibility(
						R.id.pause_button_relative_layout, View.GONE);
				notification.contentView.setViewVisibility(
						R.id.play_button_relative_layout, View.VISIBLE);
				if (sSupportBigNotification) {
					notification.bigContentView.setViewVisibility(
							R.id.pause_button_relative_layout, View.GONE);
					notification.bigContentView.setViewVisibility(
							R.id.play_button_relative_layout, View.VISIBLE);
				}
			} else {
				notification.contentView.setViewVisibility(
						R.id.pause_button_relative_layout, View.VISIBLE);
				notification.contentView.setViewVisibility(
						R.id.play_button_relative_layout, View.GONE);
				if (sSupportBigNotification) {
					notification.bigContentView.setViewVisibility(
							R.id.pause_button_relative_layout, View.VISIBLE);
					notification.bigContentView.setViewVisibility(
							R.id.play_button_relative_layout, View.GONE);
				}
			}
			notification.contentView.setTextViewText(
					R.id.notification_song_name_textview, songName);
			// Album and artist text go only on the expanded layout.
			if (sSupportBigNotification) {
				notification.bigContentView.setTextViewText(
						R.id.notification_song_name_textview, songName);
				notification.bigContentView.setTextViewText(
						R.id.notification_song_album_textview, albumName);
				notification.bigContentView.setTextViewText(
						R.id.notification_song_artist_textview, artistName);
			}
			// These flags keep the notification from being cleared by the user while the service
			// runs in the foreground.
			notification.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_FOREGROUND_SERVICE;
			// The fixed id makes each call replace the same notification instead of adding
			// another.
			startForeground(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Wires six buttons to broadcasts. They share request code 0 but differ in action, so each
	 * gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one instead of adding
	 * another.
	 */
	public void setListeners(RemoteViews view) {
		Intent previous = new Intent(KeyUtils.NOTIFY_PREVIOUS);
		Intent pause = new Intent(KeyUtils.NOTIFY_PAUSE);
		Intent next = new Intent(KeyUtils.NOTIFY_NEXT);
		Intent play = new Intent(KeyUtils.NOTIFY_PLAY);
		Intent delete = new Intent(KeyUtils.NOTIFY_DELETE);
		Intent image = new Intent(KeyUtils.NOTIFY_IMAGE);
		PendingIntent pPrevious = PendingIntent.getBroadcast(
				getApplicationContext(), 0, previous,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.previous_button_relative_layout,
				pPrevious);
		PendingIntent pPause = PendingIntent.getBroadcast(
				getApplicationContext(), 0, pause,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.pause_button_relative_layout, pPause);
		PendingIntent pDelete = PendingIntent.getBroadcast(
				getApplicationContext(), 0, delete,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.delete_button_relative_layout,
				pDelete);
		PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(),
				0, next, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.next_button_relative_layout, pNext);
		PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(),
				0, play, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.play_button_relative_layout, pPlay);
		PendingIntent pImage = PendingIntent.getBroadcast(
				getApplicationContext(), 0, image,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.notification_song_imageview, pImage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AudioPlayerUtils.v("OnDestroy Called");
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// A cancelled Timer cannot schedule again; onCreate creates a new one.
		mTimer.cancel();
		if (mEqualizer != null)
			mEqualizer.release();
	}

	/**
	 * Holds the last artwork given to the remote control client.
	 */
	private Bitmap mDummyAlbumArt;

	@SuppressLint("NewApi")
	private void playSong(String songPath, SongDetailModel data) {
		AudioPlayerUtils.v("MusicService.playSong Called");
		createMediaPlayerIfNeeded();
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		PlayerConstants.PLAYED_SONG_ID = data.getSongId();
		AudioPlayerUtils.v("MusicService.playSong.PLAYED_SONG_ID : "
				+ PlayerConstants.PLAYED_SONG_ID);
		AudioPlayerUtils.savePreferences("selected_position",
				PlayerConstants.SONG_NUMBER, getApplicationContext());
		AudioPlayerUtils.savePreferences("selected_list",
				PlayerConstants.LAST_SELECTED_LIST, getApplicationContext());
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(songPath);
			mMediaPlayer.prepare();
			if (sSupportLockVersion) {
				UpdateMetadata(data);
				if (mRemoteControlClient == null)
					RegisterRemoteClient(false);
				else
					mRemoteControlClient
							.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			}
			mMediaPlayer.start();
			// Ticks start at once and repeat every 100 ms, which is ten progress updates per
			// second.
			mTimer.scheduleAtFixedRate(new MainTask(), 0, 100);
			if (AudioPlayerUtils.getRecentSongList() != null) {
				// This is a reference comparison, so a song is left out of the recent table only
				// while the recent list object itself is playing.
				if (PlayerConstants.LAST_SELECTED_LIST == AudioPlayerUtils
						.getRecentSongList()) {
					AudioPlayerUtils.v("Recent PlayList Played");
				} else {
					if (data != null) {
						DBUtils.insertRecentPlaySong(data,
								getApplicationContext());
					}
				}
			} else {
				if (data != null) {
					DBUtils.insertRecentPlaySong(data, getApplicationContext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AudioPlayerUtils.v("MusicService.playSong.Exception : "
					+ e.getLocalizedMessage());
			boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(
					MusicService.class.getName(), getApplicationContext());
			if (isServiceRunning) {
				Controls.nextControl(getApplicationContext());
			}
		}
	}

	@SuppressLint("NewApi")
	private void RegisterRemoteClient(boolean isPause) {
		mComponentName = new ComponentName(getApplicationContext(),
				new NotificationBroadcast().ComponentName());
		mAudioManager.registerMediaButtonEventReceiver(mComponentName);
		try {
			if (mRemoteControlClient == null) {
				Intent mediaButtonIntent = new Intent(
						Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(mComponentName);
				PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 0, mediaButtonIntent, 0);
				mRemoteControlClient = new RemoteControlClientCompat(
						mediaPendingIntent);
				RemoteControlHelper.registerRemoteControlClient(mAudioManager,
						mRemoteControlClient);
			}
			if (isPause) {
				mRemoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			} else {
				mRemoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			}
			mRemoteControlClient
					.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
							| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
							| RemoteControlClient.FLAG_KEY_MEDIA_STOP
							| RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
							| RemoteControlClient.FLAG_KEY_MEDIA_NEXT
							| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
		} catch (Exception ex) {
		}
	}

	@SuppressLint("NewApi")
	private void UpdateMetadata(SongDetailModel data) {
		if (mRemoteControlClient == null)
			return;
		try {
			int albumId = data.getSongAlbumId();
			mDummyAlbumArt = AudioPlayerUtils.getAlbumart(getApplicationContext(),
					albumId);
			// Falls back to the bundled default image when no album art is found.
			if (mDummyAlbumArt == null)
				mDummyAlbumArt = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_album_identify);
			mRemoteControlClient
					.editMetadata(true)
					.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
							data.getSongArtist())
					.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
							data.getSongTitle())
					.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
							data.getSongAlbum())
					.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,
							mMediaPlayer.getDuration())
					.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
							mDummyAlbumArt).apply();
			// playSong calls this before start, so the state set here is paused and playSong sets
			// playing right after.
			if (mRemoteControlClient != null) {
				if (mMediaPlayer.isPlaying())
					mRemoteControlClient
							.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
				else
					mRemoteControlClient
							.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		AudioPlayerUtils.v("Focus Change : " + focusChange);
		// A transient or a permanent loss pauses. A loss that allows ducking leaves playback as it
		// is, and a gain resumes only when sPlayerState is PAUSE_BY_SYSTEM.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			Controls.pauseControl(getApplicationContext());
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			if (sPlayerState == PLAYER_STATE.PAUSE_BY_SYSTEM)
				Controls.playControl(getApplicationContext());
		}
	}

	/**
	 * A vertical column holding one row per equalizer band; getEqualizerLayout hands it out.
	 */
	public static LinearLayout mEqualizerLL = null;

	private void setupEqualizerFxAndUI() {
		mEqualizerLL = new LinearLayout(this);
		mEqualizerLL.setOrientation(LinearLayout.VERTICAL);
		try {
			// Priority 0 on the player's session. If anything throws, mEqualizer becomes null and
			// rows added before the failure stay in the column.
			mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
			mEqualizer.setEnabled(true);
			short bands = mEqualizer.getNumberOfBands();
			final short minEQLevel = mEqualizer.getBandLevelRange()[0];
			final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
			Typeface typeface = AudioPlayerUtils.getTextTypeFaceFont();
			for (short i = 0; i < bands; i++) {
				final short band = i;
				LinearLayout itemLayout = (LinearLayout) View.inflate(this,
						R.layout.custom_equalizer_row, null);
				TextView freqTextView = (TextView) itemLayout
						.findViewById(R.id.frequancy_textview);
				// Center frequencies come in milliHertz, so 60000 shows as 60 Hz.
				freqTextView.setText((mEqualizer.getCenterFreq(band) / 1000)
						+ " Hz");
				freqTextView.setTypeface(typeface);
				TextView minDbTextView = (TextView) itemLayout
						.findViewById(R.id.min_db_textview);
				// Band levels are in millibels, so -1500 shows as -15 dB.
				minDbTextView.setText((minEQLevel / 100) + " dB");
				minDbTextView.setTypeface(typeface);
				TextView maxDbTextView = (TextView) itemLayout
						.findViewById(R.id.max_db_textview);
				maxDbTextView.setText((maxEQLevel / 100) + " dB");
				maxDbTextView.setTypeface(typeface);
				SeekBar dbSeekbar = (SeekBar) itemLayout
						.findViewById(R.id.db_seekbar);
				// The SeekBar starts at 0, so levels are shifted by the minimum. With a range of
				// -1500 to 1500, max is 3000 and a level of 0 sits at progress 1500.
				dbSeekbar.setMax(maxEQLevel - minEQLevel);
				dbSeekbar.setProgress(mEqualizer.getBandLevel(band) - minEQLevel);
				dbSeekbar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								try {
									// Shifts progress back to a level; for example, progress 1500
									// with minimum -1500 sets 0.
									mEqualizer.setBandLevel(
											band,
											(short) (minEQLevel + progress));
								} catch (Exception e) {
									AudioPlayerUtils
											.v("Excepiton : " + e.getMessage());
								}
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}
						});
				mEqualizerLL.addView(itemLayout);
			}
		} catch (Exception ex) {
			mEqualizer = null;
		}
	}

	/**
	 * Null before onCreate has run.
	 */
	public static LinearLayout getEqualizerLayout() {
		return mEqualizerLL;
	}

	/**
	 * Null before onCreate and after onDestroy, so callers must check it.
	 */
	public static MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

}
