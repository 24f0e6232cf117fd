package telmeno.dal;

import java.util.ArrayList;

/** The feedback threads sent with this phone's tag, newest first. */
public class BeanHelpMessageThreads {
    private ArrayList<Thread> data;

    public ArrayList<Thread> getData() {
        return data;
    }

    /**
     * One thread: its id, the feedback's text and time (ms), and whether support has replied since
     * it was last opened.
     */
    public static class Thread {
        private long id;
        private String content;
        private long createTime;
        private boolean unread;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean getUnread() {
            return unread;
        }
    }
}
