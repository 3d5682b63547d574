package com.ralvatro.www.ui.more.robotinfo;

import com.ralvatro.www.ui.more.my.MeizhiBabyInfoActivity;

/**
 * 宝宝信息 from the robot info screen: the same screen as the me tab's baby info (name, birthday,
 * sex and family members); ButterKnife finds MeizhiBabyInfoActivity_ViewBinding through the
 * superclass.
 */
public class BabyInfoActivity extends MeizhiBabyInfoActivity {
}
