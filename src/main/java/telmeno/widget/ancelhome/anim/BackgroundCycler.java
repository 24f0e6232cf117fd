/*
 * Animates an ImageView's background through an array of drawable ids, one frame per interval, by
 * posting a chain of delayed runnables on the view. Each runnable shows its frame and posts the
 * next, and restarts at frame 0 when loop is set. Start, repeat and finish are reported to an
 * optional listener. pause or stop sets a flag that the next runnable checks before it ends the
 * chain.
 */
package telmeno.widget.ancelhome.anim;

import android.widget.ImageView;

public class BackgroundCycler {
    private final static int STATE_PAUSED = 4;
    private CycleListener listener;
    private boolean paused;
    private int pendingState;
    private int pendingIndex;
    private ImageView view;
    private int[] frames;
    private int interval;
    private int lastIndex;
    private boolean loop;

    public BackgroundCycler(ImageView view, int[] frames, int interval, boolean loop) {
        this.view = view;
        this.frames = frames;
        this.interval = interval;

        // frames must hold at least one id. The last index decides when to repeat or finish; for
        // example, three frames give 2, so frames appear at 1, 2 and 3 intervals and the repeat or
        // finish comes with the third.
        lastIndex = frames.length + (-1);
        this.loop = loop;
        scheduleFrame(0);
    }

    private void scheduleFrame(final int index) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A paused runnable records its index and returns without posting again, so no
                // later frame is drawn.
                if (paused) {
                    if (paused) {
                        pendingState = STATE_PAUSED;
                        pendingIndex = index;
                        return;
                    } else {
                        return;
                    }
                }

                // notify start
                if (index == 0 && listener != null) {
                    // Index 0 is reached on the first frame and again after every repeat, so
                    // onStart fires once per cycle, right after any onRepeat.
                    listener.onStart();
                }

                // set current frame
                view.setBackgroundResource(frames[index]);

                // next frame
                if (index == lastIndex) {
                    if (loop) {
                        if (listener != null) {
                            listener.onRepeat();
                        }
                        scheduleFrame(0);
                    } else {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                } else {
                    scheduleFrame(index + 1);
                }
            }
        }, interval);
    }

    public void setListener(CycleListener listener) {
        this.listener = listener;
    }

    public void stop() {
        pause();
    }

    public void pause() {
        paused = true;
    }

    public interface CycleListener {
        void onStart();

        void onFinish();

        void onRepeat();
    }
}
