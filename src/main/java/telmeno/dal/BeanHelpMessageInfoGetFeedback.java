package telmeno.dal;

import java.util.ArrayList;

/** A feedback thread; Data.Chats is one message of it. */
public class BeanHelpMessageInfoGetFeedback {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Chats> chats;

        public ArrayList<Chats> getChats() {
            return chats;
        }

        /**
         * One message: direction 0/2 from the user, 1 from support; files = server file name of an
         * image ("" when none); createTime in ms.
         */
        public static class Chats {
            private String content;
            private String files;
            private long createTime;
            private int direction;
            private int afterSalesRole;
            private String afterSalesEmployeeNo;

            public String getContent() {
                return content;
            }

            public String getFiles() {
                return files;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getDirection() {
                return direction;
            }

            public int getAfterSalesRole() {
                return afterSalesRole;
            }

            public String getAfterSalesEmployeeNo() {
                return afterSalesEmployeeNo;
            }
        }
    }
}
