package com.ralvatro.www.model;

import java.util.List;

/** The cloud's answer about the robot's reminders, picture books or reading history (error_no "0" = ok). */
public class RobotDataInfo {
    public String error_no;
    public String error_msg;
    public String book_name;
    public List<Reminder> reminder_list;
    public List<Book> book_list;
    public List<Book> read_list;

    public static class Reminder {
        public String content;
        public String recipients;
        public String time;
        public String repeat;
        public String remarks;
    }

    public static class Book {
        public String book_id;
        public String book_name;
        public String read_time;
    }
}
