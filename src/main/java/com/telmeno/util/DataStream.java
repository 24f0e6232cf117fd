package com.telmeno.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice prompt from a raw audio resource. Playback starts when the prompt is created;
 * the ready listener hears when it has finished, so a caller can wait for the prompt before it
 * goes on (the performance test's begin notice) or before it allows the next one (the trip
 * notices). A prompt that cannot be played counts as finished at once.
 */
public class DataStream {

    public interface ReadyListener {
        void onReady();
    }

    private MediaPlayer player;
    private ReadyListener readyListener;
    private boolean finished;

    public DataStream(Context context, int rawResId) {
        MediaPlayer created;
        try {
            created = MediaPlayer.create(context, rawResId);
        } catch (RuntimeException e) {
            // e.g. the resource is missing or not playable.
            created = null;
        }
        if (created == null) {
            finished = true;
            return;
        }
        player = created;
        // An error also ends in onCompletion, because no error listener handles it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        player.start();
    }

    /**
     * The listener is told once, when the prompt has finished; right away if it already has.
     */
    public void setReadyListener(ReadyListener listener) {
        boolean alreadyFinished;
        synchronized (this) {
            readyListener = listener;
            alreadyFinished = finished;
        }
        if (alreadyFinished && listener != null) {
            listener.onReady();
        }
    }

    /** Plays the prompt if it is not playing (it starts on creation). */
    public synchronized void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /** Stops the prompt for good, without telling the listener. */
    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void finish() {
        ReadyListener listener;
        synchronized (this) {
            if (player != null) {
                player.release();
                player = null;
            }
            finished = true;
            listener = readyListener;
        }
        if (listener != null) {
            listener.onReady();
        }
    }
}
