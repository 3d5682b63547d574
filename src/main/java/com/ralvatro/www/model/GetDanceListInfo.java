package com.ralvatro.www.model;

import java.util.List;

/** The robot's dance list as the cloud answers it (error_no "0" = ok). */
public class GetDanceListInfo {
    public String error_no;
    public String error_msg;
    public List<MusicListBean> music_list;

    public static class MusicListBean {
        public String step_id;
        public String music_name;
        public String user_id;
    }
}
