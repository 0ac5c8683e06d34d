package pelberex.mp3player.musicplayer;

public final class BuildConfig {

    public static final boolean DEBUG = false;

}
